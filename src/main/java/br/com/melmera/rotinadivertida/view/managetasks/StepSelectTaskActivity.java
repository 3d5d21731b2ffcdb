/*
 * Lets the user pick a TaskRoutine and returns it to the calling screen with RESULT_OK under
 * EXTRA_TASK_ROUTINE_OBJ. LoadDataFromDatabaseTask reads the task list through TaskDao on a
 * background thread into mTaskRoutineList. Its onPostExecute rebuilds the RecyclerView adapter,
 * which the toolbar SearchView then filters as the text changes. The floating button opens
 * TaskRoutineActivity; a task it returns is forwarded at once as this screen's result, while a
 * return without one reloads the list. Scrolling shrinks or extends that button, and a swipe
 * refresh reruns the load.
 */
package br.com.melmera.rotinadivertida.view.managetasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.tutorial.Showcase;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.TaskDao;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.task.TaskRoutineActivity;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.List;

public class StepSelectTaskActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Extra key used both for this screen's result and to read the task handed back by the create
     * screen.
     */
    public static final String EXTRA_TASK_ROUTINE_OBJ = "extraTaskRoutineObj";
    /**
     * Request code for TaskRoutineActivity, checked in onActivityResult.
     */
    public static final int PICK_RETURN_SCREEN_REQUEST = 1;
    private final String TAG = getClass().getSimpleName();
    private Context mContext = this;
    private Activity mActivity = this;
    private RecyclerViewTaskAdapter mAdapter;
    private RecyclerView recyclerViewTasksRoutine;
    /**
     * Filled on the background thread and read on the UI thread; it stays null until the first
     * load completes.
     */
    private List<TaskRoutine> mTaskRoutineList;
    private ProgressBar progressBarLoading;
    private boolean isSetResult;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ExtendedFloatingActionButton fabCreateTask;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_task);

        try {
            AnalyticsTracker.sendScreenName(this, "parent / manage tasks / step select task");

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_select_task));

            // gets views
            recyclerViewTasksRoutine = findViewById(R.id.recyclerViewTasksRoutine);
            progressBarLoading = findViewById(R.id.progressBarLoading);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

            // botão para criar nova tarefa
            fabCreateTask = findViewById(R.id.fabCreateTask);
            // Opens the task-creation screen for a result; a task it returns becomes this screen's
            // selection in onActivityResult.
            fabCreateTask.setOnClickListener(v -> {
                try {
                    AnalyticsTracker.sendEvent(mContext, "RoutineTask", "value", "btn step create new task");

                    Intent intent = new Intent(mContext, TaskRoutineActivity.class);
                    startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
            });

            // adiciona um OnScrollListener no recyclerViewTasksRoutine
            recyclerViewTasksRoutine.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // A positive dy means scrolling toward the end of the list, which shrinks the
                    // button, and scrolling back extends it. The isExtended checks stop it from
                    // re-animating on every scroll event.
                    if (dy > 0 && fabCreateTask.isExtended()) {
                        fabCreateTask.shrink();
                    } else if (dy < 0 && !fabCreateTask.isExtended()) {
                        fabCreateTask.extend();
                    }
                }
            });

            // efetua showcases
            Showcase.showManageTasksButtonCreateNewTask(mActivity, fabCreateTask);

            // The swipe listener and the first load start only after the views they touch have
            // been found above.
            setupSwipeRefresh();

            // load data
            new LoadDataFromDatabaseTask().execute();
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
     * Called from onPostExecute after every load; it rebuilds the layout manager and adapter
     * around the current list.
     */
    private void setupRecyclerView() {

        try {
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            recyclerViewTasksRoutine.setLayoutManager(mLayoutManager);

            // otimização recyclerview
            recyclerViewTasksRoutine.setHasFixedSize(false);

            mAdapter = new RecyclerViewTaskAdapter(mActivity, mTaskRoutineList);
            recyclerViewTasksRoutine.setAdapter(mAdapter);

            // set evento click nos itens da lista
            mAdapter.setOnItemClickListener((view, position) -> {
                TaskRoutine taskRoutine = (TaskRoutine) mAdapter.getItem(position);

                // The task's name is appended to the event label, so each picked task is reported
                // separately.
                AnalyticsTracker.sendEvent(mContext, "RoutineTask", "value", "step task selected - " + taskRoutine.getName(mContext));

                Intent intent = new Intent();
                intent.putExtra(EXTRA_TASK_ROUTINE_OBJ, taskRoutine);
                setResult(Activity.RESULT_OK, intent);
                onBackPressed();
            });

            swipeRefreshLayout.setRefreshing(false);

            // A null list from a failed first load is treated like an empty one and hides the
            // list.
            if (mTaskRoutineList != null && mTaskRoutineList.size() > 0) {
                haveResultView();
            } else {
                noResultView();
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    private void haveResultView() {
        if (mActivity != null) {
            progressBarLoading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            recyclerViewTasksRoutine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the list is hidden here; this screen has no separate empty-list view.
     */
    private void noResultView() {
        if (mActivity != null) {
            progressBarLoading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            recyclerViewTasksRoutine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_RETURN_SCREEN_REQUEST && resultCode == RESULT_OK) {

            // If the returned intent or its extras are null, the read below throws and the catch
            // shows the error toast.
            try {
                // get objTaskRoutine
                TaskRoutine taskRoutine = (TaskRoutine) data.getExtras().getSerializable(EXTRA_TASK_ROUTINE_OBJ);

                // A task returned by the create screen goes straight back as this screen's result;
                // with no task in the extras, the list is reloaded instead.
                if (taskRoutine != null) {

                    AnalyticsTracker.sendEvent(mContext, "RoutineTask", "value", "step task created and selected - " + taskRoutine.getName(mContext));

                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_TASK_ROUTINE_OBJ, taskRoutine);
                    setResult(Activity.RESULT_OK, intent);
                    onBackPressed();
                } else {
                    // recarrega lista
                    new LoadDataFromDatabaseTask().execute();
                }
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            }
        }
    }

    /**
     * mAdapter filter for task list
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the search action; its SearchView filters whichever adapter the last load
        // built.
        getMenuInflater().inflate(R.menu.actions_select_task, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) menuItem.getActionView();

        // Links the SearchView to this activity's searchable configuration from SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Each text change re-filters the adapter. Before the first load mAdapter is
                    // null, so the call throws and the catch only logs it.
                    mAdapter.getFilter().filter(newText);
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus from the field; returning false leaves the submit to
                // the SearchView's default handling.
                searchView.clearFocus();
                return false;
            }
        });

        return true;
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
        // Finishes with the reverse slide; this path serves Up, back, a selection and a forwarded
        // new task.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Non-static inner class so it can write mTaskRoutineList; a new instance runs for each load,
     * refresh or reload after creation.
     */
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            TaskDao taskDao = null;
            try {
                taskDao = new TaskDao(mContext);
                // The whole list is replaced with the result of getAll called with a null
                // argument, and onPostExecute then rebuilds the adapter around it.
                mTaskRoutineList = taskDao.getAll(null);
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } finally {
                if(taskDao != null) {
                    taskDao.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread even after a failed load, so the screen shows the previous
            // list or the empty state.
            setupRecyclerView();
            progressBarLoading.setVisibility(View.GONE);
        }
    }
}
