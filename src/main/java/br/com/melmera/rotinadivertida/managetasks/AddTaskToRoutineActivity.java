/*
 * Screen that attaches one chosen task to one or more of the user's routines for a given
 * dependent. onCreate reads the dependent, the task and an optional preselected routine from the
 * intent, and closes early if the dependent or the task is missing. It then binds the form and
 * starts LoadRoutinesTask, which reads routines from RoutineDao off the main thread. Each loaded
 * routine becomes a checkbox whose checked state is mirrored in selectedRoutineIds. Save validates
 * the hour and the routine selection, builds a RoutineTask from the form and sends it with the
 * selected ids through RoutineTaskSync, with SaveOldTaskCallback receiving the reply.
 */
package br.com.melmera.rotinadivertida.managetasks;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;

import app.shared.core.common.BaseActivity;
import app.shared.core.common.callback.SaveOldTaskCallback;
import app.shared.core.common.api.service.RoutineTaskSync;
import app.shared.core.common.util.Analytics;
import app.shared.core.common.util.DateFormatter;
import app.shared.core.common.util.MessageUtil;
import app.shared.core.common.util.NetworkUtils;
import app.shared.core.common.dao.RoutineDao;

import java.util.ArrayList;
import java.util.List;

public class AddTaskToRoutineActivity extends BaseActivity implements View.OnClickListener {

    // components
    public ProgressBar progressBar;
    public TextView taskTextView;
    public TextView dependentTextView;
    public TextView starsLabel;
    public EditText hourEditText;
    public EditText noteEditText;
    public RatingBar ratingBar;
    public LinearLayout routinesLayout;
    public CheckBox selectAllCheckBox;
    /**
     * Holds every routine checkbox in creation order so the select-all box can set them all
     * together.
     */
    public List<CheckBox> checkBoxes = new ArrayList<>();
    public Button saveButton;

    // objeto da tarefa
    public TaskRoutine taskRoutine;
    // rotina atualmente selecionada
    public Routine selectedRoutine;

    // Dependente
    public Dependent dependent;

    /**
     * Filled by LoadRoutinesTask on the background thread and read in onPostExecute; if the read
     * throws, it keeps this empty list.
     */
    public List<Routine> routines = new ArrayList<>();
    // rotinas selecionadas
    public List<Integer> selectedRoutineIds = new ArrayList<>();

    // activity
    public Activity activity = this;
    public Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * Called when the activity is first created.
         */
        //1
        setContentView(R.layout.activity_add_task_to_routine);
        Analytics.trackScreen(this, "parent / manage tasks / routine task create");
        //2
        if (getIntent().getExtras() != null) {

            if (getIntent().hasExtra("extraDependentObj")) {
                dependent = (Dependent) getIntent().getSerializableExtra("extraDependentObj");
            }
            if (getIntent().hasExtra("extraTaskRoutineObj")) {
                taskRoutine = (TaskRoutine) getIntent().getSerializableExtra("extraTaskRoutineObj");
            }
            if (getIntent().hasExtra("extraRoutineObj")) {
                selectedRoutine = (Routine) getIntent().getSerializableExtra("extraRoutineObj");
            }
        }
        // The dependent and the task are required because later code reads dependent.name,
        // dependent.id and taskRoutine fields without null checks; without them the screen closes
        // before any view is bound.
        if (dependent == null) {
            MessageUtil.showMessage(this, getString(R.string.routine_msg_error_no_selected_dependent));
            onBackPressed();
            return;
        }
        if (taskRoutine == null) {
            MessageUtil.showMessage(this, getString(R.string.routine_msg_error_no_selected_task));
            onBackPressed();
            return;
        }
        //3
        Toolbar toolbar = findViewById(R.id.toolbar);
        y(toolbar);
        //4
        b.b.k.a_2 actionBar = v();
        actionBar.m(true);
        actionBar.q(getString(R.string.title_screen_add_task_to_routine));
        actionBar.p(taskRoutine.getTitle(context));
        //5
        //titulo da tarefa
        taskTextView = findViewById(R.id.textViewTask);
        // titulo do dependent
        dependentTextView = findViewById(R.id.textViewDependent);
        // input da hora
        hourEditText = findViewById(R.id.editTextHour);
        // input da nota
        noteEditText = findViewById(R.id.editTextNote);
        // layout das rotinas
        routinesLayout = findViewById(R.id.linearLayoutRoutines);
        // checkbox para selecionar todas as rotinas
        selectAllCheckBox = findViewById(R.id.checkboxSelectAll);
        // background do processamento
        progressBar = findViewById(R.id.progressBarLoading);
        // botão salvar
        saveButton = findViewById(R.id.btnSave);
        // barra de rating doss pontos
        ratingBar = findViewById(R.id.ratingBarStars);
        // label de quantidade de pontos
        starsLabel = findViewById(R.id.textViewStarsLabel);
        hourEditText.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        taskTextView.setText(taskRoutine.getTitle(context));
        dependentTextView.setText(dependent.name);
        // The rating listener keeps starsLabel in step with the star count.
        ratingBar.setOnRatingBarChangeListener(this::onRatingChanged);
        // load routines
        new LoadRoutinesTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before finishing, then the screen plays the same leftward exit as
        // the other screens.
        MessageUtil.hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        if(v.equals(saveButton)){
            try {
                String hour = hourEditText.getText().toString();
                String note = noteEditText.getText().toString();
                // The rating is truncated to an int and raised to at least 1, so 0 stars is saved
                // as 1 point and 2.5 stars as 2.
                int rate = (int) ratingBar.getRating();
                if(rate < 1){
                    rate = 1;
                }
                // check if has empty fields
                if (MessageUtil.isEmpty(hour)) {
                    // The checks run hour first, so when both fields are missing only the hour
                    // warning appears; each failure returns before any request is sent.
                    MessageUtil.showWarning(activity, getString(R.string.routine_task_msg_empty_hour));
                    hourEditText.requestFocus();
                    return;
                }
                else if (selectedRoutineIds.size() <= 0) {
                    MessageUtil.showWarning(activity, getString(R.string.routine_task_msg_empty_routine));
                    routinesLayout.requestFocus();
                    return;
                }
                else {
                    MessageUtil.hideKeyboard(activity);
                }
                // Create routine task object
                RoutineTask task = new RoutineTask();
                // A new routine task starts with status 0, and taskRoutine is stored both as an
                // object and by its id.
                task.status = 0;
                task.dependentId = dependent.id;
                task.task = taskRoutine;
                task.taskId = taskRoutine.id;
                task.hour = hour;
                task.note = note;
                task.points = rate;
                Analytics.trackValue(context, "RoutineTask", "value", "task add OLD confirm");
                // routineObjIds is the same list object as selectedRoutineIds, not a copy.
                List<Integer> routineObjIds = selectedRoutineIds;
                // The connection is checked after validation, so an offline user still sees the
                // field warnings first.
                if (!NetworkUtils.isConnected(context)) {
                    NetworkUtils.showNoConnection(this, false, false);
                    return;
                }
                // The save button is swapped for the progress bar before the request; nothing in
                // this method shows the button again, and only this activity is handed to
                // SaveOldTaskCallback.
                saveButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                RoutineTaskSync.addRoutineTask(context, routineObjIds, task, new SaveOldTaskCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
                MessageUtil.showWarning(activity, getString(R.string.msg_error_complete_request));
            }
        }
        // else check all items
        else if(v.equals(selectAllCheckBox)){
            //check all
            for (CheckBox check : checkBoxes){
                // Every checkbox takes the select-all state, and each change fires
                // onRoutineChecked, so selectedRoutineIds is updated through the same listener;
                // boxes already in that state fire nothing, so no id is added twice.
                check.setChecked(selectAllCheckBox.isChecked());
            }
        }
        // else pick the hour
        else if(v.equals(hourEditText)){
            // The picked time is formatted from hour and minute and converted with
            // toTwelveHourFormat when x.L0(context) is true; the dialog's 24-hour flag is the
            // negation of the same call, so the picker and the text agree.
            TimePickerDialog.OnTimeSetListener t = (view, hourOfDay, minute) -> {
                String time = DateFormatter.formatTime(hourOfDay, minute);
                if (x.L0(context)) {
                    time = DateFormatter.toTwelveHourFormat(time);
                }
                hourEditText.setText(time);
            };
            // The picker always opens at 00:00, whatever the field already holds.
            TimePickerDialog timePickerDialog = new TimePickerDialog(context, t, 0, 0, !x.L0(context));
            timePickerDialog.show();
        }
    }

    public final void addRoutineCheckBox(Routine routine) {
        // Inflate a checkbox for the routine
        try {
            LayoutInflater inflater = getLayoutInflater();
            // The inflated root of list_item_checkbox is cast straight to CheckBox, so that
            // layout's root must be a CheckBox.
            View dialogContent = inflater.inflate(R.layout.list_item_checkbox, null);
            CheckBox checkBox = (CheckBox) dialogContent;
            checkBox.setText(routine.getTitle(context));
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onRoutineChecked(routine, buttonView, isChecked));
            checkBoxes.add(checkBox);
            routinesLayout.addView(checkBox);
            // The preselected routine is checked after the listener is attached, so its id enters
            // selectedRoutineIds just as a user tap would add it.
            if(selectedRoutine != null){
                if(selectedRoutine.id == routine.id){
                    checkBox.setChecked(true);
                }
            }
        } catch (Exception e){
            x.c1(e);
        }
    }

    public void onRoutineChecked(Routine routine, CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            selectedRoutineIds.add(routine.id);
        }
        else {
            if(selectedRoutineIds.size() > 0){
                // The cast to Integer makes remove match by value instead of by index; e.g. id 3
                // removes the element 3, not the item at position 3.
                selectedRoutineIds.remove((Integer) routine.id);
            }
        }
    }

    public void onRatingChanged(RatingBar ratingBar, float rating, boolean isChecked) {
        try {
            // Reads the bar itself rather than the rating argument; the value is truncated, so 2.5
            // stars shows the 2-point label.
            int ratingInt = (int) this.ratingBar.getRating();
            String labelText;
            switch (ratingInt){
                case 1:
                    labelText = getString(R.string.label_points_1);
                    break;
                case 2:
                    labelText = getString(R.string.label_points_2);
                    break;
                case 3:
                    labelText = getString(R.string.label_points_3);
                    break;
                case 4:
                    labelText = getString(R.string.label_points_4);
                    break;
                case 5:
                    labelText = getString(R.string.label_points_5);
                    break;
                // Any value outside 1 to 5, including 0, shows the 1-point label and sets the bar
                // back to 1.
                default:
                    labelText = getString(R.string.label_points_1);
                    this.ratingBar.setRating(1f);
                    break;
            }
            starsLabel.setText(labelText);
        } catch (Exception e){
            x.c1(e);
        }
    }
    
    /**
     * Loads the routines on a background thread; the progress bar is shown before and hidden
     * after, and the checkboxes are added in onPostExecute on the main thread, where views may be
     * changed.
     */
    public class LoadRoutinesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Get routines
                RoutineDao routineDao = new RoutineDao(context);
                // The field is assigned only when getAll returns, so a failed read leaves routines
                // as the earlier empty list.
                routines = routineDao.getAll(true);
            } catch (Exception e) {
                e.printStackTrace();
                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void results) {
            try {
                for (Routine routine : routines){
                    addRoutineCheckBox(routine);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            //esconde progress bar
            progressBar.setVisibility(View.GONE);
        }
    }
}
