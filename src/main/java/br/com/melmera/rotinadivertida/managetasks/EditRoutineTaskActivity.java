/*
 * Lets the user edit one scheduled task in a dependent's routine: its task, time, note and star
 * points, and which of the dependent's routines get the change. onCreate reads the Routine,
 * Dependent and RoutineTask from the intent extras, fills the form, then runs LoadRoutinesTask.
 * That task builds one checkbox per routine, and the boxes keep selectedRoutineIds in step. Saving
 * with one routine selected sends a single update through RoutineTaskSync. With more selected,
 * UpdateRoutineTasksTask first looks up the stored routine tasks that match the original task and
 * hour in those routines, then sends one batch update. The static helpers take the activity as a
 * parameter to switch between the save button and the progress bars, report errors, or close the
 * screen with a result.
 */
package br.com.melmera.rotinadivertida.managetasks;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;

import app.core.common.base.BaseActivity;
import app.core.common.base.callback.SaveRoutineTaskCallback;
import app.core.common.base.callback.UpdateTasksCallback;
import app.core.common.base.api.service.RoutineTaskSync;
import app.core.common.base.util.Analytics;
import app.core.common.base.util.DateFormatter;
import app.core.common.base.util.MessageUtil;
import app.core.common.base.util.NetworkUtils;
import app.core.common.base.dao.RoutineDao;
import app.core.common.base.dao.RoutineTaskStore;

import b.b.k.a_2;

import d.p.b.u;

import java.util.ArrayList;
import java.util.List;

public class EditRoutineTaskActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout taskLayout;
    public EditText hourInput;
    public EditText noteInput;
    public LinearLayout routinesLayout;
    public ImageView taskImage;
    public TextView taskTitle;
    public CheckBox selectAllBox;
    public ProgressBar horizontalProgress, loadingProgress;
    public Button saveButton;
    public RatingBar ratingBar;
    public TextView starsLabel;

    /**
     * Both refer to this activity, so lambdas and the inner AsyncTask classes can reach it without
     * qualifying this.
     */
    public Activity thisActivity = this;
    public Context context = this;
    /**
     * Holds one checkbox per loaded routine, in load order; the select-all box walks this list.
     */
    public List<CheckBox> checkBoxes = new ArrayList<>();
    public List<Routine> routines = new ArrayList<>();
    /**
     * Ids of the routines whose boxes are checked. Save stops with an alert while this is empty
     * and takes the batch path when it holds more than one id.
     */
    public List<Integer> selectedRoutineIds = new ArrayList<>();
    public Dependent dependent;
    public TaskRoutine taskRoutine;
    /**
     * The time chosen so far, parsed from routineTask.hour at start and replaced by each picker
     * selection. Save formats these fields, not the hour input's text.
     */
    public int hour, minute;
    /**
     * originalHour and taskId are taken before any edit, so the batch lookup can still find the
     * stored records after routineTask.hour or routineTask.taskId change.
     */
    public String originalHour;
    public int taskId;
    public Routine routine;
    public RoutineTask routineTask;


    @Override
    public void onBackPressed() {
        // onCreate also calls this to leave the screen when a required extra is missing.
        MessageUtil.hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_edit_routine_task);
            Analytics.setScreen(thisActivity,
                    "parent / manage tasks / routine task edit");

            // Each extra is read only when present. The Dependent and RoutineTask are required and
            // checked below; the Routine is only read here.
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("extraRoutineObj"))
                    routine = (Routine)getIntent().getSerializableExtra("extraRoutineObj");
                if (getIntent().hasExtra("extraDependentObj"))
                    dependent = (Dependent) getIntent().getSerializableExtra("extraDependentObj");
                if (getIntent().hasExtra("extraRoutineTaskObj"))
                    routineTask = (RoutineTask) getIntent().getSerializableExtra("extraRoutineTaskObj");
            }
            if (dependent == null) {
                MessageUtil.showMessage(thisActivity,
                        getString(R.string.routine_msg_error_no_selected_dependent));
                onBackPressed();
                return;
            }
            if (routineTask == null) {
                MessageUtil.showMessage(thisActivity,
                        getString(R.string.routine_msg_error_no_selected_task));
                onBackPressed();
                return;
            }

            // Captured once, before the task picker or save can overwrite routineTask.
            taskId = routineTask.taskId;
            originalHour = routineTask.hour;

            Toolbar myToolbar = findViewById(R.id.toolbar);
            y(myToolbar);
            a_2 actionBar = this.v();
            actionBar.m(true);
            actionBar.q(getString(R.string.title_screen_routine_task));
            actionBar.p(dependent.name);

            taskLayout = (RelativeLayout) findViewById(R.id.relativeLayoutTask);
            taskImage = (ImageView) findViewById(R.id.imageViewTaskImage);
            taskTitle = (TextView) findViewById(R.id.textViewTaskTitle);
            hourInput = (EditText) findViewById(R.id.editTextHour);
            noteInput = (EditText) findViewById(R.id.editTextNote);
            routinesLayout = (LinearLayout) findViewById(R.id.linearLayoutRoutines);
            selectAllBox = (CheckBox) findViewById(R.id.checkboxSelectAll);
            horizontalProgress = (ProgressBar) findViewById(R.id.progressBarHorizontalLoading);
            loadingProgress = (ProgressBar) findViewById(R.id.progressBarLoading);
            saveButton = (Button) findViewById(R.id.btnSave);
            ratingBar = (RatingBar) findViewById(R.id.ratingBarStars);
            starsLabel = (TextView) findViewById(R.id.textViewStarsLabel);

            taskLayout.setOnClickListener(this);
            hourInput.setOnClickListener(this);
            selectAllBox.setOnClickListener(this);
            saveButton.setOnClickListener(this);

            hourInput.setText(routineTask.getFormattedHour(context));
            noteInput.setText(routineTask.note);
            ratingBar.setRating((float)routineTask.getPoints());
            // The listener keeps the label in step with the stars; the direct call sets the first
            // label and clamps a stored value below one star.
            ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> updateStarsLabel());
            updateStarsLabel();

            taskRoutine = routineTask.task;
            // The hour is stored as "HH:mm", so "07:30" gives hour 7 and minute 30. A value
            // without a colon, or one that is not numeric, throws, and the catch below closes the
            // screen.
            String[] hourStr = routineTask.hour.split(":");
            hour = Integer.parseInt(hourStr[0]);
            minute = Integer.parseInt(hourStr[1]);
            showTask(routineTask.task);

            // Runs after the form is filled because its query uses routineTask's task id and hour.
            new LoadRoutinesTask().execute();
        } catch (Exception e) {
            x.c1(e);
            finish();
        }
    }

    /**
     * Truncates the rating to whole stars, so 3.5 reads as 3. Any value outside 1 to 5, such as 0,
     * resets the bar to one star and shows the one-star label.
     */
    public final void updateStarsLabel() {
        try{
            switch ((int)ratingBar.getRating()) {
                case 5:
                    starsLabel.setText(getString(R.string.label_points_5));
                    break;
                case 4:
                    starsLabel.setText(getString(R.string.label_points_4));
                    break;
                case 3:
                    starsLabel.setText(getString(R.string.label_points_3));
                    break;
                case 2:
                    starsLabel.setText(getString(R.string.label_points_2));
                    break;
                case 1:
                    starsLabel.setText(getString(R.string.label_points_1));
                    break;
                default:
                    ratingBar.setRating(1f);
                    starsLabel.setText(getString(R.string.label_points_1));
                    break;
            }
        } catch (Exception e){
            x.c1(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used when opening SelectTaskActivity; cancelled or other
        // results are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                taskRoutine = (TaskRoutine) data.getSerializableExtra("extraTaskRoutineObj");
                showTask(taskRoutine);
                // Only routineTask changes here; the activity's taskId field keeps the original id
                // for the batch lookup.
                routineTask.task = taskRoutine;
                routineTask.taskId = taskRoutine.id;
            } catch (Exception e) {
                x.c1(e);
                MessageUtil.showMessage(thisActivity, getString(R.string.msg_error_complete_request));
            }
        }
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
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view with one of the bound controls.
        if (v.equals(taskLayout)){

            Intent intent = new Intent(context, SelectTaskActivity.class);
            intent.putExtra("extraDependentObj", dependent);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        } else if (v.equals(hourInput)){

            TimePickerDialog timePickerDialog = new TimePickerDialog(context, (view, hourOfDay, minute) -> {
                hour = hourOfDay;
                EditRoutineTaskActivity.this.minute = minute;

                String txtHour = DateFormatter.formatTime(hour, EditRoutineTaskActivity.this.minute);
                // When x.L0(context) returns true, the text is converted with toTwelveHour and the
                // dialog opens with its 24-hour flag off; otherwise both use 24-hour time.
                if (x.L0(context))
                    txtHour = DateFormatter.toTwelveHour(txtHour);
                hourInput.setText(txtHour);
            }, hour, minute, !x.L0(context));
            timePickerDialog.show();

        } else if (v.equals(selectAllBox)) {

            // Only enabled boxes follow select-all, so the current routine's box, disabled and
            // checked on load, stays selected when select-all is cleared.
            for (CheckBox chk : checkBoxes) {
                if (chk.isEnabled())
                    chk.setChecked(selectAllBox.isChecked());
            }

        } else if (v.equals(saveButton)) {

            try {
                // The time comes from the hour and minute fields set by the picker, not from the
                // input's text.
                String hour = DateFormatter.formatTime(this.hour, minute);
                String note = noteInput.getText().toString();
                int rating = (int)ratingBar.getRating();
                // The rating is truncated and raised to at least one point, so 0.5 stars saves as
                // 1.
                if (rating < 1)
                    rating = 1;
                MessageUtil.hideKeyboard(this); // close keyboard

                if (MessageUtil.isEmpty(hour)) {
                    MessageUtil.showAlert(thisActivity,
                            getString(R.string.routine_task_msg_empty_hour));
                    hourInput.requestFocus();
                    return;
                }
                if (selectedRoutineIds.size() <= 0) {
                    MessageUtil.showAlert(thisActivity,
                            getString(R.string.routine_task_msg_empty_routine));
                    routinesLayout.requestFocus();
                    return;
                }

                // The edits are written into routineTask before either path, so both send the new
                // values.
                routineTask.hour = hour;
                routineTask.note = note;
                routineTask.points = rating;

                Analytics.logEvent(context,
                        "RoutineTask",
                        "value",
                        "task edit confirm");

                // With more than one checked routine, the batch task updates the matching routine
                // task in each of them. With exactly one, only this routineTask in the current
                // routine is updated.
                if (selectedRoutineIds.size() > 1)
                    new UpdateRoutineTasksTask(true).execute();
                else {
                    RoutineTask task = routineTask;
                    // When offline, a dialog is shown, nothing is sent and the form stays
                    // editable.
                    if (!NetworkUtils.isOnline(context))
                        NetworkUtils.showOfflineDialog(this, false, false);
                    else {
                        showLoading();
                        RoutineTaskSync.updateRoutineTask(context,
                                routine.id,
                                task,
                                new SaveRoutineTaskCallback(this));
                    }
                }
                } catch (Exception e) {
                    x.c1(e);
                    MessageUtil.showAlert(thisActivity,
                            getString(R.string.msg_error_complete_request));
                    // Brings the save button back and hides the progress bars so the user can try
                    // again.
                    showControls();
            }

        }
    }

    /**
     * Removing through Integer.valueOf calls List.remove(Object), which drops the matching id
     * instead of treating it as an index. For ids [4, 9], unchecking routine 9 removes 9 rather
     * than failing on index 9. Unchecking an id that is not listed leaves the list unchanged.
     */
    public void toggleRoutine(Routine routine, CompoundButton chk, boolean checked) {
        if (checked)
            selectedRoutineIds.add(routine.id);
        else if (selectedRoutineIds.size() > 0)
            selectedRoutineIds.remove(Integer.valueOf(routine.id));
    }

    public static void restoreControls(EditRoutineTaskActivity activity)
    {
        activity.showControls();

    }



    /**
     * Sets RESULT_OK before finishing, so an activity that opened this one for a result sees the
     * edit as done.
     */
    public static void finishWithMessage(EditRoutineTaskActivity activity, String message) {
        activity.showControls();
        MessageUtil.showMessage(activity.thisActivity, message);

        activity.setResult(RESULT_OK);
        activity.finish();
    }

    public final void showTask(TaskRoutine task) {
        if (!MessageUtil.isEmpty(task.image))
            u.d().e(task.image).c(taskImage, null);
        taskTitle.setText(task.getTitle(context));
    }

    public final void showLoading() {
        saveButton.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
        horizontalProgress.setVisibility(View.VISIBLE);
    }

    public final void showControls() {
        saveButton.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        horizontalProgress.setVisibility(View.GONE);
    }

    public static void startLoading(EditRoutineTaskActivity activity) {
        activity.showLoading();
    }

    /**
     * Joins status and text, so 404 and "Not found" show "404 - Not found". Only the circular
     * progress bar is hidden; the save button is left as it was.
     */
    public static void showError(EditRoutineTaskActivity activity, int status, String msg) {
        try {
            activity.loadingProgress.setVisibility(View.GONE);
            String message = status  + " - " + msg;
            MessageUtil.showAlert(activity.thisActivity, message);
        } catch (Exception e) {
            x.c1(e);
        }
    }

    public class LoadRoutinesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            EditRoutineTaskActivity.this.loadingProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... param) {
            try {
                // Runs off the main thread and filters by dependent, current task id and current
                // hour. The task returns nothing; its result reaches onPostExecute through the
                // routines field.
                RoutineDao routineDao = new RoutineDao(context);
                routines = routineDao.getRoutines(
                        dependent.id,
                        routineTask.task.id,
                        routineTask.hour);
            } catch (Exception e) {
                x.c1(e);
                MessageUtil.showMessage(thisActivity, getString(R.string.msg_error_complete_request));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the main thread, so the checkboxes can be built and added here.
            EditRoutineTaskActivity.this.loadingProgress.setVisibility(View.GONE);
            for (Routine routine: EditRoutineTaskActivity.this.routines) {
                try {
                    LayoutInflater inflater = getLayoutInflater();
                    CheckBox chk = (CheckBox) inflater.inflate(R.layout.list_item_checkbox, null);

                    chk.setText(routine.getTitle(context));
                    // The listener is attached before the current routine's box is checked below,
                    // so that setChecked fires it and adds the current routine's id to
                    // selectedRoutineIds. In the other order, a save would find no routine
                    // selected.
                    chk.setOnCheckedChangeListener((buttonView, isChecked) ->
                            toggleRoutine(routine, buttonView, isChecked)
                    );
                    checkBoxes.add(chk);
                    routinesLayout.addView(chk);

                    // The box for the routine being edited is locked and checked, so that routine
                    // always stays in the selection.
                    if (routine != null)
                        if (EditRoutineTaskActivity.this.routine != null)
                            if (EditRoutineTaskActivity.this.routine.id == routine.id) {
                                chk.setEnabled(false);
                                chk.setChecked(true);
                            }
                } catch (Exception e) {
                    x.c1(e);
                }
            }
        }
    }


    public class UpdateRoutineTasksTask extends AsyncTask<Void, Void, Void> {
        /**
         * The flag is accepted but not stored.
         */
        public UpdateRoutineTasksTask(boolean chk) { }

        public List<RoutineTask> updatedTasks = new ArrayList<>();

        @Override
        public void onPreExecute() {
            EditRoutineTaskActivity.startLoading(EditRoutineTaskActivity.this);
        }

        @Override
        public Void doInBackground(Void... param) {
            try {
                RoutineTaskStore taskStore = new RoutineTaskStore(context);
                // The lookup uses the original task id and hour captured in onCreate, because
                // routineTask may already hold the edited values.
                updatedTasks = taskStore.getRoutineTasks(
                        dependent.id, taskId, originalHour, selectedRoutineIds);
            } catch (Exception e) {
                x.c1(e);
                MessageUtil.showMessage(thisActivity, getString(R.string.msg_error_complete_request));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // A null or empty lookup result shows an error, and no update is sent.
            if (updatedTasks != null && updatedTasks.size() > 0) {

                EditRoutineTaskActivity activity = EditRoutineTaskActivity.this;
                List<RoutineTask> tasks = updatedTasks;
                // The shared values come from routineTask, which save has already updated with the
                // edits.
                RoutineTask rt = activity.routineTask;
                int dependentId = rt.dependentId;
                int taskId = rt.taskId;
                String hour = rt.hour;
                String note= rt.note;
                int points = rt.getPoints();

                if (!NetworkUtils.isOnline(activity.context))
                    NetworkUtils.showOfflineDialog(activity, false, false);
                else {
                    // The ids sent are those of the stored routine tasks, not of the routines. For
                    // example, if routines 2 and 5 match routine tasks 11 and 17, then [11, 17] is
                    // sent with the shared time, note and points.
                    ArrayList<Integer> selectedRoutineIdList = new ArrayList<>();
                    for (RoutineTask currentRoutineTask: tasks)
                        selectedRoutineIdList.add(currentRoutineTask.id);

                    activity.showLoading();
                    RoutineTaskSync.updateRoutineTasks(activity.context,
                                selectedRoutineIdList, dependentId, taskId, hour, note, points,
                                new UpdateTasksCallback(activity, tasks));
                }
            } else
                MessageUtil.showMessage(thisActivity, getString(R.string.msg_error_complete_request));
        }
    }

}
