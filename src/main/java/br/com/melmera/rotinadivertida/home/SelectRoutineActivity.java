/*
 * Lets the user pick one of a dependent's routines and returns it to the calling screen as a
 * result. onCreate reads the dependent from the intent, prepares the toolbar and list widgets,
 * then starts LoadRoutinesTask, which queries RoutineDao on a background thread and calls
 * showRoutines on the UI thread. Pull-to-refresh instead asks RoutineApi for the routines and
 * passes a RoutineResponseListener built with this activity. showRoutines and showErrorMessage are
 * static and work through the activity's public fields. Tapping a row goes through
 * onRoutineSelected, which sets the result and closes the screen.
 */
package br.com.melmera.rotinadivertida.home;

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

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;

import com.app.core.shared.BaseActivity;
import com.app.core.shared.UserSession;
import com.app.core.shared.home.RoutineResponseListener;
import com.app.core.shared.network.api.RoutineApi;
import com.app.core.shared.util.Analytics;
import com.app.core.shared.util.MessageUtil;
import com.app.core.shared.util.NetworkUtils;
import com.app.core.shared.adapter.RoutineAdapter;
import com.app.core.shared.dao.RoutineDao;

import java.util.List;

/**
 * Activity to select a routine of a dependent
 */
public class SelectRoutineActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Both this field and the next hold this instance, so the static helpers can reach them
     * through their activity parameter.
     */
    public Context context = this;
    public Activity activity = this;
    /**
     * Stays null when the extra is absent; the subtitle then shows a placeholder, but the DAO
     * query and the refresh still read dependent.id.
     */
    public Dependent dependent;

    // Widgets
    public RoutineAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout emptyListLayout;
    public ProgressBar progressBar;
    /**
     * Written by LoadRoutinesTask's background step and read by showRoutines; if the query throws
     * it keeps its previous value.
     */
    public List<Routine> routines;
    public SwipeRefreshLayout swipeRefreshLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the try block so that every findViewById below can resolve its
        // view.
        setContentView(R.layout.activity_select_routine);

        try {

            // Analytics
            Analytics.trackScreen(SelectRoutineActivity.this, "dependent / home / select routine");

            // Retrieve extras
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("extraDependentObj")) {
                    // The extra must hold a Serializable Dependent, or this cast throws and the
                    // catch below ends setup.
                    dependent = (Dependent) getIntent().getSerializableExtra("extraDependentObj");
                }
            }

            // Check user session
            UserSession.checkSession(context);


            // Prepare toolbar
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setTitle(getString(R.string.title_screen_routines));

            // The subtitle shows the dependent's name, or a placeholder string when no dependent
            // arrived.
            if (dependent != null) {
                actionBar.setSubtitle(dependent.name);
            } else {
                actionBar.setSubtitle(getString(R.string.main_msg_no_dependent_selected));
            }

            // Routine view widgets
            recyclerView = (RecyclerView) findViewById(R.id.recyclerViewRoutines);
            progressBar = (ProgressBar) findViewById(R.id.progressBarLoading);
            emptyListLayout = (LinearLayout) findViewById(R.id.includeEmptyList);
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

            // Hide fabButton
            findViewById(R.id.fabAddRoutineTask).setVisibility(View.GONE);

            // SwipeRefresh colors
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
            // Registers this activity so that a swipe gesture calls onRefresh.
            swipeRefreshLayout.setOnRefreshListener(this);

            // Run process to load routines
            new LoadRoutinesTask().execute();

        } catch(Exception e) {
            // A failure anywhere in setup is only printed, so the screen stays up with whatever
            // was configured before the error.
            e.printStackTrace();
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows no extra items and the up
        // arrow is handled in onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The toolbar's up arrow goes through onBackPressed, so it uses the same slide-out
        // animation as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        this.finish();
        // Must run right after finish so that the exit uses the left-to-right slide instead of the
        // default transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }


    /**
     * Handle routine item clicked
     *
     * @param v        View
     * @param position int
     */
    public void onRoutineSelected(View v, int position) {
        // The position indexes the adapter's items, which is the routines list given to the
        // adapter in showRoutines.
        Routine dep = adapter.items.get(position);

        Intent i = new Intent();
        i.putExtra("extraRoutineObj", dep);
        // The caller receives the chosen Routine under "extraRoutineObj" with RESULT_OK;
        // onBackPressed then finishes the screen.
        setResult(RESULT_OK, i);
        onBackPressed();
    }


    @Override
    public void onRefresh() {

        // Check internet connection
        if(!NetworkUtils.isConnected(context)) {
            // Without a connection the user sees a message and the spinner stops, and the list
            // already shown is kept.
            MessageUtil.showMessage(activity, getString(R.string.msg_error_internet_connection));
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        try {
            progressBar.setVisibility(View.VISIBLE);
            // The progress bar shown here is hidden again once showRoutines or showErrorMessage
            // runs.
            RoutineApi.fetchRoutines(context, dependent.id, new RoutineResponseListener(this));
        } catch(Exception e) {
            e.printStackTrace();
            // If the request cannot even be started, both loading indicators are reset and a
            // generic error is shown.
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            MessageUtil.showError(activity, getString(R.string.msg_error_complete_request));
        }

    }


    /**
     * Fetch routines from database and show them on screen
     */
    public class LoadRoutinesTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner appears while the query
            // runs.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Object doInBackground(Object[] params) {

            try {
                RoutineDao routineDao = new RoutineDao(context);
                // Stores the result in the activity's field instead of returning it;
                // doInBackground always returns null.
                routines = routineDao.findByDependent(dependent.id, true);
            } catch(Exception e) {
                e.printStackTrace();
                MessageUtil.showError(activity, getString(R.string.msg_error_complete_request));
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // Runs on the UI thread after the query, so the views can be touched safely here.
            showRoutines(SelectRoutineActivity.this);
            progressBar.setVisibility(View.GONE);
        }

    }


    /**
     * Show the loaded routines on screen
     *
     * @param activity SelectRoutineActivity
     */
    public static void showRoutines(final SelectRoutineActivity activity) {

        try {

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity.context);
            activity.recyclerView.setLayoutManager(layoutManager);
            activity.recyclerView.setHasFixedSize(false);

            // Each call builds a new layout manager and adapter, so every load replaces the whole
            // list.
            activity.adapter = new RoutineAdapter(activity.activity, activity.routines);
            activity.recyclerView.setAdapter(activity.adapter);

            // The listener passes the adapter position to onRoutineSelected.
            activity.adapter.clickListener = (view, i) -> {
                activity.onRoutineSelected(view, i);
            };

            // The refresh spinner is stopped whether the list turns out empty or not.
            activity.swipeRefreshLayout.setRefreshing(false);

            // Check routines
            if (activity.routines != null && activity.routines.size() > 0) {

                if (activity.activity != null) {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.swipeRefreshLayout.setRefreshing(false);
                    // With at least one routine, the empty-state layout is hidden.
                    activity.emptyListLayout.setVisibility(View.GONE);
                }

            } else {

                // Hide progress and swipe refresh
                if (activity.activity != null) {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.swipeRefreshLayout.setRefreshing(false);
                    // A null or empty list shows the empty-state layout instead, for example when
                    // the query returned zero routines.
                    activity.emptyListLayout.setVisibility(View.VISIBLE);
                }

            }


        } catch(Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Show standard error message
     *
     * @param activity SelectRoutineActivity
     * @param msg error message
     */
    public static void showErrorMessage(final SelectRoutineActivity activity, final int httpStatusCode, final String msg) {
        try {
            activity.progressBar.setVisibility(View.GONE);
            // The message joins the status code and the text, so 404 and "Not found" are shown as
            // "404 - Not found".
            MessageUtil.showMessage(activity.activity, httpStatusCode + " - " + msg);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


}
