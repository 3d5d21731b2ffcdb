/*
 * Builds a vertical stepper form for a new routine task. It loads the saved routines first and
 * only then creates the steps, because the routine step is built from that list. onCreate reads an
 * optional dependent and routine from the intent as preselected values and starts LoadStepsTask;
 * its onPostExecute calls configSteps, which creates the steps and starts the form. The dependent
 * and task steps open separate picker screens, whose results come back through onActivityResult
 * under request codes 1 and 2. Back and up ask for confirmation once any step holds data.
 */
package br.com.melmera.rotinadivertida.view.managetasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityAddTaskBinding;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.formsteps.SelectDependentStep;
import br.com.melmera.rotinadivertida.helpers.formsteps.SelectRoutineStep;
import br.com.melmera.rotinadivertida.helpers.formsteps.SelectStarsStep;
import br.com.melmera.rotinadivertida.helpers.formsteps.SelectTaskStep;
import br.com.melmera.rotinadivertida.helpers.formsteps.TaskDescriptionStep;
import br.com.melmera.rotinadivertida.helpers.formsteps.TaskTimeStep;
import br.com.melmera.rotinadivertida.helpers.utils.AlertUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CustomAlertDialog;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RoutineTaskWebClient;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import ernestoyaquello.com.verticalstepperform.Step;
import ernestoyaquello.com.verticalstepperform.VerticalStepperFormView;
import ernestoyaquello.com.verticalstepperform.listener.StepperFormListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stepper form for creating a routine task from seven steps: dependents, task, start hour, end
 * hour, points, note and routines. The task is saved through RoutineTaskWebClient for every chosen
 * dependent and routine.
 */
public class AddTaskActivity extends BaseActivity implements StepperFormListener {

    // tag for logging
    public final String TAG = AddTaskActivity.class.getSimpleName();

    // components
    public SelectDependentStep dependentStep;
    public SelectTaskStep taskStep;
    public TaskTimeStep hourStep;
    public TaskTimeStep endHourStep;
    public SelectStarsStep pointsStep;
    public TaskDescriptionStep noteStep;
    public SelectRoutineStep routineStep;
    public VerticalStepperFormView stepperFormView;

    /**
     * Set by LoadStepsTask before configSteps runs; it stays null if the read threw.
     */
    public List<Routine> routines;
    public Routine selectedRoutine;
    public Dependent selectedDependent;
    /**
     * Shared by the loading and saving phases; onPause and onStop dismiss it and set it to null.
     */
    public ProgressDialog progressDialog;

    // activity
    public Activity activity = this;
    public Context context = this;

    private ActivityAddTaskBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            /**
             * Called when the activity is first created.
             */
            binding = ActivityAddTaskBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            AnalyticsTracker.sendScreenName(this, "parent / manage tasks / task create");
            // Both extras are optional: the dependent becomes the dependent step's starting value
            // and the routine becomes the suggested routine in configSteps.
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("extraDependentObj")) {
                    selectedDependent = (Dependent) getIntent().getSerializableExtra("extraDependentObj");
                }
                if (getIntent().hasExtra("extraRoutineObj")) {
                    selectedRoutine = (Routine) getIntent().getSerializableExtra("extraRoutineObj");
                }
            }
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_add_task_to_routine));
            // The steps are not built here; configSteps runs only after the routines have been
            // read.
            new LoadStepsTask().execute();
        } catch (Exception e) {
            // Any failure while setting up the screen closes it.
            CrashlyticsUtil.logException(e);
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is dismissed when the screen pauses or stops, and because the field is
        // nulled, a later AlertUtil.closeDialog call on it receives null.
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
        // Only the home button is handled; other items return false without reaching the
        // superclass.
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
     * exitForm(true) closes at once. exitForm(false) shows the discard dialog instead when any
     * step is completed, and closes directly when no step is completed or before configSteps has
     * set stepperFormView.
     */
    public final void exitForm(boolean isDiscarded) {
        // check is discarded
        if (!isDiscarded) {
            boolean withData = false;
            // A step marked as completed holds data
            if (stepperFormView != null && stepperFormView.isAnyStepCompleted()) {
                withData = true;
            }
            // check has filled data
            if (withData) {
                onCancelledForm();
                return;
            }
        }
        Util.hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    // asks whether the filled form should be discarded
    @Override
    public void onCancelledForm() {
        // The dialog cannot be cancelled by tapping outside it, so one of its two buttons must be
        // chosen. Discard calls exitForm(true) and Cancel calls
        // cancelFormCompletionOrCancellationAttempt on the form.
        AnalyticsTracker.sendScreenName(this, "parent / manage tasks / task discard");
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle(R.string.add_task_discard_task_title);
        builder.setMessage(R.string.add_task_discard_task_info);
        builder.setType(CustomAlertDialog.Type.WARNING);
        builder.setPositiveButton(R.string.btn_discard, dialog -> exitForm(true));
        builder.setNegativeButton(R.string.btn_cancel, dialog -> stepperFormView.cancelFormCompletionOrCancellationAttempt());
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Request code 1 marks dependent selection, and onActivityResult matches it.
     */
    public void openDependentSelection() {
        Intent intent = new Intent(context, StepSelectDependentActivity.class);
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void openTaskSelection() {
        Intent intent = new Intent(context, StepSelectTaskActivity.class);
        // request code 2: task selection
        activity.startActivityForResult(intent, 2);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, a result code other than RESULT_OK, or no expected
        // extra are ignored.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey(StepSelectDependentActivity.EXTRA_DEPENDENT_OBJ)) {
                    Dependent dependent = (Dependent) data.getExtras().getSerializable(StepSelectDependentActivity.EXTRA_DEPENDENT_OBJ);
                    if(dependentStep != null) {
                        // The picked dependent joins the dependents already chosen in the step.
                        List<Dependent> dependents = dependentStep.getStepData().dependentList;
                        // Dependents are matched by id, so picking the same one twice leaves the
                        // list unchanged; e.g. ids [4, 7] plus 7 stays [4, 7], while plus 9
                        // becomes [4, 7, 9].
                        if (dependents.stream().noneMatch(d -> d.getId() == dependent.getId())) {
                            dependents.add(dependent);
                        }
                        dependentStep.restoreStepData(new SelectDependentStep.StepHolder(dependents));
                    }
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("extraTaskRoutineObj")) {
                    TaskRoutine taskRoutine = (TaskRoutine) data.getExtras().getSerializable("extraTaskRoutineObj");
                    if(taskStep != null) {
                        taskStep.restoreStepData(new SelectTaskStep.StepHolder(taskRoutine));
                    } else {
                        // If the steps were never built, a returned task closes the screen without
                        // the discard prompt.
                        exitForm(true);
                    }
                }
            }
        }
    }

    // saves the task built from the form steps
    @Override
    public void onCompletedForm() {
        try {
            AnalyticsTracker.sendEvent(context, "RoutineTask", "value", "task add confirm");
            // The saving dialog is kept in progressDialog so each callback and the offline branch
            // can close it.
            progressDialog = AlertUtil.showDialog(context, this.getString(R.string.msg_saving_data));
            // Create routine task object
            RoutineTask task = new RoutineTask();
            task.setTaskId(taskStep.getStepData().taskRoutine.getId());
            task.setTask(taskStep.getStepData().taskRoutine);
            task.setPoints(pointsStep.getStepData().points);
            task.setNote(noteStep.getStepData());
            // The start hour falls back to "--:--" when its hour or minute is missing; e.g. 8 and
            // 5 go to DateUtil.formatHour, while null and 5 keep the placeholder.
            String time = "--:--";
            Integer hour = hourStep.getStepData().hour;
            Integer minute = hourStep.getStepData().minutes;
            if(hour != null && minute != null) {
                time = DateUtil.formatHour(hour, minute);
            }
            task.setHour(time);
            // The end hour is taken as the step formats it, with no placeholder fallback here.
            task.setEndHour(endHourStep.getStepData().getFormatedTime());
            ArrayList<Integer> routineIds = routineStep.getStepData();
            List<Dependent> dependents = dependentStep.getStepData().dependentList;
            // Only ids are sent, one for each chosen dependent, in the step's order.
            ArrayList<Integer> dependentIds = new ArrayList<>();
            for(Dependent dep : dependents) {
                dependentIds.add(dep.getId());
            }
            // When offline, no request is made; the dialog closes and the form is reopened for
            // another attempt.
            if (!NetworkUtil.hasInternetConnection(context)) {
                AlertUtil.closeDialog(progressDialog);
                NetworkUtil.showDialogNotConected(this, false, false);
                stepperFormView.cancelFormCompletionOrCancellationAttempt();
                return;
            }
            RoutineTaskWebClient.postRoutineTaskToManyDependentsAndRoutines(context, dependentIds, routineIds, task, new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    AlertUtil.closeDialog(progressDialog);
                    RoutineTaskDao routineTaskDao = null;
                    try {
                        // The created routine tasks are cached locally; a database failure is
                        // only logged and the screen still closes.
                        List<RoutineTask> routineTasks = response.getData().getRoutineTasks();
                        if (routineTasks != null) {
                            routineTaskDao = new RoutineTaskDao(context);
                            for (RoutineTask routineTask : routineTasks) {
                                routineTaskDao.insert(routineTask);
                            }
                        }
                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                    } finally {
                        // The DAO is closed in finally only if it was created, which happens only
                        // when the response held a list.
                        if (routineTaskDao != null) {
                            routineTaskDao.close();
                        }
                    }
                    Util.showShortToastMessage(activity, response.getMessage());
                    // RESULT_OK tells the screen that started this one that a task was saved.
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }

                @Override
                public void onError(int code, String message) {
                    AlertUtil.closeDialog(progressDialog);
                    Util.showSnackbar(activity, code + " - " + message);
                    // Gives the form its buttons back so the user can try again.
                    stepperFormView.cancelFormCompletionOrCancellationAttempt();
                }

                @Override
                public void onUnauthorized(int code, String message) {
                    AlertUtil.closeDialog(progressDialog);
                    Util.showShortToastMessage(activity, code + " - " + message);
                    // An unauthorized reply signs the user out through App.logout instead of
                    // reopening the form.
                    App.logout(context);
                }
            });
        } catch (Exception e) {
            // Any exception while reading the steps or sending the task ends in a generic
            // snackbar.
            CrashlyticsUtil.logException(e);
            Util.showSnackbar(this, getString(R.string.msg_error_complete_request));
        }
    }

    private void configSteps() {
        try {
            // get steps titles
            String[] stepsTitles = App.getStepsTitlesList(context);
            // Titles are read by index 0 to 6. They are ordered dependent, task, start hour, end
            // hour, points, note, routine.
            Log.d(TAG, "===> configSteps: " + stepsTitles.length);
            // The routine from the intent, if any, is the only suggested routine id; with none,
            // the suggestion list is empty.
            ArrayList<Integer> sugestedRoutineIds = new ArrayList<>();
            if (selectedRoutine != null) {
                sugestedRoutineIds.add(selectedRoutine.getId());
            }
            // Create the steps
            dependentStep = new SelectDependentStep(stepsTitles[0], selectedDependent, context, this::openDependentSelection);
            taskStep = new SelectTaskStep(stepsTitles[1], context, this::openTaskSelection);
            hourStep = new TaskTimeStep(stepsTitles[2], context);
            endHourStep = new TaskTimeStep(stepsTitles[3], context);
            pointsStep = new SelectStarsStep(stepsTitles[4], getString(R.string.label_points_hint), context);
            noteStep = new TaskDescriptionStep(stepsTitles[5], context);
            routineStep = new SelectRoutineStep(stepsTitles[6], routines, sugestedRoutineIds, context);
            // Find the form view
            stepperFormView = binding.verticalStepperFormView;
            // The array order sets the order in which the steps appear and matches the title
            // indexes used above.
            Step[] steps = {dependentStep, taskStep, hourStep, endHourStep, pointsStep, noteStep, routineStep};
            // Set up the form with the steps and this activity
            stepperFormView.setup(this, steps).init();
        } catch (Exception e) {
            // Any failure while creating the steps, such as fewer than seven titles making an
            // index go out of range, closes the screen.
            CrashlyticsUtil.logException(e);
            finish();
        }
    }

    /**
     * The routine read runs off the main thread; onPreExecute and onPostExecute run on the main
     * thread, so the dialog and configSteps run there.
     */
    public class LoadStepsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            progressDialog = AlertUtil.showDialog(context, getString(R.string.msg_loading_data));
        }

        @Override
        public Void doInBackground(Void... params) {
            RoutineDao routineDao = null;
            try {
                // Get routines
                routineDao = new RoutineDao(context);
                routines = routineDao.getAll(true);
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(activity, getString(R.string.msg_error_complete_request));
            } finally {
                if (routineDao != null) {
                    // The DAO is closed whether or not the read succeeded.
                    routineDao.close();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void results) {
            // configSteps runs even after a failed read, with routines still null.
            AlertUtil.closeDialog(progressDialog);
            configSteps();
        }
    }
}
