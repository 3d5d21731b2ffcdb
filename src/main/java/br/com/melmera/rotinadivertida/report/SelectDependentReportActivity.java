/*
 * Lists the logged-in user's dependents so the parent can pick whose report to open in
 * ReportActivity. DependentsLoadTask reads them through DependentDao off the main thread. When it
 * is done, it either opens the only dependent's report directly and closes this screen, or fills
 * the RecyclerView and switches between the list and the empty view. A load runs on creation, on
 * swipe-to-refresh and when a report returns with RESULT_OK. Each load replaces the dependents
 * field and builds a new adapter.
 */
package br.com.melmera.rotinadivertida.report;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.a0.x;

import b.b.k.a_2;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.User;

import common.app.core.base.BaseActivity;
import common.app.core.base.UserSession;
import common.app.core.base.adapter.DependentAdapter;
import common.app.core.base.dao.DependentDao;
import common.app.core.base.util.Analytics;
import common.app.core.base.util.MessageUtil;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectDependentReportActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public Context context;
    public Activity activity;
    public User user;
    /**
     * Starts empty and is replaced by each load; a failed load keeps the previous list.
     */
    public List<Dependent> dependents;

    // used to inject the dependents list data in RecyclerView
    public DependentAdapter dependentsAdapter;

    public RecyclerView dependentsList;

    public SwipeRefreshLayout refreshLayout;

    public ProgressBar loadingProgress;

    public LinearLayout emptyListLayout;

    /**
     * The layout includes an add button, which this screen hides in onCreate.
     */
    public ExtendedFloatingActionButton addDependentButton;

    public SelectDependentReportActivity() {
        context = this;
        activity = SelectDependentReportActivity.this;
        dependents = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dependent_manage);
        try{
            // register screen view
            Analytics.logScreen(this, "parent / report / select dependent");

            this.user = UserSession.getUser(context);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

            y(toolbar);

            // Add a back button to the action bar
            a_2 actionBar = v();
            actionBar.m(true);
            actionBar.q(getString(R.string.title_screen_select_dependent));

            // set subtitle
            actionBar.p(getString(R.string.title_screen_routine_task_report));

            this.dependentsList = (RecyclerView) findViewById(R.id.recyclerViewDependents);
            this.loadingProgress = (ProgressBar) findViewById(R.id.progressBarLoading);
            this.emptyListLayout = (LinearLayout) findViewById(R.id.includeEmptyList);
            this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

            // configure the refreshing colors
            this.refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);

            // Pulling down the list calls onRefresh, which starts another load.
            this.refreshLayout.setOnRefreshListener(this);

            // The first load starts here. Its result arrives after onCreate returns, so the
            // adapter is set later, in populateRecyclerView.
            new DependentsLoadTask().execute();

            this.addDependentButton = (ExtendedFloatingActionButton) findViewById(R.id.fabAddDependent);
            this.addDependentButton.setVisibility(View.GONE);
        }catch (Exception e){
            x.c1(e);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish() to replace the default exit animation with a slide out to the
        // right.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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

    /**
     * Load the dependents of the logged user
     *
     * Called by onCreate, onRefresh and onActivityResult
     */
    public class DependentsLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            // Runs on the main thread before the query, so the spinner is visible during the load.
            loadingProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            try{
                DependentDao dependentDao = new DependentDao(context);

                // Runs off the main thread. user comes from the session in onCreate; if it is null
                // the resulting exception is caught and dependents keeps its previous value.
                dependents = dependentDao.listByUser(user.id);
            }catch (Exception e){
                x.c1(e);

                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            loadingProgress.setVisibility(View.GONE);

            // Exactly one dependent skips the choice: its report opens without a shared-element
            // transition and this screen finishes, so back from the report does not return here.
            // Zero dependents, several, or a null result go to the list.
            if (dependents != null && dependents.size() == 1){
                openReport(null, dependents.get(0), true);
            }else{

                // populate RecyclerView after load data
                populateRecyclerView();
            }
        }
    }

    /**
     * Configure the LinearLayoutManager param and item event handling,
     * then show the list or the empty list view
     *
     * Called after the dependents are loaded
     */
    private void populateRecyclerView()
    {
        // Each load builds a fresh layout manager and adapter around the current list, so the
        // click listener must be attached to the new adapter every time.
        try{
            // configure LinearLayoutManager, setting vertical orientation by default
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

            // set the layout manager
            dependentsList.setLayoutManager(linearLayoutManager);

            // it is an optimization that can be made after the verification that RecyclerView content changes do not change its size
            dependentsList.setHasFixedSize(false);

            // configure RecyclerView item adapter
            dependentsAdapter = new DependentAdapter(activity, dependents);

            // The click listener is attached right after the adapter is set; an adapter without it
            // would ignore taps.
            dependentsList.setAdapter(dependentsAdapter);

            // handle item click event
            dependentsAdapter.onItemClickListener = (view, position) -> onDependentClick(view, position);

            // stop SwipeRefreshLayout
            refreshLayout.setRefreshing(false);

            // A non-empty list shows the RecyclerView and an empty or null list shows the empty
            // layout. Both paths hide the spinner and end any refresh.
            if(dependents != null && dependents.size() > 0){
                if(activity != null){
                    loadingProgress.setVisibility(View.GONE);

                    refreshLayout.setRefreshing(false);

                    dependentsList.setVisibility(View.VISIBLE);
                    emptyListLayout.setVisibility(View.GONE);
                }
            }else{
                if(activity != null){
                    loadingProgress.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);

                    dependentsList.setVisibility(View.GONE);
                    emptyListLayout.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            x.c1(e);
        }
    }

    /**
     *
     * Open dependent report view
     */
    public final void openReport(View v, Dependent dependent, boolean isFinish)
    {
        Intent intent = new Intent(context, ReportActivity.class);

        // The whole dependent object travels as the extra ReportActivity reads under
        // extraDependentObj.
        intent.putExtra("extraDependentObj", dependent);

        // With a tapped row, its avatar image animates into ReportActivity under the shared name
        // "avatar". Without a row (the single-dependent path) a plain start is used.
        if(v != null){
            // define transition
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, ((CircleImageView) v.findViewById(R.id.imageViewPhoto)), "avatar");

            // Request code 1 is matched in onActivityResult to reload the list.
            startActivityForResult(intent, 1, options.toBundle());
        }else{
            startActivityForResult(intent, 1);
        }

        // Applied after either start call to set the slide-in animation.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        // Only the single-dependent path asks for this screen to be finished.
        if(isFinish){
            finish();
        }
    }

    /**
     * Reload the list on swipe refresh
     */
    @Override
    public void onRefresh() {
        new DependentsLoadTask().execute();
    }

    /**
     *
     * Open the report of the clicked dependent
     */
    public void onDependentClick(View v, int position)
    {
        // get object from cell
        Dependent dependent = dependentsAdapter.items.get(position);

        // position indexes the adapter's own items, the list it was built with in the last
        // populateRecyclerView.
        openReport(v, dependent, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // -1 is Activity.RESULT_OK; only a report that returns with that result triggers a reload.
        if(requestCode == 1 && resultCode == -1){
            try{
                // load list
                new DependentsLoadTask().execute();
            }catch (Exception e){
                x.c1(e);

                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            }
        }
    }
}
