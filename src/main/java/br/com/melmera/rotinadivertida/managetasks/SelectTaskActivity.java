/*
 * Shows every saved task routine in a searchable, pull-to-refresh list so the parent can pick one
 * for the routine received from the previous screen, and hands the chosen TaskRoutine back to the
 * caller as a RESULT_OK extra. onCreate reads the Dependent and Routine extras, wires the views
 * and starts LoadTasksTask. That task fills the shared tasks field off the main thread, and its
 * onPostExecute calls updateList, which rebuilds the adapter over that list and routes row taps to
 * onTaskSelected. The create button opens TaskRoutineActivity with request code 1, and a task
 * created there is passed straight back as if it had been picked from the list.
 */
package br.com.melmera.rotinadivertida.managetasks;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.task.TaskRoutineActivity;

import c.a.a.a.BaseActivity;
import c.a.a.a.d0.TaskRoutineAdapter;
import c.a.a.a.p0.TutorialHelper;
import c.a.a.a.q0.Analytics;
import c.a.a.a.q0.MessageUtil;
import c.a.a.a.x.TaskRoutineDao;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class SelectTaskActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Both fields alias this activity so that lambdas, anonymous listeners and the static
     * updateList can reach it as a Context or as an Activity.
     */
    public Context context = this;
    public Activity activity = this;

    // objects
    public Dependent dependent;
    /**
     * Used only to build the toolbar subtitle; when it is null the subtitle is the prefix followed
     * by a blank.
     */
    public Routine routine;
    /**
     * Reassigned on every load by LoadTasksTask rather than filled in place; updateList then
     * builds a new adapter over whatever list this field holds at that moment.
     */
    public List<TaskRoutine> tasks = new ArrayList<>();
    /**
     * Null until the first load finishes; the search listener and onTaskSelected both go through
     * it.
     */
    public TaskRoutineAdapter adapter;

    // views
    public RecyclerView recyclerView;
    public ExtendedFloatingActionButton fabCreateTask;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_task);

        try {

            Analytics.logScreen(this, "parent / manage tasks / select task");

            // get data from last screen
            Bundle extras = getIntent().getExtras();

            // Extras are optional; when they are missing, dependent stays null and the next check
            // closes the screen.
            if(extras != null) {

                if (getIntent().hasExtra("extraDependentObj")) {

                    dependent = (Dependent)getIntent().getSerializableExtra("extraDependentObj");
                }

                if(getIntent().hasExtra("extraRoutineObj")) {

                    routine = (Routine) getIntent().getSerializableExtra("extraRoutineObj");
                }
            }

            // A dependent is required: without one the user sees an error and the activity
            // finishes before any view is wired or any load starts.
            if(dependent == null) {

                MessageUtil.showMessage(activity, getString(R.string.routine_msg_error_no_selected_dependent));
                onBackPressed();
                return;
            }

            // title and toolbar settings

            Toolbar toolbar = findViewById(R.id.toolbar);
            y(toolbar);
            b.b.k.a_2 ab = v();
            ab.m(true);
            ab.q(getString(R.string.title_screen_select_task));
            ab.p(getString(R.string.subtitle_screen_select_task) + " " + (routine != null ? routine.getName(context) : ""));

            recyclerView = findViewById(R.id.recyclerViewTasksRoutine);
            progressBar = findViewById(R.id.progressBarLoading);
            swipeRefresh = findViewById(R.id.swipeRefreshLayout);
            fabCreateTask = findViewById(R.id.fabCreateTask);

            // Request code 1 is what onActivityResult matches to recognise a result coming back
            // from the task editor.
            fabCreateTask.setOnClickListener((view) -> {
                try {

                    Analytics.logEvent(context, "RoutineTask", "value", "btn create new task");

                    Intent intent = new Intent(context, TaskRoutineActivity.class);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                } catch (Exception e) {
                    x.c1(e);
                }
            });

            // Only the sign of dy drives the button state, so a zero dy leaves it unchanged.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    // collapse the button while scrolling down, expand it again while scrolling up
                    if (dy > 0 && fabCreateTask.E)
                        fabCreateTask.p();

                    if (dy < 0 && !fabCreateTask.E)
                        fabCreateTask.l();
                }
            });

            TutorialHelper.showTutorial(activity, fabCreateTask);

            swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
            swipeRefresh.setOnRefreshListener(this);

            // First load; the same task is run again by onRefresh and when the editor returns
            // without a task.
            new LoadTasksTask().execute();

        } catch (Exception e) {

            x.c1(e);
        }
    }

    /**
     * Wires the search box so that a() pushes each query into the adapter's filter and returns
     * true, while b() only drops keyboard focus and returns false.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.actions_select_task, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.l_2() {

            @Override
            public boolean a(String query) {

                try {

                    // adapter is null until the first load completes, so a query typed before then
                    // throws and is only logged by the catch.
                    adapter.getFilter().filter(query);

                } catch (Exception e) {

                    x.c1(e);
                }

                return true;
            }

            @Override
            public boolean b(String query) {

                searchView.clearFocus();

                return false;
            }
        });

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
     * Static and driven entirely through act, so the inner task's onPostExecute can call it. It
     * recreates the layout manager and adapter on every call, clears the swipe indicator, and
     * shows the list only when tasks holds at least one entry; with a null or empty list both the
     * list and the spinner are hidden.
     */
    public static void updateList(final SelectTaskActivity act) {

        try {

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(act.context);
            act.recyclerView.setLayoutManager(linearLayoutManager);
            act.recyclerView.setHasFixedSize(false);

            act.adapter = new TaskRoutineAdapter(act.activity, act.tasks);
            act.recyclerView.setAdapter(act.adapter);
            // Row taps are routed to onTaskSelected with the position reported by the adapter.
            act.adapter.onItemClickListener = (view, position) -> {

                act.onTaskSelected(view, position);
            };

            act.swipeRefresh.setRefreshing(false);

            if(act.tasks != null && act.tasks.size() > 0) {

                if(act.activity != null) {

                    act.progressBar.setVisibility(View.GONE);
                    act.swipeRefresh.setRefreshing(false);
                    act.recyclerView.setVisibility(View.VISIBLE);
                }

            }else {

                if(act.activity != null) {

                    act.progressBar.setVisibility(View.GONE);
                    act.swipeRefresh.setRefreshing(false);
                    act.recyclerView.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * The position is looked up in adapter.items rather than in tasks.
     */
    public void onTaskSelected(View view, int position) {

        TaskRoutine main = this.adapter.items.get(position);

        // send to analytics
        Analytics.logEvent(context, "RoutineTask",
                "value",
                "task selected - " + main.getName(context));

        Intent intent = new Intent();
        intent.putExtra("extraTaskRoutineObj", main);
        // setResult has to come before onBackPressed, which finishes the activity; the caller
        // reads the task from the extraTaskRoutineObj extra.
        this.setResult(RESULT_OK, intent);

        onBackPressed();

    }

    @Override
    public void onRefresh() {

        new LoadTasksTask().execute();
    }

    /**
     * Request code 1 comes from the create button: a returned task becomes the selection and is
     * passed upward at once, while a RESULT_OK without one reloads the list. Request code 2
     * forwards a bare RESULT_OK and closes the screen. If data or its extras are missing, the
     * exception is caught, logged and reported with an error message.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

                TaskRoutine taskRoutine = (TaskRoutine) data.getExtras().getSerializable("extraTaskRoutineObj");

                if(taskRoutine != null) {

                    // send to analytics
                    Analytics.logEvent(context, "RoutineTask", "value", "task created and selected - " + taskRoutine.getName(context));

                    Intent intent = new Intent();
                    intent.putExtra("extraTaskRoutineObj", taskRoutine);
                    this.setResult(RESULT_OK, intent);

                    onBackPressed();

                }else {

                    new LoadTasksTask().execute();
                }
            }

            if (requestCode == 2 && resultCode == Activity.RESULT_OK) {

                this.setResult(RESULT_OK);
                finish();
            }

        } catch (Exception e) {

            x.c1(e);

            // error message
            MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Selection, the home button and the missing-dependent check all close through here and share
     * the slide-out animation; the request code 2 path calls finish directly instead.
     */
    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Reads task routines on a background thread, passing null for both getTaskRoutines arguments;
     * onPreExecute shows the spinner first, and onPostExecute updates the views on the main
     * thread.
     */
    public class LoadTasksTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void ... params) {

            try {

                TaskRoutineDao taskRoutineDao = new TaskRoutineDao(context);
                // On failure tasks keeps its previous value, so updateList shows the earlier list,
                // or the empty initial list before any successful load.
                tasks = taskRoutineDao.getTaskRoutines(null, null);

            } catch (Exception e) {
                x.c1(e);

                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));

            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            updateList(SelectTaskActivity.this);
            // updateList already hides the spinner on its normal paths; this line also covers the
            // case where updateList stopped in its catch.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPreExecute() {

            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
