/*
 * Lets the parent change the status of each task in one routine task report and saves each change
 * locally, to Firestore and through FirebaseDAO. onCreate takes the dependent and the report from
 * the intent, with the routine and the task list coming from the report. It leaves if the
 * dependent or the routine is missing, then builds the toolbar tinted in the routine's color and
 * the task list. Tapping one of three status icons asks for confirmation, sets the task's status
 * and done date, and calls updateTaskWS. A successful remote save sets updateValues, which makes
 * onBackPressed return RESULT_OK so the list screen reloads.
 */
package br.com.melmera.rotinadivertida.view.report.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.CompletedTask;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTaskReport;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CustomAlertDialog;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.CompletedTaskDao;
import br.com.melmera.rotinadivertida.repository.remote.firebase.firestore.CallbackDaoListener;
import br.com.melmera.rotinadivertida.repository.remote.firebase.firestore.RoutineTaskReportDaoFirestore;
import br.com.melmera.rotinadivertida.repository.remote.firebase.realtime.FirebaseDAO;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoutineTasksReportEditActivity extends BaseActivity {
    public static final int PICK_RETURN_SCREEN_REQUEST = 1;

    private final Context mContext = this;
    private final Activity mActivity = this;

    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";
    public static final String EXTRA_ROUTINE_TASK_REPORT_OBJ = "extraRoutineTaskReportObj";

    private Dependent mDependent;
    private Routine mRoutine;
    private RoutineTaskReport mRoutineTaskReport;

    private RecyclerView recyclerViewRoutineTasks;
    private ProgressBar progressBarLoading;
    private LinearLayout includeEmptyList;

    /**
     * Replaced in onCreate by the report's task list. The adapter wraps this list, and items are
     * changed in place when a status changes.
     */
    private List<CompletedTask> mCompletedTaskList = new ArrayList<>();
    private RecyclerViewCompleteTaskAdapter mAdapter;
    /**
     * Set only in the Firestore success callback and read in onBackPressed to decide the result.
     */
    private boolean updateValues = false;

    private ActionBar actionBar;

    private TextView textViewRoutine;
    private TextView textViewDependent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine_tasks_report);
        try {

            AnalyticsTracker.sendScreenName(this, "parent / report / tasks edit");

            // Both extras are optional here. A missing report leaves mRoutine null, and the checks
            // below then close the screen.
            if (getIntent().getExtras() != null) {

                if (getIntent().hasExtra(EXTRA_DEPENDENT_OBJ)) {
                    mDependent = (Dependent) getIntent().getSerializableExtra(EXTRA_DEPENDENT_OBJ);
                }

                if (getIntent().hasExtra(EXTRA_ROUTINE_TASK_REPORT_OBJ)) {
                    mRoutineTaskReport = (RoutineTaskReport) getIntent().getSerializableExtra(EXTRA_ROUTINE_TASK_REPORT_OBJ);
                    mRoutine = mRoutineTaskReport.getRoutine();
                    mCompletedTaskList = mRoutineTaskReport.getTasks();
                }
            }

            // onBackPressed finishes without RESULT_OK because updateValues is still false. The
            // return stops setup before any view is looked up.
            if(mDependent == null){
                Util.showShortToastMessage(mActivity, getString(R.string.routine_msg_error_no_selected_dependent));
                onBackPressed();
                return;
            }

            if(mRoutine == null){
                Util.showShortToastMessage(mActivity, getString(R.string.routine_msg_error_no_selected_routine));
                onBackPressed();
                return;
            }

            setupToolbar();

            textViewRoutine = findViewById(R.id.textViewRoutine);
            textViewDependent = findViewById(R.id.textViewDependent);
            recyclerViewRoutineTasks = findViewById(R.id.recyclerViewRoutineTasks);
            progressBarLoading = findViewById(R.id.progressBarLoading);
            includeEmptyList = findViewById(R.id.includeEmptyList);

            // The report's Firebase date string is parsed and reformatted for the heading, which
            // shows the date, " - " and then the routine name.
            Date date = DateUtil.stringFirebaseToDate(mRoutineTaskReport.getDate());

            textViewRoutine.setText(String.format("%s - %s", DateUtil.dateToString(date), mRoutine.getName(mContext)));
            textViewDependent.setText(mDependent.getName());
            progressBarLoading.setVisibility(View.GONE);

            setupRecyclerView();

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            finish();
        }
    }

    /**
     * The subtitle first shows the points stored in the report. updateTaskWS later replaces it
     * with getPointsUpdated.
     */
    private void setupToolbar(){
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_routine_tasks));

            actionBar.setSubtitle(getString(R.string.label_points) + ": " + mRoutineTaskReport.getPoints());

            if(mRoutine != null) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot read. The
                // catch below then shows a toast and leaves the default toolbar colors.
                int color = Color.parseColor(mRoutine.getColor());
                int colorDark = Util.colorGenerateDark(color);

                toolbar.setBackgroundColor(color);

                Window window = getWindow();
                // The status bar color only takes effect with translucency cleared and
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so both are needed before
                // setStatusBarColor.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(colorDark);
            }

        } catch (Exception ex){
            CrashlyticsUtil.logException(ex);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    private void setupRecyclerView() {
        try {
            LinearLayoutManager linearLayoutManager= new LinearLayoutManager(mContext);
            this.recyclerViewRoutineTasks.setLayoutManager(linearLayoutManager);
            this.recyclerViewRoutineTasks.setHasFixedSize(false);

            this.mAdapter = new RecyclerViewCompleteTaskAdapter(mActivity, mCompletedTaskList);
            this.recyclerViewRoutineTasks.setAdapter(this.mAdapter);

            this.mAdapter.setOnItemClickListener(new MyOnItemClickListener() {

                // Shared by every click on this listener. The tapped icon sets it before the
                // dialog, and the OK lambda reads it later. A view matching none of the three
                // icons keeps the previous status and leaves the title empty.
                int status = App.TASK_STATUS_OPEN;

                @Override
                public void onItemClick(View view, int position) {
                    final CompletedTask item = (CompletedTask) mAdapter.getItem(position);
                    String title = "";

                    if (view.getId() == R.id.imageViewComplete) {
                        title = getString(R.string.label_completed);
                        status = App.TASK_STATUS_COMPLETE;
                    } else if (view.getId() == R.id.imageViewReset) {
                        status = App.TASK_STATUS_OPEN;
                        title = getString(R.string.label_opened);
                    } else if (view.getId() == R.id.imageViewCancel) {
                        status = App.TASK_STATUS_CANCELED;
                        title = getString(R.string.label_canceled);
                    }

                    new CustomAlertDialog.Builder(mActivity)
                            .setTitle(R.string.dialog_title_confirmation)
                            .setMessage(getString(R.string.dialog_confirm_update_status) + " " + title + "?")
                            .setType(CustomAlertDialog.Type.CONFIRM)
                            .setNegativeButton(android.R.string.cancel, Dialog::dismiss)
                            .setPositiveButton(android.R.string.ok, dialog -> {

                                // The task changes only after OK. Cancel leaves the task
                                // untouched.
                                item.setStatus(status);
                                item.setDoneDate(DateUtil.getDateTimeSync());

                                updateTaskWS(item, position);
                                dialog.dismiss();
                            })
                            .setCancelable(false)
                            .show();
                }
            });

            if (mCompletedTaskList != null && mCompletedTaskList.size() > 0) {
                haveResultView();
            } else {
                noResultView();
            }

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Leaves the progress bar alone; onCreate has already hidden it.
     */
    private void haveResultView() {
        if (mActivity != null) {

            recyclerViewRoutineTasks.setVisibility(View.VISIBLE);
            includeEmptyList.setVisibility(View.GONE);
        }
    }

    private void noResultView() {
        if (mActivity != null) {
            progressBarLoading.setVisibility(View.GONE);

            recyclerViewRoutineTasks.setVisibility(View.GONE);
            includeEmptyList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so only the home/up item reaches
        // onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Without a successful remote save the result stays the Activity default, and the list
        // screen does not reload.
        if(updateValues) {
            setResult(Activity.RESULT_OK);
        }
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private void updateTaskWS(CompletedTask completedTask, int position) {
        // With no connection nothing is saved, but the task already carries the new status and
        // done date from the dialog callback.
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            NetworkUtil.showDialogNotConected(this, false, false);
            return;
        }

        CompletedTaskDao completedTaskDao = null;
        try {
            completedTaskDao = new CompletedTaskDao(mContext);

            // Completed and canceled tasks are inserted or updated locally, and an open task has
            // its local row deleted. Any other status changes nothing locally.
            if(completedTask.getStatus() == App.TASK_STATUS_COMPLETE
                    || completedTask.getStatus() == App.TASK_STATUS_CANCELED) {
                completedTaskDao.insertOrUpdate(completedTask);
            } else if(completedTask.getStatus() == App.TASK_STATUS_OPEN) {
                completedTaskDao.delete(completedTask);
            }

            // Redraws only the changed row.
            mAdapter.notifyItemChanged(position);

            // The subtitle shows the report's recalculated points after the task change.
            actionBar.setSubtitle(getString(R.string.label_points) + ": " + mRoutineTaskReport.getPointsUpdated());
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        } finally {
            // Closes the DAO whether or not the local step threw.
            if (completedTaskDao != null) completedTaskDao.close();
        }

        // The remote report save runs even if the local step failed. Success sets updateValues;
        // an error is shown to the user.
        RoutineTaskReportDaoFirestore routineTaskReportDaoFirestore = new RoutineTaskReportDaoFirestore(mActivity);
        // Sends the whole report. The callback runs later, so updateValues may still be false if
        // the user goes back before it arrives.
        routineTaskReportDaoFirestore.createOrUpdateRoutineTaskReport(mRoutineTaskReport, new CallbackDaoListener() {
            @Override
            public void onSuccess(String response) {
                updateValues = true;
            }

            @Override
            public void onError(String errorMessage) {
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            }
        });

        //firebase sync
        FirebaseDAO.saveCompleteTask(completedTask);
    }
}
