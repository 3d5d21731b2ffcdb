/*
 * Lets a parent choose a task for a dependent and hands the chosen TaskRoutine back to the caller
 * as the activity result. onCreate requires a dependent in the intent and exits with a toast if it
 * is missing. It then sets up the toolbar and the create-task button, and starts
 * LoadDataFromDatabaseTask, which loads the tasks in the background and calls setupRecyclerView on
 * the main thread. The search field in the options menu filters the adapter that this load builds.
 * A task picked from the list, or one created in TaskRoutineActivity and returned, is put under
 * "extraTaskRoutineObj" in a RESULT_OK intent before the screen finishes.
 */
package br.com.melmera.rotinadivertida.view.managetasks;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.tutorial.Showcase;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.TaskDao;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.task.TaskRoutineActivity;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class SelectTaskActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Same key as the literal that onCreate reads the dependent from.
     */
    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";
    public static final int PICK_RETURN_SCREEN_REQUEST = 1;
    /**
     * A RESULT_OK under this code makes onActivityResult finish this screen with RESULT_OK and no
     * data.
     */
    public static final int PICK_RETURN_SCREEN_REQUEST_CLOSE = 2;

    private Context mContext = this;
    private Activity mActivity = this;

    /**
     * mDependent is required, and onCreate aborts without it; mRoutine is optional and is only
     * used for the subtitle.
     */
    private Dependent mDependent;
    private Routine mRoutine;
    private RecyclerViewTaskAdapter mAdapter;
    /**
     * Replaced by each load; the adapter built in setupRecyclerView wraps whichever list the
     * latest load produced.
     */
    private List<TaskRoutine> mTaskRoutineList = new ArrayList<>();

    private ProgressBar progressBarLoading;
    private RecyclerView recyclerViewTasksRoutine;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ExtendedFloatingActionButton fabCreateTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_task);

        try {
            AnalyticsTracker.sendScreenName(this, "parent / manage tasks / select task");

            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("extraDependentObj")) {
                    mDependent = (Dependent) getIntent().getSerializableExtra("extraDependentObj");
                }
                if (getIntent().hasExtra("extraRoutineObj")) {
                    mRoutine = (Routine) getIntent().getSerializableExtra("extraRoutineObj");
                }
            }

            // Without a dependent, the screen shows a toast and finishes; the return skips all
            // view setup, so no load starts.
            if (mDependent == null) {
                Util.showShortToastMessage(mActivity, getString(R.string.routine_msg_error_no_selected_dependent));
                onBackPressed();
                return;
            }

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_select_task));

            // Appends the routine name to the subtitle, or only a trailing space when no routine
            // was passed.
            actionBar.setSubtitle(getString(R.string.subtitle_screen_select_task) + " " + (mRoutine != null ? mRoutine.getName(mContext) : ""));

            recyclerViewTasksRoutine = findViewById(R.id.recyclerViewTasksRoutine);
            progressBarLoading = findViewById(R.id.progressBarLoading);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

            fabCreateTask = findViewById(R.id.fabCreateTask);
            fabCreateTask.setOnClickListener(view -> {
                try {
                    AnalyticsTracker.sendEvent(mContext, "RoutineTask", "value", "btn create new task");
                    Intent intent = new Intent(mContext, TaskRoutineActivity.class);
                    // A created task comes back through onActivityResult under
                    // PICK_RETURN_SCREEN_REQUEST.
                    startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } catch (Exception error) {
                    CrashlyticsUtil.logException(error);
                }
            });
            recyclerViewTasksRoutine.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Down-scroll shrinks the button and up-scroll extends it, toggling only when
                    // its state actually has to change.
                    if (dy > 0 && fabCreateTask.isExtended()) {
                        fabCreateTask.shrink();
                    } else if (dy < 0 && !fabCreateTask.isExtended()) {
                        fabCreateTask.extend();
                    }
                }
            });

            Showcase.showManageTasksButtonCreateNewTask(mActivity, fabCreateTask);

            setupSwipeRefresh();

            // Started last, after the swipe listener is attached, so every view the load touches
            // is already bound.
            new LoadDataFromDatabaseTask().execute();
        } catch (Exception error) {
            CrashlyticsUtil.logException(error);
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
     * Creates a fresh adapter on every load; the search listener filters through mAdapter, so it
     * always acts on the adapter from the latest load.
     */
    private void setupRecyclerView() {
        try {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            recyclerViewTasksRoutine.setLayoutManager(linearLayoutManager);
            recyclerViewTasksRoutine.setHasFixedSize(false);

            mAdapter = new RecyclerViewTaskAdapter(mActivity, mTaskRoutineList);
            recyclerViewTasksRoutine.setAdapter(mAdapter);

            // Picking a row sets the RESULT_OK intent first and then finishes, so the caller
            // receives the chosen task.
            mAdapter.setOnItemClickListener((view, position) -> {
                TaskRoutine taskRoutine = (TaskRoutine) mAdapter.getItem(position);
                AnalyticsTracker.sendEvent(mContext, "RoutineTask", "value", "task selected - " + taskRoutine.getName(mContext));
                Intent data = new Intent();
                data.putExtra("extraTaskRoutineObj", taskRoutine);
                setResult(RESULT_OK, data);
                onBackPressed();
            });

            //indicate the end of refresh
            swipeRefreshLayout.setRefreshing(false);

            // Unlike the dependent screen, no empty-list layout is toggled here; an empty result
            // only hides the list.
            if (mTaskRoutineList != null && mTaskRoutineList.size() > 0) {
                haveResultView();
            } else {
                noResultView();
            }
        } catch (Exception error) {
            CrashlyticsUtil.logException(error);
        }
    }

    private void haveResultView() {
        if (mActivity != null) {
            progressBarLoading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            recyclerViewTasksRoutine.setVisibility(View.VISIBLE);
        }
    }

    private void noResultView() {
        if (mActivity != null) {
            progressBarLoading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            recyclerViewTasksRoutine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        try {
            // A task returned by TaskRoutineActivity is passed straight back to the caller. If the
            // returned extra is null, the list is reloaded instead and this screen stays open.
            if (requestCode == PICK_RETURN_SCREEN_REQUEST && resultCode == Activity.RESULT_OK) {
                Bundle extras = returnIntent.getExtras();
                TaskRoutine taskRoutine = (TaskRoutine) extras.getSerializable("extraTaskRoutineObj");
                if (taskRoutine != null) {
                    AnalyticsTracker.sendEvent(mContext, "RoutineTask", "value", "task created and selected - " + taskRoutine.getName(mContext));
                    Intent data = new Intent();
                    data.putExtra("extraTaskRoutineObj", taskRoutine);
                    setResult(RESULT_OK, data);
                    onBackPressed();
                } else {
                    new LoadDataFromDatabaseTask().execute();
                }
            }

            // A RESULT_OK under the close code finishes this screen and propagates RESULT_OK
            // without a task.
            if (requestCode == PICK_RETURN_SCREEN_REQUEST_CLOSE && resultCode == Activity.RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception error) {
            // Any failure while reading the result is logged and reported with a short toast.
            CrashlyticsUtil.logException(error);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            //display the progress bar
            progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            TaskDao taskDao = null;
            try {
                taskDao = new TaskDao(mContext);
                //get list of task
                mTaskRoutineList = taskDao.getAll(null);
            } catch (Exception error) {
                CrashlyticsUtil.logException(error);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } finally {
                if (taskDao != null) taskDao.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Rebuilds the list and then hides the spinner; the view helpers in setupRecyclerView
            // also hide it.
            setupRecyclerView();
            progressBarLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actions_select_task, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops the keyboard focus; returning false leaves the
                // SearchView's default submit handling in place.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Filters on every keystroke. If the menu exists before the first load has
                    // built mAdapter, the call throws, and the exception is logged.
                    mAdapter.getFilter().filter(newText);
                } catch (Exception error) {
                    CrashlyticsUtil.logException(error);
                }
                return true;
            }
        });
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
        // Finishes without calling super, so any result already set with setResult is what the
        // caller receives, and the reverse animation is then applied.
        this.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
