/*
 * Lists the logged-in user's dependents so one can be chosen for the report screen.
 * LoadDataFromDatabaseTask reads them from the local database off the main thread, then opens
 * ReportActivity right away when there is exactly one dependent, and otherwise builds the list or
 * shows the empty view. The task runs on start, on pull-to-refresh and when ReportActivity returns
 * RESULT_OK. Every run replaces mDependentList, which the adapter built in setupRecyclerView then
 * reads.
 */
package br.com.melmera.rotinadivertida.view.report;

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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectDependentReportActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private final String TAG = getClass().getSimpleName();
    private Context mContext = this;
    private Activity mActivity = this;

    private User mUser;
    /**
     * Starts empty and is replaced on each load; a failed load leaves the previous contents in
     * place.
     */
    private List<Dependent> mDependentList = new ArrayList<>();
    private ProgressDialog pDialog;
    private RecyclerView recyclerViewDependents;
    private RecyclerViewDependentReportAdapter mAdapter;
    private LinearLayout includeEmptyList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBarLoading;
    /**
     * Request code used when opening ReportActivity; onActivityResult reloads only for this code.
     */
    public static final int PICK_RETURN_SCREEN_REQUEST = 1;
    private ExtendedFloatingActionButton fabAddDependent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dependent_manage);

        try {
            AnalyticsTracker.sendScreenName(this, "parent / report / select dependent");

            mUser = App.getUser(mContext);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_select_dependent));
            actionBar.setSubtitle(getString(R.string.title_screen_routine_task_report));

            recyclerViewDependents = findViewById(R.id.recyclerViewDependents);
            progressBarLoading = findViewById(R.id.progressBarLoading);
            includeEmptyList = findViewById(R.id.includeEmptyList);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

            setupSwipeRefresh();

            // Load data
            new LoadDataFromDatabaseTask().execute();

            fabAddDependent = findViewById(R.id.fabAddDependent);
            // The add button shared with the layout is hidden on this screen.
            fabAddDependent.setVisibility(View.GONE);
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
        // Swipe reloads the list; the refresh spinner is stopped in setupRecyclerView or by the
        // result views.
        new LoadDataFromDatabaseTask().execute();
    }

    /**
     * Builds a new adapter on the current mDependentList after every load rather than updating the
     * old one.
     */
    private void setupRecyclerView() {
        try {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            recyclerViewDependents.setLayoutManager(mLayoutManager);
            recyclerViewDependents.setHasFixedSize(false);

            mAdapter = new RecyclerViewDependentReportAdapter(mActivity, mDependentList);
            recyclerViewDependents.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((view, position) -> {
                Dependent dependent = (Dependent) mAdapter.getItem(position);
                // The tapped row view is passed on so its photo can take part in the
                // shared-element transition.
                selectDependent(view, dependent, false);
            });

            swipeRefreshLayout.setRefreshing(false);

            // A null or empty list shows the empty-list view instead of the RecyclerView.
            if (mDependentList != null && mDependentList.size() > 0) {
                haveResultView();
            } else {
                noResultView();
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Opens ReportActivity for the given dependent; with a null view there is no shared-element
     * animation, and isFinish removes this screen from the back stack.
     */
    private void selectDependent(View view, Dependent dependent, boolean isFinish) {
        Intent intent = new Intent(mContext, ReportActivity.class);
        intent.putExtra(ReportActivity.EXTRA_DEPENDENT_OBJ, dependent);

        if (view != null) {
            CircleImageView imageViewPhoto = view.findViewById(R.id.imageViewPhoto);
            // Animates the row's photo into the next screen; the animation only runs if that
            // screen has a view with the transition name "avatar".
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, imageViewPhoto, "avatar");
            startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST, options.toBundle());
        } else {
            startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
        }

        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        // Used when only one dependent exists, so leaving the report returns past this screen
        // instead of back to a one-item list.
        if (isFinish) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        if (requestCode == PICK_RETURN_SCREEN_REQUEST) {
            // Only RESULT_OK triggers a reload; a plain back from the report leaves the list as it
            // is.
            if (resultCode == RESULT_OK) {
                try {
                    new LoadDataFromDatabaseTask().execute();
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                    Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
                }
            }
        }
    }

    /**
     * Hides the loading bar, stops the refresh spinner and shows the list.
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
     * Hides the loading bar, stops the refresh spinner and shows the empty view.
     */
    private void noResultView() {
        if (mActivity != null) {
            progressBarLoading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            recyclerViewDependents.setVisibility(View.GONE);
            includeEmptyList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without adding any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super so that the reverse slide animation can be set.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Loads the dependents of mUser on a background thread and decides in onPostExecute whether to
     * open the report directly or show the list.
     */
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... args) {
            DependentDao dao = null;
            try {
                dao = new DependentDao(mContext);
                // Needs mUser to be non-null; otherwise the exception is logged and the list keeps
                // its previous value.
                mDependentList = dao.getAll(mUser.getId());
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } finally {
                // The DAO is closed in finally so that it is released even when the query fails.
                if (dao != null) {
                    dao.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressBarLoading.setVisibility(View.GONE);
            // Exactly one dependent skips the list and opens its report, finishing this screen;
            // zero or several build the list.
            if (mDependentList != null && mDependentList.size() == 1) {
                selectDependent(null, mDependentList.get(0), true);
            } else {
                setupRecyclerView();
            }
        }
    }

}
