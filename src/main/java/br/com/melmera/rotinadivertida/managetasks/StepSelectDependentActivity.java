/*
 * Lists the signed-in user's dependents, each with its routine count, and returns the one the
 * parent taps to the calling screen as the extraDependentObj extra. onCreate takes the user from
 * UserSession, wires the toolbar and views, and starts LoadDependentsTask. That task's background
 * step fills dependents, and its onPostExecute hands the activity to updateList, which rebuilds
 * the adapter and switches between the list and an empty-list view. The add button opens
 * DependentActivity with request code 1, and a RESULT_OK from there only triggers a reload, so the
 * new dependent still has to be picked from the list.
 */
package br.com.melmera.rotinadivertida.managetasks;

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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.dependent.DependentActivity;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.User;

import c.a.a.a.BaseActivity;
import c.a.a.a.UserSession;
import c.a.a.a.d0.DependentAdapter;
import c.a.a.a.q0.Analytics;
import c.a.a.a.q0.MessageUtil;
import c.a.a.a.x.DependentDao;
import c.a.a.a.x.RoutineDao;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class StepSelectDependentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Both fields alias this activity so that lambdas and the static updateList can reach it as a
     * Context or an Activity.
     */
    public Context context = this;
    public Activity activity = this;

    // objects
    public User user;
    /**
     * Null until the first load completes; updateList treats null the same as an empty list.
     */
    public List<Dependent> dependents;
    public DependentAdapter adapter;

    // views
    public RecyclerView recyclerView;
    public FloatingActionButton fabAddDependent;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    /**
     * Shown in place of the list when there are no dependents.
     */
    public LinearLayout emptyListView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dependent_manage);

        try {

            Analytics.logScreen(this, "parent / manage tasks / step select dependent");

            // Read once here; LoadDependentsTask dereferences user.id, so a null session user
            // sends the load into its catch block.
            user = UserSession.getUser(context);

            // title and toolbar settings

            Toolbar toolbar = findViewById(R.id.toolbar);
            y(toolbar);
            b.b.k.a_2 ab = v();
            ab.m(true);
            ab.q(getString(R.string.title_screen_select_dependent));

            recyclerView = findViewById(R.id.recyclerViewDependents);
            progressBar = findViewById(R.id.progressBarLoading);
            emptyListView = findViewById(R.id.includeEmptyList);
            swipeRefresh = findViewById(R.id.swipeRefreshLayout);

            swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
            swipeRefresh.setOnRefreshListener(this);

            // The load starts before fabAddDependent is looked up; the task's callbacks only touch
            // progressBar, recyclerView, swipeRefresh and emptyListView, and all of them are
            // assigned above.
            new LoadDependentsTask().execute();

            fabAddDependent = findViewById(R.id.fabAddDependent);
            fabAddDependent.setOnClickListener((view) -> {
                try {

                    Analytics.logEvent(context, "RoutineTask", "value", "btn step create new dependent");

                    Intent intent = new Intent(context, DependentActivity.class);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true without inflating a menu, so this toolbar shows no action items, unlike the
     * task screens.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:

                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from onPostExecute with the activity itself. It recreates the layout manager and
     * adapter each time and makes exactly one of recyclerView and emptyListView visible, depending
     * on whether dependents holds at least one entry.
     */
    public static void updateList(final StepSelectDependentActivity act) {

        try {

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(act.context);
            act.recyclerView.setLayoutManager(linearLayoutManager);
            act.recyclerView.setHasFixedSize(false);

            act.adapter = new DependentAdapter(act.activity, act.dependents);
            act.recyclerView.setAdapter(act.adapter);
            act.adapter.onItemClickListener = (view, position) -> {

                act.onDependentSelected(view, position);
            };

            act.swipeRefresh.setRefreshing(false);

            if(act.dependents != null && act.dependents.size() > 0) {

                if(act.activity != null) {

                    act.progressBar.setVisibility(View.GONE);
                    act.swipeRefresh.setRefreshing(false);
                    act.recyclerView.setVisibility(View.VISIBLE);
                    act.emptyListView.setVisibility(View.GONE);
                }

            }else {

                if(act.activity != null) {

                    act.progressBar.setVisibility(View.GONE);
                    act.swipeRefresh.setRefreshing(false);
                    act.recyclerView.setVisibility(View.GONE);
                    act.emptyListView.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Analytics gets a fixed label here, not the dependent's name. The Dependent is returned under
     * the same extraDependentObj key that SelectTaskActivity reads its dependent from.
     */
    public void onDependentSelected(View view, int position) {

        Dependent dependent = this.adapter.items.get(position);

        // send to analytics
        Analytics.logEvent(context, "RoutineTask", "value", "step select dependent");

        Intent intent = new Intent();
        intent.putExtra("extraDependentObj", dependent);
        setResult(RESULT_OK, intent);

        onBackPressed();

    }

    @Override
    public void onRefresh() {

        new LoadDependentsTask().execute();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled; a cancelled editor leaves the current
        // list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            try {

                new LoadDependentsTask().execute();

            } catch (Exception e) {

                e.printStackTrace();

                // error message
                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            }
        }
    }

    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Runs one query for the dependents of user.id and then one count query per dependent, so the
     * background work grows with the number of dependents.
     */
    public class LoadDependentsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void ... params) {

            try {

                DependentDao dependentDao = new DependentDao(context);
                RoutineDao routineDao = new RoutineDao(context);

                dependents = dependentDao.getDependents(user.id);

                for(Dependent dependent : dependents) {

                    // Counts are set here, on the background thread, so the adapter receives
                    // dependents that already carry them.
                    dependent.countRoutines = routineDao.countByDependent(dependent.id);
                }

            } catch (Exception e) {
                x.c1(e);

                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));

            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            updateList(StepSelectDependentActivity.this);
            // Also hides the spinner when updateList stopped in its catch before reaching its own
            // visibility changes.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPreExecute() {

            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
