/*
 * Lets a parent edit one scheduled task of a dependent's routine: its start and end time, note,
 * star points, the task itself, and which of the dependent's routines with the same task and start
 * hour get the change. onCreate reads the dependent, routine and routine task from the intent
 * extras and fills the form. It then starts LoadDataFromDatabaseTask, which queries the local
 * database off the UI thread and adds one checkbox per matching routine. Saving goes through
 * validaFormulario, which sends either a single update or a batch update to the web service. On
 * success the local rows are written, reminder alarms are scheduled and the activity finishes with
 * RESULT_OK; the hour fields, the selected routine IDs and mRoutineTask are shared state that
 * every step reads.
 */
package br.com.melmera.rotinadivertida.view.managetasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.reminder.MyScheduleAlarmTaskReminder;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RoutineTaskWebClient;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditRoutineTaskActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys: the caller passes the routine, the dependent and the routine task, and
     * SelectTaskActivity returns the chosen task under EXTRA_TASK_ROUTINE_OBJ.
     */
    public static final String EXTRA_TASK_ROUTINE_OBJ = "extraTaskRoutineObj";
    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";
    public static final String EXTRA_ROUTINE_OBJ = "extraRoutineObj";
    public static final String EXTRA_ROUTINE_TASK_OBJ = "extraRoutineTaskObj";

    /**
     * Request code for SelectTaskActivity, matched in onActivityResult.
     */
    public static final int PICK_RETURN_SCREEN_REQUEST = 1;
    private final String TAG = this.getClass().getSimpleName();

    private Activity mActivity = this;
    private Context mContext = this;

    private ImageView imageViewTaskImage;
    private EditText editTextHour, editTextEndHour, editTextNote;
    private TextView textViewTaskTitle;
    private CheckBox mCheckboxSelectAll;

    private Button btnSave;
    private ProgressBar progressBarHorizontalLoading, progressBarLoading;
    private RelativeLayout relativeLayoutTask;
    private LinearLayout linearLayoutRoutines;

    private Dependent mDependent;
    private RoutineTask mRoutineTask;
    private TaskRoutine mSelectedTask;
    private Routine mRoutine;

    /**
     * Picker state in 24-hour form; the saved hour strings are built from these fields, not from
     * the EditText text, which may be in AM/PM form.
     */
    private int mHour, mMinutes, mHourEnd, mMinutesEnd;
    /**
     * Task ID and hours as they were when the screen opened. The batch lookup uses them, because
     * mRoutineTask's task and hour may have been changed by then.
     */
    private int initTaskId;
    private String initHour, initEndHour;

    /**
     * Every routine checkbox created by addRoutineToCheckbox, kept so the select-all box can
     * toggle them.
     */
    private List<CheckBox> mCheckBoxList = new ArrayList<>();
    private List<Routine> mRoutineList = new ArrayList<>();
    /**
     * IDs of the checked routines, kept in sync by each checkbox's listener; its size chooses
     * between single and batch save.
     */
    private List<Integer> mSelectedRoutineIDList = new ArrayList<>();
    private RatingBar ratingBarStars;
    private TextView textViewStarsLabel;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is logged and the activity closes rather than showing a
        // half-built form.
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_edit_routine_task);

            // send screen name
            AnalyticsTracker.sendScreenName(mActivity, "parent / manage tasks / routine task edit");

            // check params
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra(EditRoutineTaskActivity.EXTRA_ROUTINE_OBJ)) {
                    mRoutine = (Routine) getIntent().getSerializableExtra(EditRoutineTaskActivity.EXTRA_ROUTINE_OBJ);
                }
                if (getIntent().hasExtra(EditRoutineTaskActivity.EXTRA_DEPENDENT_OBJ)) {
                    mDependent = (Dependent) getIntent().getSerializableExtra(EditRoutineTaskActivity.EXTRA_DEPENDENT_OBJ);
                }
                if (getIntent().hasExtra(EditRoutineTaskActivity.EXTRA_ROUTINE_TASK_OBJ)) {
                    mRoutineTask = (RoutineTask) getIntent().getSerializableExtra(EditRoutineTaskActivity.EXTRA_ROUTINE_TASK_OBJ);
                }
            }

            // check dependent
            if (mDependent == null) {
                Util.showShortToastMessage(mActivity, getString(R.string.routine_msg_error_no_selected_dependent));
                onBackPressed();
                return;
            }

            // check params
            if (mRoutineTask == null) {
                Util.showShortToastMessage(mActivity, getString(R.string.routine_msg_error_no_selected_task));
                onBackPressed();
                return;
            }

            // set values
            initTaskId = mRoutineTask.getTaskId();
            initHour = mRoutineTask.getHour();
            initEndHour = mRoutineTask.getEndHour();

            // set toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_routine_task));
            actionBar.setSubtitle(mDependent.getName());

            // reference the UI elements
            relativeLayoutTask = findViewById(R.id.relativeLayoutTask);
            imageViewTaskImage = findViewById(R.id.imageViewTaskImage);
            textViewTaskTitle = findViewById(R.id.textViewTaskTitle);
            editTextHour = findViewById(R.id.editTextHour);
            editTextEndHour = findViewById(R.id.editTextEndHour);
            editTextNote = findViewById(R.id.editTextNote);
            linearLayoutRoutines = findViewById(R.id.linearLayoutRoutines);
            mCheckboxSelectAll = findViewById(R.id.checkboxSelectAll);
            progressBarHorizontalLoading = findViewById(R.id.progressBarHorizontalLoading);
            progressBarLoading = findViewById(R.id.progressBarLoading);
            btnSave = findViewById(R.id.btnSave);
            ratingBarStars = findViewById(R.id.ratingBarStars);
            textViewStarsLabel = findViewById(R.id.textViewStarsLabel);

            // set listener
            relativeLayoutTask.setOnClickListener(this);
            editTextHour.setOnClickListener(this);
            editTextEndHour.setOnClickListener(this);
            mCheckboxSelectAll.setOnClickListener(this);
            btnSave.setOnClickListener(this);

            editTextHour.setText(this.mRoutineTask.getHourFormatted(mContext));
            editTextEndHour.setText(this.mRoutineTask.getEndHourFormatted(mContext));
            editTextNote.setText(this.mRoutineTask.getNote());

            // The listener is attached before the first updateStar call, so later user changes
            // keep the label in step with the stars.
            ratingBarStars.setRating(this.mRoutineTask.getPoints());
            ratingBarStars.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> updateStar());
            updateStar();



            mSelectedTask = mRoutineTask.getTask();
            // Expects the stored hour as "H:m" text, e.g. "07:30" gives mHour 7 and mMinutes 30; a
            // value without a colon throws and is caught by the outer handler.
            String[] splitedHour = mRoutineTask.getHour().split(":");
            mHour = Integer.parseInt(splitedHour[0]);
            mMinutes = Integer.parseInt(splitedHour[1]);

            if (!Util.isNullOrEmpty(this.mRoutineTask.getEndHour())) {
                String[] splitedEndHour = this.mRoutineTask.getEndHour().split(":");
                mHourEnd = Integer.parseInt(splitedEndHour[0]);
                mMinutesEnd = Integer.parseInt(splitedEndHour[1]);
            } else{
                // default end hour: 15 minutes after the start hour
                Calendar calendarInstance = Calendar.getInstance();
                calendarInstance.set(Calendar.HOUR_OF_DAY, mHour);
                calendarInstance.set(Calendar.MINUTE, mMinutes);
                calendarInstance.set(Calendar.SECOND, 0);
                calendarInstance.set(Calendar.MILLISECOND, 0);
                calendarInstance.add(Calendar.MINUTE, 15);

                mHourEnd = calendarInstance.get(Calendar.HOUR_OF_DAY);
                mMinutesEnd = calendarInstance.get(Calendar.MINUTE);
            }

            loadTaskInfo(mRoutineTask.getTask());

            // load data
            new LoadDataFromDatabaseTask().execute();



        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            finish();
        }
    }

    /**
     * Sets the label text for the current star count and forces any count outside 1 to 5 back to
     * 1.
     */
    private void updateStar() {
        try {

            // The float rating is cast to int, so 3.5 stars picks the 3-star label.
            switch ((int) ratingBarStars.getRating()) {
                case 5:
                    textViewStarsLabel.setText(getString(R.string.label_points_5));
                    break;

                case 4:
                    textViewStarsLabel.setText(getString(R.string.label_points_4));
                    break;

                case 3:
                    textViewStarsLabel.setText(getString(R.string.label_points_3));
                    break;

                case 2:
                    textViewStarsLabel.setText(getString(R.string.label_points_2));
                    break;

                case 1:
                    textViewStarsLabel.setText(getString(R.string.label_points_1));
                    break;

                default:
                    // any rating outside 1..5 falls back to 1 star
                    ratingBarStars.setRating(1);
                    textViewStarsLabel.setText((getString(R.string.label_points_1)));
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Load task info in view
     *
     * @param mTaskRoutine
     */
    private void loadTaskInfo(TaskRoutine mTaskRoutine) {
        // With no image URL the ImageView keeps whatever it showed before, so switching to a task
        // without an image leaves the previous picture.
        if (!Util.isNullOrEmpty(mTaskRoutine.getImage())) {
            Picasso.get()
                    .load(mTaskRoutine.getImage())
                    .into(imageViewTaskImage);
        }

        textViewTaskTitle.setText(mTaskRoutine.getName(mContext));
    }

    /**
     * add each checkbox to view
     *
     * @param routine
     */
    private void addRoutineToCheckbox(Routine routine) {
        try {
            // create check box
            CheckBox checkBox = (CheckBox) getLayoutInflater().inflate(R.layout.list_item_checkbox, null);
            checkBox.setText(routine.getName(mContext));
            // Checking adds the routine ID and unchecking removes it; setChecked fires this only
            // on a real state change, so select-all does not add duplicates.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    mSelectedRoutineIDList.add(routine.getId());
                } else if (mSelectedRoutineIDList.size() > 0) {
                    // Integer.valueOf makes this remove the matching element rather than the
                    // element at that index.
                    mSelectedRoutineIDList.remove(Integer.valueOf(routine.getId()));
                }
            });

            // add check box to list
            mCheckBoxList.add(checkBox);
            linearLayoutRoutines.addView(checkBox);

            // set as checked
            if (this.mRoutine != null && this.mRoutine.getId() == routine.getId()) {
                checkBox.setEnabled(false);
                checkBox.setChecked(true);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks for the task row, select-all box, save button and both hour fields,
        // all registered in onCreate.
        if (view.equals(relativeLayoutTask)) {
            // open activity to select task
            Intent intent = new Intent(mContext, SelectTaskActivity.class);
            intent.putExtra(EXTRA_DEPENDENT_OBJ, mDependent);
            startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else if (view.equals(mCheckboxSelectAll)) {
            // check or uncheck all
            for (CheckBox mCb : mCheckBoxList) {
                // Only enabled boxes follow select-all, so the current routine stays checked when
                // select-all is cleared.
                if (mCb.isEnabled()) {
                    mCb.setChecked(mCheckboxSelectAll.isChecked());
                }
            }
        } else if (view.equals(btnSave)) {
            validaFormulario();
        } else if (view.equals(editTextHour)) {
            // The picker opens on the current start time and uses 24-hour mode unless the AM/PM
            // setting is on.
            new TimePickerDialog(mContext, (view1, hourOfDay, minute) -> {
                mHour = hourOfDay;
                mMinutes = minute;

                // set selected hour
                String formatedHour = DateUtil.formatHour(hourOfDay, minute);

                // check hour mode
                if (LocalSettingsStore.isHourFormatAmPm(mContext)) {
                    formatedHour = DateUtil.formatHourAmPm(formatedHour);
                }

                editTextHour.setText(formatedHour);
            }, mHour, mMinutes, !LocalSettingsStore.isHourFormatAmPm(mContext)).show();
        } else if (view.equals(editTextEndHour)) {
            new TimePickerDialog(mContext, (view1, hourOfDay, minute) -> {
                mHourEnd = hourOfDay;
                mMinutesEnd = minute;

                // set selected hour
                String formatedHour = DateUtil.formatHour(hourOfDay, minute);

                // check hour mode
                if (LocalSettingsStore.isHourFormatAmPm(mContext)) {
                    formatedHour = DateUtil.formatHourAmPm(formatedHour);
                }

                editTextEndHour.setText(formatedHour);
            }, mHourEnd, mMinutesEnd, !LocalSettingsStore.isHourFormatAmPm(mContext)).show();
        }
    }

    /**
     * Validate form
     */
    private void validaFormulario() {
        try {
            String hourString = DateUtil.formatHour(mHour, mMinutes);
            String endHourString = DateUtil.formatHour(mHourEnd, mMinutesEnd);
            String noteString = editTextNote.getText().toString();
            int pointsInt = (int)ratingBarStars.getRating();
            // A zero-star rating is saved as 1 point, matching what updateStar shows.
            pointsInt = pointsInt < 1 ? 1 : pointsInt;

            // hide keyboard
            Util.hideKeyboard(this);

            // check required fields
            if (Util.isNullOrEmpty(hourString)) {
                Util.showSnackbar(mActivity, getString(R.string.routine_task_msg_empty_hour));
                editTextHour.requestFocus();
            } else if  (Util.isNullOrEmpty(editTextEndHour.getText().toString()) || Util.isNullOrEmpty((endHourString))) {
                Util.showSnackbar(mActivity, getString(R.string.msg_error_required_field) + " " + getString(R.string.label_hour_end));
                editTextEndHour.requestFocus();
            } else if (mSelectedRoutineIDList.size() <= 0) {
                Util.showSnackbar(mActivity, getString(R.string.routine_task_msg_empty_routine));
                linearLayoutRoutines.requestFocus();
            } else {
                // set properties
                mRoutineTask.setHour(hourString);
                mRoutineTask.setEndHour(endHourString);
                mRoutineTask.setNote(noteString);
                mRoutineTask.setPoints(pointsInt);

                // send event
                AnalyticsTracker.sendEvent(mContext, "RoutineTask", "value", "task edit confirm");

                // check if multi
                if (mSelectedRoutineIDList.size() > 1) {
                    // update all selected tasks
                    new LoadTaskToUpdateFromDatabaseTask(true).execute();
                } else {
                    postRoutineTaskWS(mRoutineTask);
                }
            }
        } catch (Exception e) {
            // Any exception during validation restores the save button and shows a generic error.
            CrashlyticsUtil.logException(e);
            Util.showSnackbar(mActivity, getString(R.string.msg_error_complete_request));
            finishLoading();
        }
    }

    /**
     * Asks whether to update all matching routine tasks and, on confirm, starts the batch load
     * with the checkbox's answer.
     */
    private void showModalConfirmation() {
        try {
            // inflate custom dialog
            LayoutInflater inflater = mActivity.getLayoutInflater();
            View mCustomDialog = inflater.inflate(R.layout.custom_dialog_confirm_update_tasks, null);
            CheckBox checkBoxUpdateAll = mCustomDialog.findViewById(R.id.checkboxUpdateAll);

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(mCustomDialog)
                    .setPositiveButton(getString(R.string.btn_conclude), (dialog, which) -> new LoadTaskToUpdateFromDatabaseTask(checkBoxUpdateAll.isChecked()).execute())
                    .setNegativeButton(getString(R.string.btn_cancel), (dialog, id) -> dialog.dismiss());

            AlertDialog mDialog = builder.create();
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.show();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Handles the task chosen in SelectTaskActivity; a cancelled pick leaves the form unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PICK_RETURN_SCREEN_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The chosen task replaces the one on mRoutineTask, but initTaskId keeps
                        // the original, so the batch lookup still finds the stored rows.
                        mSelectedTask = (TaskRoutine) data.getSerializableExtra(EXTRA_TASK_ROUTINE_OBJ);

                        // load task
                        loadTaskInfo(mSelectedTask);

                        // set respective data
                        mRoutineTask.setTask(mSelectedTask);
                        mRoutineTask.setTaskId(mSelectedTask.getId());
                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                        Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
                    }
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onBackPressed() {
        Util.hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows only the up button.
        return true;
    }

    /**
     * Start loading
     */
    private void startLoading() {
        btnSave.setVisibility(View.GONE);
        progressBarLoading.setVisibility(View.VISIBLE);
        progressBarHorizontalLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Finish loading
     */
    private void finishLoading() {
        btnSave.setVisibility(View.VISIBLE);
        progressBarLoading.setVisibility(View.GONE);
        progressBarHorizontalLoading.setVisibility(View.GONE);
    }

    /**
     * finish loading and close activity
     * @param strMsg
     */
    private void finishAndCloseActivity(String strMsg) {
        // close
        finishLoading();
        Util.showShortToastMessage(mActivity, strMsg);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * show message error
     *
     * @param statusCode
     * @param title
     */
    private void showError(int statusCode, String title) {
        // Hides only the circular bar; callers run finishLoading first to restore the button.
        try {
            progressBarLoading.setVisibility(View.GONE);
            Util.showSnackbar(mActivity, statusCode + " - " + title);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * update many routine tasks via webservice
     *
     * @param mRoutineTaskList
     * @param dependentId
     * @param taskId
     * @param hour
     * @param endHour
     * @param note
     * @param points
     */
    private void postUpdateManyRoutineTaskWS(List<RoutineTask> mRoutineTaskList, int dependentId, int taskId, String hour, String endHour, String note, int points) {
        // check internet
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            finishLoading();
            NetworkUtil.showDialogNotConected(this, false, false);
            return;
        }

        List<Integer> mRoutineTaskIdList = new ArrayList<>();

        for (RoutineTask mCur : mRoutineTaskList) {
            mRoutineTaskIdList.add(mCur.getId());
        }

        // start loading
        startLoading();

        // send request
        RoutineTaskWebClient.postUpdateManyRoutineTasks(mContext, mRoutineTaskIdList, dependentId, taskId, hour, endHour, note, points, new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                RoutineTaskDao mRoutineTaskDAO = null;
                try
                {
                    mRoutineTaskDAO = new RoutineTaskDao(mContext);

                    // map data to object
                    for (RoutineTask mCur : mRoutineTaskList) {

                        // Copies the edited fields from mRoutineTask rather than reading a server
                        // response, so local rows match what was sent.
                        mCur.setTaskId(mRoutineTask.getTaskId());
                        mCur.setTask(mRoutineTask.getTask());
                        mCur.setHour(mRoutineTask.getHour());
                        mCur.setEndHour(mRoutineTask.getEndHour());
                        mCur.setNote(mRoutineTask.getNote());
                        mCur.setPoints(mRoutineTask.getPoints());

                        // save data locally
                        mRoutineTaskDAO.update(mCur);

                        // add schedule alarm
                        MyScheduleAlarmTaskReminder.setScheduleAlarmTaskReminder(mContext, mCur);
                    }

                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                } finally {
                    // The DAO is closed even if an update or alarm call throws, and the activity
                    // still closes with the server's message.
                    if (mRoutineTaskDAO != null) {
                        mRoutineTaskDAO.close();
                    }
                }

                finishAndCloseActivity(response.getMessage());
            }

            @Override
            public void onError(int statusCode, String title) {
                finishLoading();
                showError(statusCode, title);
            }

            @Override
            public void onUnauthorized(int statusCode, String title) {
                progressBarLoading.setVisibility(View.GONE);

                // logout user
                App.logout(mContext);

                // show notification
                Util.showShortToastMessage(mActivity, statusCode + " - " + title);
            }

        });
    }

    /**
     * save routine task via webservice
     *
     * @param routineTask
     */
    private void postRoutineTaskWS(RoutineTask routineTask) {
        // check internet
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            NetworkUtil.showDialogNotConected(this, false, false);
            return;
        }

        // start loading
        startLoading();

        // send request
        RoutineTaskWebClient.postRoutineTask(mContext, mRoutine.getId(), routineTask, new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                RoutineTaskDao mRoutineTaskDAO = null;
                try
                {
                    // The server's copy replaces the edited object; if the response holds none,
                    // nothing is saved locally but the activity still closes.
                    mRoutineTask = response.getData().getRoutineTask();

                    if (mRoutineTask != null) {
                        mRoutineTaskDAO = new RoutineTaskDao(mContext);

                        // save data locally
                        mRoutineTaskDAO.insertOrUpdate(mRoutineTask);

                        // add schedule alarm
                        MyScheduleAlarmTaskReminder.setScheduleAlarmTaskReminder(mContext, mRoutineTask);
                    }

                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                } finally {
                    if (mRoutineTaskDAO != null) {
                        mRoutineTaskDAO.close();
                    }
                }

                finishAndCloseActivity(response.getMessage());
            }

            @Override
            public void onError(int statusCode, String title) {
                finishLoading();
                showError(statusCode, title);
            }

            @Override
            public void onUnauthorized(int statusCode, String title) {
                progressBarLoading.setVisibility(View.GONE);

                // logout user
                App.logout(mContext);

                // show notification
                Util.showShortToastMessage(mActivity, statusCode + " - " + title);
            }

        });
    }

    /**
     * Loads the dependent's routines that contain the same task at the same start hour and builds
     * a checkbox for each on the UI thread.
     */
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(final Void... params) {

            RoutineDao mRoutineDAO = null;
            try {
                mRoutineDAO = new RoutineDao(mContext);
                // Runs during onCreate, before any edit, so it queries by the routine task's
                // original task and hour.
                mRoutineList = mRoutineDAO.getAllByDependentAndTaskAndHour(mDependent.getId(), mRoutineTask.getTask().getId(), mRoutineTask.getHour());
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } finally {
                if (mRoutineDAO != null) {
                    mRoutineDAO.close();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            progressBarLoading.setVisibility(View.GONE);

            // listing all routines
            for (Routine mCurRoutine : mRoutineList) {
                addRoutineToCheckbox(mCurRoutine);
            }
        }
    }

    /**
     * Loads the stored routine tasks that match the original task and hour within the selected
     * routines, then hands them to postUpdateManyRoutineTaskWS.
     */
    class LoadTaskToUpdateFromDatabaseTask extends AsyncTask<Void, Void, Void> {
        List<RoutineTask> mRoutineTaskList = new ArrayList<>();
        boolean isUpdateAllTask;

        LoadTaskToUpdateFromDatabaseTask(boolean isUpdateAllTask) {
            this.isUpdateAllTask = isUpdateAllTask;
        }

        @Override
        protected void onPreExecute() {
            startLoading();
        }

        @Override
        protected Void doInBackground(final Void... params) {

            RoutineTaskDao mRoutineTaskDAO = null;
            try {
                mRoutineTaskDAO = new RoutineTaskDao(mContext);
                // initTaskId and initHour select the rows as they are still stored, since
                // mRoutineTask may already hold the new task and hour.
                mRoutineTaskList = mRoutineTaskDAO.getAllByDependentAndTaskAndHour(mDependent.getId(), initTaskId, initHour, mSelectedRoutineIDList);
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } finally {
                if (mRoutineTaskDAO != null) {
                    mRoutineTaskDAO.close();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // A null or empty result means there is nothing to update, so the button is restored
            // and a generic error is shown.
            if (mRoutineTaskList != null && mRoutineTaskList.size() > 0) {
                postUpdateManyRoutineTaskWS(mRoutineTaskList, mRoutineTask.getDependentId(), mRoutineTask.getTaskId(), mRoutineTask.getHour(), mRoutineTask.getEndHour(), mRoutineTask.getNote(), mRoutineTask.getPoints());
            } else {
                finishLoading();
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            }
        }
    }
}
