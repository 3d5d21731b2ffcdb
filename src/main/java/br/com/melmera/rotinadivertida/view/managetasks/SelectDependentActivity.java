/*
 * Lets a parent pick one of their dependents before managing routine tasks. onCreate reads an
 * optional routine from the intent, sets up the toolbar and pull-to-refresh, and starts
 * LoadDataFromDatabaseTask. That task reloads mDependentList from the local DAOs in the background
 * and attaches a routine count to each dependent. When exactly one dependent comes back, the
 * screen skips the list, opens RoutineTasksActivity and closes itself; otherwise setupRecyclerView
 * shows either the list or the empty view. The add button checks remote-config limits against the
 * list size before opening DependentActivity, and a result from either child screen either reloads
 * the data or closes this screen.
 */
package br.com.melmera.rotinadivertida.view.managetasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.AlertDialogPremium;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.dependent.DependentActivity;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class SelectDependentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Shared request code for DependentActivity and RoutineTasksActivity, so onActivityResult
     * treats a return from either screen the same way.
     */
    public static final int PICK_RETURN_SCREEN_REQUEST = 1;

    /**
     * Both fields point at this activity and are captured at construction so the lambdas and the
     * inner task can use them.
     */
    private Context mContext = this;
    private Activity mActivity = this;

    /**
     * Optional routine forwarded to RoutineTasksActivity; it stays null when the intent lacks
     * "extraRoutineObj".
     */
    private Routine mRoutine;
    /**
     * Replaced by each load; its size drives both the free/pro limit check and the
     * single-dependent shortcut.
     */
    private List<Dependent> mDependentList = new ArrayList<>();
    private RecyclerViewDependentAdapter mAdapter;
    private ProgressDialog pDialog;

    private ProgressBar progressBarLoading;
    private LinearLayout includeEmptyList;
    private RecyclerView recyclerViewDependents;
    private ExtendedFloatingActionButton fabAddDependent;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Loaded once in onCreate; its id filters the dependent query and its premium flag decides
     * which limit applies.
     */
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dependent_manage);

        try {
            AnalyticsTracker.sendScreenName(this, "parent / manage tasks / select dependent");

            mUser = App.getUser(mContext);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_select_dependent));
            actionBar.setSubtitle(getString(R.string.subtitle_screen_select_dependent));

            // Both checks guard the cast; without the extra, mRoutine stays null and nothing
            // routine-specific is forwarded.
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("extraRoutineObj")) {
                    mRoutine = (Routine) getIntent().getSerializableExtra("extraRoutineObj");
                }
            }

            progressBarLoading = findViewById(R.id.progressBarLoading);
            includeEmptyList = findViewById(R.id.includeEmptyList);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

            setupSwipeRefresh();

            // onPostExecute runs on the main thread only after onCreate returns, so
            // recyclerViewDependents, which is assigned below, is set before setupRecyclerView
            // uses it.
            new LoadDataFromDatabaseTask().execute();

            fabAddDependent = findViewById(R.id.fabAddDependent);
            fabAddDependent.setOnClickListener(view -> {
                addDependent();
            });

            recyclerViewDependents = findViewById(R.id.recyclerViewDependents);
            recyclerViewDependents.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    try {
                        super.onScrolled(recyclerView, dx, dy);
                        // Scrolling down (dy > 0) collapses the button to its icon and scrolling
                        // up extends it again; the isExtended checks stop the animation from
                        // restarting on every scroll event.
                        if (dy > 0 && fabAddDependent.isExtended()) {
                            fabAddDependent.shrink();
                        } else if (dy < 0 && !fabAddDependent.isExtended()) {
                            fabAddDependent.extend();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Compares the loaded dependent count against remote-config limits. For example, with
     * limit_dependents = 2, a free user who has 2 dependents gets the premium dialog (2 >= 2),
     * while one who has 1 goes on to DependentActivity.
     */
    private void addDependent() {
        try {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // The count comes from the last completed load, so it reflects the database as of the
            // most recent refresh.
            int countDependent = mDependentList.size();

            //FREE limits
            long DEPENDENT_LIMIT = mFirebaseRemoteConfig.getLong("limit_dependents");
            long DEPENDENT_LIMIT_PRO = mFirebaseRemoteConfig.getLong("limit_dependents_pro");

            // Free users are checked against DEPENDENT_LIMIT and premium users against
            // DEPENDENT_LIMIT_PRO; only below the applicable limit does the else branch open the
            // form.
            if (!mUser.isPremium(mContext) && (countDependent >= DEPENDENT_LIMIT)) {
                new AlertDialogPremium()
                        .setMessage(getString(R.string.msg_limit_register_free_account_is) + " " + DEPENDENT_LIMIT)
                        .show(mActivity);
            } else if (mUser.isPremium(mContext) && (countDependent >= DEPENDENT_LIMIT_PRO)) {
                //LIMIT FOR PRO USERS
                Util.showDialogProLimit(mContext, DEPENDENT_LIMIT_PRO);
            } else {
                Intent intent = new Intent(mContext, DependentActivity.class);
                // The result comes back under PICK_RETURN_SCREEN_REQUEST; RESULT_OK then reloads
                // the list so the new dependent appears.
                startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        } catch (Exception error) {
            CrashlyticsUtil.logException(error);
        }

    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        // This activity's onRefresh handles the pull gesture.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // A pull reruns the same load as onCreate, including the single-dependent shortcut.
        new LoadDataFromDatabaseTask().execute();
    }

    /**
     * Builds a new adapter over the current list on every load, because each load assigns a new
     * list object to mDependentList.
     */
    private void setupRecyclerView() {
        try {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            recyclerViewDependents.setLayoutManager(linearLayoutManager);
            recyclerViewDependents.setHasFixedSize(false);

            mAdapter = new RecyclerViewDependentAdapter(mActivity, mDependentList);
            recyclerViewDependents.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener((view, position) -> {
                AnalyticsTracker.sendEvent(mContext, "RoutineTask", "value", "select dependent");
                // Passing false keeps this screen on the back stack, so returning from
                // RoutineTasksActivity lands here and onActivityResult runs.
                selectDependent((Dependent) mAdapter.getItem(position), false);
            });

            //indicate the end of refresh
            swipeRefreshLayout.setRefreshing(false);

            // A null or empty list shows the empty-list layout instead of the RecyclerView.
            if (mDependentList != null && mDependentList.size() > 0) {
                haveResultView();
            } else {
                noResultView();
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Forwards the dependent and, when present, the routine. With closeActivityOnReturn true, this
     * screen finishes right after starting the child, so it is not returned to and its
     * onActivityResult does not run for that launch.
     */
    private void selectDependent(Dependent dependent, boolean closeActivityOnReturn) {
        Intent intent = new Intent(mContext, RoutineTasksActivity.class);
        intent.putExtra("extraDependentObj", dependent);
        if (mRoutine != null) {
            intent.putExtra("extraRoutineObj", mRoutine);
        }
        startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        if (closeActivityOnReturn) {
            this.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        // RESULT_OK from either child reloads the list. RESULT_CANCELED closes this screen as
        // well, and that is also the code Android delivers when a child finishes without setting a
        // result. Any other result code is ignored.
        if (requestCode == PICK_RETURN_SCREEN_REQUEST) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    new LoadDataFromDatabaseTask().execute();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    onBackPressed();
                }
            } catch (Exception error) {
                error.printStackTrace();
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            }
        }
    }

    /**
     * Runs in three steps: onPreExecute shows the spinner, doInBackground queries the DAOs, and
     * onPostExecute decides between opening the single dependent and showing the list.
     */
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            //display the progress bar
            progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DependentDao dependentDao = null;
            RoutineDao routineDao = null;
            try {
                // The DAOs are created inside the try so that finally closes whichever of them
                // were actually constructed.
                dependentDao = new DependentDao(mContext);
                routineDao = new RoutineDao(mContext);

                //get list of dependent filtered
                mDependentList = dependentDao.getAll(mUser.getId());

                for (Dependent dependent : mDependentList) {
                    //calculate count of routines per dependent
                    int countRoutines = routineDao.getCountByDependent(dependent.getId());
                    dependent.setCountRoutines(countRoutines);
                }
            } catch (Exception error) {
                // If getAll throws, mDependentList keeps its previous value and onPostExecute
                // works from that.
                error.printStackTrace();
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } finally {
                // Closes both DAOs even when a query throws.
                if (dependentDao != null) dependentDao.close();
                if (routineDao != null) routineDao.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressBarLoading.setVisibility(View.GONE);
            // Exactly one dependent skips the list. For example, a size of 1 opens
            // RoutineTasksActivity and finishes this screen, while a size of 0 or 2 or more goes
            // through setupRecyclerView.
            if (mDependentList != null && mDependentList.size() == 1) {
                selectDependent(mDependentList.get(0), true);
            } else {
                setupRecyclerView();
            }
        }
    }

    /**
     * Hides the spinner and the refresh indicator and shows the list.
     */
    private void haveResultView() {
        if (mActivity != null) {
            progressBarLoading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            recyclerViewDependents.setVisibility(View.VISIBLE);
            includeEmptyList.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list and shows the included empty-list layout.
     */
    private void noResultView() {
        if (mActivity != null) {
            progressBarLoading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            recyclerViewDependents.setVisibility(View.GONE);
            includeEmptyList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true without inflating a menu, so the toolbar shows only the up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super so that the reverse slide animation can be applied right
        // after.
        this.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
