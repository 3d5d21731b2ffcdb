/*
 * Lets a parent attach one task, already picked elsewhere, to one or more of a dependent's
 * routines. The dependent and the task must arrive as intent extras, and an optional routine comes
 * in as well. Routines are read from the local database on an AsyncTask, and each one becomes a
 * checkbox whose listener keeps mSelectedRoutineIDList current. Validation then builds a single
 * RoutineTask from the chosen times, note and stars. It posts that task for every selected routine
 * id, stores the routine tasks the server returns in the local database, and closes with
 * RESULT_OK.
 */
package br.com.melmera.rotinadivertida.view.managetasks;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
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
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RoutineTaskWebClient;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * AddTaskToRoutineActivity
 * Screen to add a task to one or more routines
 */
public class AddTaskToRoutineActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";
    public static final String EXTRA_TASK_ROUTINE_OBJ = "extraTaskRoutineObj";

    private final String TAG = getClass().getSimpleName();
    /**
     * Both fields point at this activity, so the lambdas and anonymous callbacks below can reach
     * it without an outer-class this.
     */
    private Activity mActivity = this;
    private Context mContext = this;

    // Routines
    private List<CheckBox> mCheckBoxList = new ArrayList<>();
    private List<Routine> mRoutineList = new ArrayList<>();
    /**
     * Ids of the routines whose checkboxes are checked, kept in step by each checkbox's listener;
     * validation needs at least one id, and the list itself is what gets posted.
     */
    private List<Integer> mSelectedRoutineIDList = new ArrayList<>();

    // Times
    private int mHour;
    /**
     * Initial hour and minute for the start-time picker; as int fields they start at 0.
     */
    private int mMinute;

    private int mHourEnd;
    /**
     * Initial hour and minute for the end-time picker, also 0 by default.
     */
    private int mMinuteEnd;

    // Extra
    private Dependent mDependent;
    private TaskRoutine mTaskRoutine;
    /**
     * Optional routine; when present, its checkbox starts checked, so it is selected from the
     * start.
     */
    private Routine mRoutine;

    // View
    private EditText editTextHour;
    private EditText editTextEndHour;
    private EditText editTextNote;
    private ProgressBar progressBarLoading;
    private Button btnSave;
    private TextView textViewTask;
    private TextView textViewDependent;
    private CheckBox mCheckboxSelectAll;
    private LinearLayout linearLayoutRoutines;

    private RatingBar ratingBarStars;
    private TextView textViewStarsLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task_to_routine);
        AnalyticsTracker.sendScreenName(mActivity, "parent / manage tasks / routine task create");

        if(getIntent().getExtras() != null) {
            if (getIntent().hasExtra(EXTRA_DEPENDENT_OBJ)) {
                mDependent = (Dependent) getIntent().getSerializableExtra(EXTRA_DEPENDENT_OBJ);
            }

            if (getIntent().hasExtra(EXTRA_TASK_ROUTINE_OBJ)) {
                mTaskRoutine = (TaskRoutine) getIntent().getSerializableExtra(EXTRA_TASK_ROUTINE_OBJ);
            }

            // This extra is read under a literal key rather than a public constant.
            if (getIntent().hasExtra("extraRoutineObj")) {
                mRoutine = (Routine) getIntent().getSerializableExtra("extraRoutineObj");
            }
        }

        // The dependent and the task are required; the return stops onCreate before anything below
        // dereferences them, and onBackPressed has already called finish.
        if(mDependent == null) {
            Util.showShortToastMessage(mActivity, getString(R.string.routine_msg_error_no_selected_dependent));
            onBackPressed();
            return;
        }

        if(mTaskRoutine == null) {
            Util.showShortToastMessage(mActivity, getString(R.string.routine_msg_error_no_selected_task));
            onBackPressed();
            return;
        }


        // Init Toolbar and ActionBar
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        // setSupportActionBar just installed the toolbar, so getSupportActionBar is taken to be
        // non-null here.
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(getString(R.string.title_screen_add_task_to_routine));
        mActionBar.setSubtitle(mTaskRoutine.getName(mContext));

        // Init Views
        textViewTask = findViewById(R.id.textViewTask);
        textViewDependent = findViewById(R.id.textViewDependent);
        editTextHour = findViewById(R.id.editTextHour);
        editTextEndHour = findViewById(R.id.editTextEndHour);
        editTextNote = findViewById(R.id.editTextNote);
        linearLayoutRoutines = findViewById(R.id.linearLayoutRoutines);
        mCheckboxSelectAll = findViewById(R.id.checkboxSelectAll);
        progressBarLoading = findViewById(R.id.progressBarLoading);
        btnSave = findViewById(R.id.btnSave);

        ratingBarStars = findViewById(R.id.ratingBarStars);
        textViewStarsLabel = findViewById(R.id.textViewStarsLabel);

        // Events
        editTextHour.setOnClickListener(this);
        editTextEndHour.setOnClickListener(this);
        mCheckboxSelectAll.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        textViewTask.setText(mTaskRoutine.getName(mContext));
        textViewDependent.setText(mDependent.getName());

        // Runs on every rating change, including the setRating call that updateStar itself makes
        // in its default branch.
        ratingBarStars.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            updateStar();
        });

        // Reads routines off the main thread; onPostExecute then builds the checkboxes on the UI
        // thread.
        new LoadDataFromDatabaseTask().execute();
    }

    /**
     * Truncates the rating to an int and maps 1 to 5 onto their labels; for example 3.5 becomes 3
     * and shows label_points_3. Any other value, such as 0 after clearing or 0.5, resets the bar
     * to one star. That reset fires the listener again, which re-enters here with 1 before this
     * call also sets the one-star label.
     */
    private void updateStar() {

        try {
            int star = (int)ratingBarStars.getRating();
            String starLabel;

            switch (star) {
                case 1:
                    starLabel = getString(R.string.label_points_1);
                    break;

                case 2:
                    starLabel = getString(R.string.label_points_2);
                    break;

                case 3:
                    starLabel = getString(R.string.label_points_3);
                    break;

                case 4:
                    starLabel = getString(R.string.label_points_4);
                    break;

                case 5:
                    starLabel = getString(R.string.label_points_5);
                    break;

                default:
                    // Out of range: reset to one star
                    ratingBarStars.setRating(1.0F);
                    starLabel = getString(R.string.label_points_1);
                    break;
            }

            textViewStarsLabel.setText(starLabel);

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Load the routine list checkboxes
     */
    public void loadRoutineList() {
        try {
            for(Routine routine : mRoutineList) {
                addRoutine(routine);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add a checkbox for a routine
     */
    private void addRoutine(final Routine routine) {
        try {
            CheckBox checkBox = (CheckBox) getLayoutInflater().inflate(R.layout.list_item_checkbox, null);
            checkBox.setText(routine.getName(mContext));
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    mSelectedRoutineIDList.add(Integer.valueOf(routine.getId()));
                } else {
                    if (mSelectedRoutineIDList.size() > 0) {
                        // Integer.valueOf makes this remove(Object), which deletes the id value; a
                        // plain int would call remove(int) and delete by index.
                        mSelectedRoutineIDList.remove(Integer.valueOf(routine.getId()));
                    }
                }
            });

            mCheckBoxList.add(checkBox);
            linearLayoutRoutines.addView(checkBox);

            // Must come after setOnCheckedChangeListener, otherwise this pre-selected routine
            // would be checked on screen but missing from the id list.
            if ((mRoutine != null) && (mRoutine.getId() == routine.getId())) {
                checkBox.setChecked(true);
            }

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Clique item dos botoes
     */
    @Override
    public void onClick(View v) {
        if(v.equals(btnSave )) {
            validaFormulario();

        } else if(v.equals(mCheckboxSelectAll)) {
            // Copies the master checkbox state onto each routine checkbox; only boxes whose state
            // actually changes fire their listener, so ids are neither duplicated nor removed
            // twice.
            for (CheckBox checkBox : mCheckBoxList) {
                checkBox.setChecked(mCheckboxSelectAll.isChecked());
            }

        } else if(v.equals(editTextHour)) {
            // Shows the picker in 24-hour mode unless the user prefers AM/PM. The chosen time is
            // formatted by DateUtil, converted to AM/PM when that setting is on, and written to
            // the field as text.
            TimePickerDialog timePicker = new TimePickerDialog(mContext, (view, hourOfDay, minute) -> {
                String selectedHour = DateUtil.formatHour(hourOfDay, minute);
                if(LocalSettingsStore.isHourFormatAmPm(mContext)) {
                    selectedHour = DateUtil.formatHourAmPm(selectedHour);
                }
                editTextHour.setText(selectedHour);

            }, mHour, mMinute, !LocalSettingsStore.isHourFormatAmPm(mContext));
            timePicker.show();

        } else if(v.equals(editTextEndHour)) {
            // Same as the start picker, but it reads the end-time fields and writes
            // editTextEndHour.
            TimePickerDialog timePicker = new TimePickerDialog(mContext, (view, hourOfDay, minute) -> {
                String selectedHour = DateUtil.formatHour(hourOfDay, minute);

                if(LocalSettingsStore.isHourFormatAmPm(mContext)) {
                    selectedHour = DateUtil.formatHourAmPm(selectedHour);
                }

                editTextEndHour.setText(selectedHour);

            }, mHourEnd, mMinuteEnd, !LocalSettingsStore.isHourFormatAmPm(mContext));
            timePicker.show();
        }
    }

    /**
     * Validate the Form Fields
     */
    private void validaFormulario() {
        try {
            String startHour = editTextHour.getText().toString();
            String endHour = editTextEndHour.getText().toString();
            String note = editTextNote.getText().toString();

            int points = (int)ratingBarStars.getRating();
            // The stored points are never below 1; a cleared bar (0) is sent as 1.
            if(points < 1) {
                points = 1;
            }

            if(Util.isNullOrEmpty(startHour)) {
                Util.showSnackbar(mActivity, getString(R.string.routine_task_msg_empty_hour));
                editTextHour.requestFocus();

            } else if(Util.isNullOrEmpty(endHour)) {
                // Both empty-hour cases show the same message; only the focused field differs.
                Util.showSnackbar(mActivity, getString(R.string.routine_task_msg_empty_hour));
                editTextEndHour.requestFocus();

            } else if(mSelectedRoutineIDList.size() <= 0) {
                Util.showSnackbar(mActivity, getString(R.string.routine_task_msg_empty_routine));
                linearLayoutRoutines.requestFocus();

            } else {
                Util.hideKeyboard(mActivity);

                RoutineTask routineTask = new RoutineTask();
                routineTask.setStatus(App.TASK_STATUS_OPEN);
                routineTask.setDependentId(mDependent.getId());
                routineTask.setTask(mTaskRoutine);
                routineTask.setTaskId(mTaskRoutine.getId());
                routineTask.setHour(startHour);
                routineTask.setEndHour(endHour);
                routineTask.setNote(note);
                routineTask.setPoints(points);

                AnalyticsTracker.sendEvent(mContext, "RoutineTask", "value", "task add OLD confirm");
                // Passes the live selection list itself, not a copy.
                postRoutineTaskWS(mSelectedRoutineIDList, routineTask);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Util.showSnackbar(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Clique item da toolbar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clique item do btn voltar fisico
     */
    @Override
    public void onBackPressed() {
        Util.hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Loading progressbar
     */
    private void startLoading() {
        btnSave.setVisibility(View.GONE);
        progressBarLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Toggle de progressbar
     */
    private void finishLoading() {
        btnSave.setVisibility(View.VISIBLE);
        progressBarLoading.setVisibility(View.GONE);
    }

    /**
     * Stop loading, show the message and close the screen with OK result
     *
     * @param message Message
     */
    private void finishAndCloseActivity(String message) {
        finishLoading();
        Util.showShortToastMessage(mActivity, message);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Show request error
     *
     * @param responseCode Response code
     * @param message Error message
     */
    private void showError(int responseCode, String message) {
        try {
            // Hides only the progress bar; onError calls finishLoading first, which brings the
            // save button back.
            progressBarLoading.setVisibility(View.GONE);
            String msg = responseCode + " - " + message;
            Util.showSnackbar(mActivity, msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  Webservice Requests
     */
    private void postRoutineTaskWS(List<Integer> routineIDList, RoutineTask routineTask) {
        // With no connection the request is skipped and only a dialog is shown. Otherwise
        // startLoading hides the save button, so it cannot be tapped again while the request is
        // running.
        if (NetworkUtil.hasInternetConnection(mContext)) {
            // Start Loading before request
            startLoading();

            RoutineTaskWebClient.postRoutineTaskToManyRoutines(mContext, routineIDList, routineTask, new ICallbackRequest<BaseResponse>() {
                /**
                 * Callback onSuccess
                 */
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    // Inserts each routine task the server returns into the local database and
                    // closes the DAO in finally. Insert failures are only logged, and the screen
                    // still closes afterwards.
                    RoutineTaskDao mRoutineTaskDao = null;
                    try {
                        List<RoutineTask> mRoutineTaskList = baseResponse.getData().getRoutineTasks();
                        if((mRoutineTaskList != null) && (mRoutineTaskList.size() > 0)) {
                            mRoutineTaskDao = new RoutineTaskDao(mContext);
                            for(RoutineTask myRoutineTask : mRoutineTaskList) {
                                mRoutineTaskDao.insert(myRoutineTask);
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if(mRoutineTaskDao != null) {
                            mRoutineTaskDao.close();
                        }
                    }

                    // Sets RESULT_OK and finishes; the finishLoading that follows acts on views
                    // that are being torn down.
                    finishAndCloseActivity(baseResponse.getMessage());
                    finishLoading();
                }

                /**
                 * Callback onError
                 */
                @Override
                public void onError(int responseCode, String message) {
                    // Process Error
                    finishLoading();
                    showError(responseCode, message);
                }

                /**
                 * Callback onUnauthorized
                 */
                @Override
                public void onUnauthorized(int responseCode, String message) {
                    // Process Unauthorized
                    progressBarLoading.setVisibility(View.GONE);
                    // Hides the progress bar, logs the user out through App.logout and shows the
                    // response code with its message.
                    App.logout(mContext);

                    String msg = responseCode + " - " + message;
                    Util.showShortToastMessage(mActivity, msg);
                }
            });

        } else {
            NetworkUtil.showDialogNotConected(this, false, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the toolbar shows only the up arrow set in
        // onCreate.
        return true;
    }

    /**
     * AsyncTask Load Data From database
     */
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            RoutineDao mRoutineDao = null;
            try {
                // Load data from Local Database
                mRoutineDao = new RoutineDao(mContext);
                // Replaces the list object; getAll is called with true, as the code shows.
                mRoutineList = mRoutineDao.getAll(true);

            } catch (Exception e) {
                // Process DB Error
                e.printStackTrace();
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } finally {
                if(mRoutineDao != null) {
                    // Closed in finally, so the DAO is released even when the query throws.
                    mRoutineDao.close();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Load data into Views
            loadRoutineList();
            progressBarLoading.setVisibility(View.GONE);
        }
    }

}
