package br.com.melmera.rotinadivertida.managetasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;

import app.shared.core.common.BaseActivity;
import app.shared.core.common.steps.DependentStep;
import app.shared.core.common.steps.HourStep;
import app.shared.core.common.steps.NoteStep;
import app.shared.core.common.steps.PointsStep;
import app.shared.core.common.steps.RoutineStep;
import app.shared.core.common.steps.TaskStep;
import app.shared.core.common.callback.SaveTaskCallback;
import app.shared.core.common.api.service.RoutineTaskSync;
import app.shared.core.common.util.Analytics;
import app.shared.core.common.util.DateFormatter;
import app.shared.core.common.util.DialogBuilder;
import app.shared.core.common.util.MessageUtil;
import app.shared.core.common.util.NetworkUtils;
import app.shared.core.common.dao.RoutineDao;

import ernestoyaquello.com.verticalstepperform.VerticalStepperFormView;

import f.a.a.i_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stepper form for creating a routine task from six steps: dependents, task, hour, points, note
 * and routines. The task is saved through RoutineTaskSync.
 */
public class AddTaskActivity extends BaseActivity implements f.a.a.r.a_2 {

    // tag for logging
    public final String TAG = AddTaskActivity.class.getSimpleName();

    // components
    public DependentStep dependentStep;
    public TaskStep taskStep;
    public HourStep hourStep;
    public PointsStep pointsStep;
    public NoteStep noteStep;
    public RoutineStep routineStep;
    public VerticalStepperFormView stepperFormView;

    public List<Routine> routines;
    public Routine selectedRoutine;
    public Dependent selectedDependent;
    public ProgressDialog progressDialog;

    // activity
    public Activity activity = this;
    public Context context = this;

    /**
     * Routines load in a background task and the steps are built in its onPostExecute, so
     * stepperFormView and the steps stay null until then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            /**
             * Called when the activity is first created.
             */
            //1
            setContentView(R.layout.activity_add_task);
            Analytics.trackScreen(this, "parent / manage tasks / task create");
            //2
            if (getIntent().getExtras() != null) {
                // Both extras are optional. A missing one only leaves its step without a
                // preselection.
                if (getIntent().hasExtra("extraDependentObj")) {
                    selectedDependent = (Dependent) getIntent().getSerializableExtra("extraDependentObj");
                }
                if (getIntent().hasExtra("extraRoutineObj")) {
                    selectedRoutine = (Routine) getIntent().getSerializableExtra("extraRoutineObj");
                }
            }
            //3
            Toolbar toolbar = findViewById(R.id.toolbar);
            y(toolbar);
            //4
            b.b.k.a_2 actionBar = v();
            actionBar.m(true);
            actionBar.q(getString(R.string.title_screen_add_task_to_routine));
            //5
            new LoadStepsTask().execute();
        } catch (Exception e) {
            x.c1(e);
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is dismissed when leaving the foreground so no dialog stays attached to a
        // window that is going away. Clearing the field makes a later call skip it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitForm(false);
            return true;
        }
        // else
        return false;
    }

    @Override
    public void onBackPressed() {
        exitForm(false);
    }

    /**
     * With isDiscarded false, the screen closes directly only when no step holds data. Otherwise
     * the discard dialog is shown. Passing true skips the check.
     */
    public final void exitForm(boolean isDiscarded) {
        // check is discarded
        if (!isDiscarded) {
            boolean withData = false;
            // For each step check data
            if (stepperFormView.i()) {
                // check displayed steps
                for (int i = 0; i < stepperFormView.g.size(); i++) {
                    // check has data
                    if (stepperFormView.g.get(i).a.e) {
                        withData = true;
                        break;
                    }
                }
            }
            // check has filled data
            if (withData) {
                // Returning keeps the activity open until the user answers the dialog.
                F();
                return;
            }
        }
        MessageUtil.hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    // asks whether the filled form should be discarded
    public void F() {
        Analytics.trackScreen(this, "parent / manage tasks / task discard");
        DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(context);
        builder.setTitle(R.string.add_task_discard_task_title);
        builder.setMessage(R.string.add_task_discard_task_info);
        builder.setType(DialogBuilder.DialogType.WARNING);
        // Discard calls exitForm(true) so the data check is skipped and the screen closes.
        builder.setPositiveButton(R.string.btn_discard, dialog -> exitForm(true));
        builder.setNegativeButton(R.string.btn_cancel, dialog -> stepperFormView.e());
        // Not cancelable, so the user must choose discard or cancel.
        builder.cancelable = false;
        builder.show();
    }

    public void openTaskSelection() {
        // Request code 2 must match the check in onActivityResult.
        Intent intent = new Intent(context, StepSelectTaskActivity.class);
        // request code 2: task selection
        activity.startActivityForResult(intent, 2);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a result other than RESULT_OK, or a missing task extra is
        // ignored.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("extraTaskRoutineObj")) {
                    TaskRoutine taskRoutine = (TaskRoutine) data.getExtras().getSerializable("extraTaskRoutineObj");
                    if(taskStep != null) {
                        taskStep.w(new TaskStep.SelectedTask(taskRoutine));
                    } else {
                        // If the task step does not exist yet, the form closes without the discard
                        // prompt.
                        exitForm(true);
                    }
                }
            }
        }
    }

    // saves the task built from the form steps
    public void L() {
        try {
            Analytics.trackValue(context, "RoutineTask", "value", "task add confirm");
            progressDialog = x.U1(context, this.getString(R.string.msg_saving_data));
            // Create routine task object
            RoutineTask task = new RoutineTask();
            task.taskId = taskStep.e().taskRoutine.id;
            task.task = taskStep.e().taskRoutine;
            task.points = pointsStep.points;
            task.note = noteStep.e();
            // "--:--" is stored unless both hour and minute are set.
            String time = "--:--";
            Integer hour = hourStep.hour;
            Integer minute = hourStep.minute;
            if(hour != null && minute != null) {
                time = DateFormatter.formatTime(hour, minute);
            }
            task.hour = time;
            ArrayList<Integer> routineIds = routineStep.selectedRoutineIds;
            List<Dependent> dependents = dependentStep.selectedDependents;
            // Only ids are sent, in the same order as the selected dependents.
            ArrayList<Integer> dependentIds = new ArrayList<>();
            for(Dependent dep : dependents) {
                dependentIds.add(dep.id);
            }
            // Connectivity is checked after the task is built but before the request. The progress
            // dialog shown above must be closed on this early return.
            if (!NetworkUtils.isConnected(context)) {
                x.A(progressDialog);
                NetworkUtils.showNoConnection(this, false, false);
                return;
            }
            // The callback receives the same dependent ids that were sent.
            RoutineTaskSync.addTask(context, dependentIds, routineIds, task, new SaveTaskCallback(this, dependentIds));
        } catch (Exception e) {
            x.c1(e);
            MessageUtil.showWarning(this, getString(R.string.msg_error_complete_request));
        }
    }

    private void configSteps() {
        try {
            // get steps titles
            String[] stepsTitles = getResources().getStringArray(R.array.steps_titles);
            // Titles are read by index 0 to 5, so steps_titles needs at least six entries. They
            // are ordered dependent, task, hour, points, note, routine.
            Log.d(TAG, "===> configSteps: " + stepsTitles.length);
            ArrayList<Integer> sugestedRoutineIds = new ArrayList<>();
            if (selectedRoutine != null) {
                // The routine from the intent becomes the suggested selection. With none, the list
                // stays empty.
                sugestedRoutineIds.add(selectedRoutine.id);
            }
            // Create the steps
            dependentStep = new DependentStep(stepsTitles[0], selectedDependent, context, null);
            taskStep = new TaskStep(stepsTitles[1], context, this::openTaskSelection);
            hourStep = new HourStep(stepsTitles[2], context);
            pointsStep = new PointsStep(stepsTitles[3], getString(R.string.label_points_hint), context);
            noteStep = new NoteStep(stepsTitles[4], context);
            routineStep = new RoutineStep(stepsTitles[5], routines, sugestedRoutineIds, context);
            // Find the form view
            stepperFormView = findViewById(R.id.verticalStepperFormView);
            // Array order sets the order in which the steps are shown.
            i_2[] steps = {dependentStep, taskStep, hourStep, pointsStep, noteStep, routineStep};
            // Set up the form with the steps and this activity
            new f.a.a.a_2(stepperFormView, this, steps).a();
        } catch (Exception e) {
            x.c1(e);
            finish();
        }
    }

    public class LoadStepsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            progressDialog = x.U1(context, getString(R.string.msg_loading_data));
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Get routines
                RoutineDao routineDao = new RoutineDao(context);
                // Runs off the main thread. If loading throws, routines stays null and RoutineStep
                // receives null.
                routines = routineDao.getAll(true);
            } catch (Exception e) {
                x.c1(e);
                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void results) {
            // The loading dialog is closed before the steps are configured.
            x.A(progressDialog);
            configSteps();
        }
    }
}
