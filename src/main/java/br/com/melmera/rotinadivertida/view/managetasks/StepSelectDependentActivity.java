/*
 * Lets the user pick one of their dependents and hands it back to the calling screen with
 * RESULT_OK under EXTRA_DEPENDENT_OBJ. LoadDataFromDatabaseTask reads the dependents, plus a
 * routine count for each, on a background thread into mDependentList. Its onPostExecute then
 * rebuilds the RecyclerView and switches between the list and the empty view. Screen start, a
 * swipe refresh and a successful return from DependentActivity each run that load again. The add
 * button compares the dependent count with Remote Config limits for free or premium users and
 * either shows a limit dialog or opens DependentActivity.
 */
package br.com.melmera.rotinadivertida.view.managetasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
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

import java.util.List;

public class StepSelectDependentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra key under which the chosen Dependent is returned to the caller.
     */
    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";
    /**
     * Request code for the create-dependent screen, matched in onActivityResult.
     */
    public static final int REQUEST_CREATE_DEPENDENT = 1;
    private final String TAG = getClass().getSimpleName();
    private Context mContext = this;
    private Activity mActivity = this;
    private RecyclerViewDependentAdapter mAdapter;
    private RecyclerView recyclerViewDependents;
    /**
     * Written by the background load and read on the UI thread by setupRecyclerView and
     * addDependent; it stays null until the first load finishes.
     */
    private List<Dependent> mDependentList;
    private LinearLayout includeEmptyList;
    private ProgressBar progressBarLoading;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ExtendedFloatingActionButton fabAddDependent;
    /**
     * Current user; its id selects which dependents are loaded and its premium flag picks which
     * limit applies.
     */
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dependent_manage);
        try {
            AnalyticsTracker.sendScreenName(this, "parent / manage tasks / step select dependent");

            // Must be set before the load task starts below, because doInBackground reads
            // mUser.getId().
            mUser = App.getUser(mContext);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_select_dependent));

            // gets views
            recyclerViewDependents = findViewById(R.id.recyclerViewDependents);
            progressBarLoading = findViewById(R.id.progressBarLoading);
            includeEmptyList = findViewById(R.id.includeEmptyList);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

            setupSwipeRefresh();

            // load data
            new LoadDataFromDatabaseTask().execute();

            // captura o botão flutuante
            fabAddDependent = findViewById(R.id.fabAddDependent);

            // botão click
            fabAddDependent.setOnClickListener(view -> addDependent());
        } catch (Exception e) {
            // A failure while wiring the screen is only printed, and the views set up before it
            // keep working.
            e.printStackTrace();
        }
    }

    private void addDependent() {
        try {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // Before the first load completes the list is null, so size() throws and the catch
            // below only logs it, opening nothing.
            int dependentsCount = this.mDependentList.size();

            // Both caps are read from Firebase Remote Config on each tap; a key with no value
            // reads as 0, which blocks any add for that tier.
            long limitDependents = mFirebaseRemoteConfig.getLong("limit_dependents");
            long limitDependentsPro = mFirebaseRemoteConfig.getLong("limit_dependents_pro");

            // Free users are checked against limit_dependents and premium users against
            // limit_dependents_pro. With limits 3 and 10, a free user with 3 dependents gets the
            // upgrade dialog, while a premium user with 3 goes on to the create screen.
            if (!mUser.isPremium(mContext) && dependentsCount >= limitDependents) {
                // verifica se já é PREMIUM
                new AlertDialogPremium().setMessage(getString(R.string.msg_limit_register_free_account_is) + " " + limitDependents).show(mActivity);
            } else if (mUser.isPremium(mContext) && dependentsCount >= limitDependentsPro) {
                // verifica se o Pro já atingiu o limite
                Util.showDialogProLimit(mContext, limitDependentsPro);
            } else {
                AnalyticsTracker.sendEvent(mContext, "RoutineTask", "value", "btn step create new dependent");

                Intent intent = new Intent(mContext, DependentActivity.class);
                // The outcome comes back through onActivityResult under REQUEST_CREATE_DEPENDENT.
                startActivityForResult(intent, REQUEST_CREATE_DEPENDENT);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        new LoadDataFromDatabaseTask().execute();
    }

    /**
     * Called from onPostExecute on the UI thread after every load; it builds a fresh layout
     * manager and adapter around the current list rather than updating the old adapter.
     */
    private void setupRecyclerView() {

        try {
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            recyclerViewDependents.setLayoutManager(mLayoutManager);

            // otimização recyclerview
            recyclerViewDependents.setHasFixedSize(false);

            mAdapter = new RecyclerViewDependentAdapter(mActivity, mDependentList);
            recyclerViewDependents.setAdapter(mAdapter);

            // set evento click nos itens da lista
            mAdapter.setOnItemClickListener((view, position) -> {
                Dependent dependent = (Dependent) mAdapter.getItem(position);

                AnalyticsTracker.sendEvent(mContext, "RoutineTask", "value", "step select dependent");

                Intent intent = new Intent();
                intent.putExtra(EXTRA_DEPENDENT_OBJ, dependent);
                // The result must be set before onBackPressed finishes the activity, or the caller
                // would not receive the chosen dependent.
                setResult(Activity.RESULT_OK, intent);
                onBackPressed();
            });

            swipeRefreshLayout.setRefreshing(false);

            // A null list, left by a failed first load, shows the empty-list view just like an
            // empty one.
            if (mDependentList != null && mDependentList.size() > 0) {
                haveResultView();
            } else {
                noResultView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed creation reloads; the returned intent is not read, and the new
        // dependent appears through the fresh database query.
        if (requestCode == REQUEST_CREATE_DEPENDENT && resultCode == RESULT_OK) {

            try {
                // recarrega lista
                new LoadDataFromDatabaseTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            }
        }
    }

    private void haveResultView() {
        if (mActivity != null) {
            progressBarLoading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            recyclerViewDependents.setVisibility(View.VISIBLE);
            includeEmptyList.setVisibility(View.GONE);
        }
    }

    private void noResultView() {
        if (mActivity != null) {
            progressBarLoading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            recyclerViewDependents.setVisibility(View.GONE);
            includeEmptyList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes with the reverse slide animation; this path serves the Up button, the back key
        // and a completed selection.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar gets a menu with no items.
        return true;
    }

    /**
     * Inner class so it can write the activity's fields; each load or refresh creates a new
     * instance.
     */
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, showing the spinner while the queries
            // run.
            progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DependentDao dependentDao = null;
            RoutineDao routineDao = null;
            try {
                dependentDao = new DependentDao(mContext);
                routineDao = new RoutineDao(mContext);

                //carrega dependentes
                mDependentList = dependentDao.getAll(mUser.getId());

                //carrega quatidade de rotinas
                for (Dependent dependent : mDependentList) {
                    // One count query per dependent; the result is stored on the same Dependent
                    // object that the adapter later receives.
                    int countRotinas = routineDao.getCountByDependent(dependent.getId());
                    dependent.setCountRoutines(countRotinas);
                }
            } catch (Exception e) {
                // On failure, mDependentList keeps what it already held (possibly a partly counted
                // list, or null), and onPostExecute still runs with it.
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } finally {
                // The DAOs are closed whether loading succeeded or failed.
                if(dependentDao != null) {
                    dependentDao.close();
                }
                if(routineDao != null) {
                    routineDao.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after doInBackground, so the list written there is in place
            // before the adapter is built.
            setupRecyclerView();
            progressBarLoading.setVisibility(View.GONE);
        }
    }
}
