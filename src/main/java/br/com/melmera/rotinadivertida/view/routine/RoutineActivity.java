/*
 * Form screen that creates a routine, or edits one passed in EXTRA_ROUTINE_OBJ, with a name, a
 * note, a weekday picked from a single-choice dialog, and an enabled checkbox. Without an internet
 * connection the screen closes as soon as it opens. On save, validateForm checks the name and
 * weekday and copies the form into the routine, creating a new one when none was passed.
 * postRoutineWS then sends it through RoutineWebClient. On success the returned routine is stored
 * locally with the current user, the server's message is toasted, and the screen finishes with
 * RESULT_OK.
 */
package br.com.melmera.rotinadivertida.view.routine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityRoutineBinding;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RoutineWebClient;
import br.com.melmera.rotinadivertida.view.BaseActivity;

public class RoutineActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();

    private ActivityRoutineBinding binding;
    private Activity mActivity = this;
    private Context mContext = this;
    private User mUser;
    private Routine mRoutine;
    private String[] mWeekdays;
    /**
     * -1 means no weekday chosen yet: validateForm refuses to save while it is negative, and the
     * dialog opens with nothing checked.
     */
    private int mSelectedWeekdayPosition = -1;
    /**
     * Only changes the analytics label sent on save; the post call is the same for create and
     * edit.
     */
    private boolean isEdit = false;

    public static final String EXTRA_ROUTINE_OBJ = "extraRoutineObj";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRoutineBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AnalyticsTracker.sendScreenName(this, getIntent().getSerializableExtra(EXTRA_ROUTINE_OBJ) != null ? "parent / routine / routine edit"
                : "parent / routine / routine create");

        // Finishing and returning here skips all toolbar, listener and form setup.
        if( ! NetworkUtil.hasInternetConnection(mContext)) {
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_internet_connection));
            finish();
            return;
        }

        if( getIntent().getExtras() != null ) {
            if (getIntent().hasExtra(EXTRA_ROUTINE_OBJ)) {
                mRoutine = (Routine) getIntent().getSerializableExtra(EXTRA_ROUTINE_OBJ);
                if (mRoutine != null)
                    isEdit = true;
            }
        }

        // The user is attached to the routine only when it is saved locally after a successful
        // post.
        mUser = App.getUser(mContext);

        // Toolbar config
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_screen_routine));

        //Listeners click buttons
        binding.btnSave.setOnClickListener(this);

        // New routines default to enabled. loadScreenData runs after this and overwrites the state
        // with the routine's own value when editing.
        binding.checkboxEnable.setChecked(true);

        // A click listener is used, so programmatic setChecked calls do not fire it; that is why
        // loadScreenData calls updateUI itself.
        binding.checkboxEnable.setOnClickListener(v -> updateUI());

        loadScreenData();
    }

    /**
     * Colors the checkbox label green when enabled and red when disabled.
     */
    public void updateUI(){
        if(binding.checkboxEnable.isChecked()){
            binding.checkboxEnable.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_700));
        } else {
            binding.checkboxEnable.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_700));
        }
    }

    @Override
    public void onClick(View view) {
        if(view.equals(binding.btnSave))
            validateForm();
    }

    private void loadScreenData() {
        try {
            if(mRoutine != null) {
                binding.editTextName.setText(mRoutine.getName(mContext));
                binding.editTextNote.setText(mRoutine.getNote());
                binding.checkboxEnable.setChecked(mRoutine.isActive());
                mSelectedWeekdayPosition = mRoutine.getWeekday();
            }

            // Must run after mSelectedWeekdayPosition is taken from the routine so the field is
            // prefilled with that weekday.
            configSpinnerWeekday();

            updateUI();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configSpinnerWeekday() {
        try {
            mWeekdays = App.getWeekdayList(mContext);

            //Load the selected weekday if it is an update
            if( mSelectedWeekdayPosition >= 0 )
                binding.editTextWeekday.setText(mWeekdays[mSelectedWeekdayPosition]);

            // The dialog is rebuilt on each tap so its checked item reflects the current
            // selection.
            binding.editTextWeekday.setOnClickListener(v -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                // Picking an item applies it and closes the dialog at once. Cancel leaves the
                // selection unchanged, and setCancelable(false) blocks dismissal by the back key
                // or an outside touch.
                builder.setSingleChoiceItems(mWeekdays, mSelectedWeekdayPosition, (dialogInterface, i) -> {
                    changeWeekday(i);
                    dialogInterface.dismiss();
                });
                builder.setNegativeButton(getString(R.string.btn_cancel), (dialogInterface, i) -> dialogInterface.dismiss());

                AlertDialog mAlertDialog = builder.create();
                mAlertDialog.setTitle(getString(R.string.label_weekday));
                mAlertDialog.show();
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsUtil.logException(e);
        }
    }

    private void changeWeekday(int weekday) {
        try {
            // The array access comes before the assignment, so an out-of-range index is only
            // logged and the previous selection stays.
            String selected = mWeekdays[weekday];
            mSelectedWeekdayPosition = weekday;
            binding.editTextWeekday.setText(selected);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Validate the routine form
     */
    private void validateForm() {
        try {

            String name = binding.editTextName.getText().toString();
            String note = binding.editTextNote.getText().toString();

            // Only the name and the weekday are required; the note may be empty.
            if(Util.isNullOrEmpty(name)){
                Util.showSnackbar(mActivity, getString(R.string.routine_msg_empty_name));
            } else if(mSelectedWeekdayPosition < 0) {
                Util.showSnackbar(mActivity, getString(R.string.routine_msg_empty_weekday));
            } else {

                // Ocultando o teclado
                Util.hideKeyboard(mContext, getCurrentFocus());

                // An edited routine is changed in place here, before the server answers, so
                // mRoutine already holds the form values even if the post later fails.
                if(mRoutine == null) {
                    mRoutine = new Routine();
                    mRoutine.setReadonly(false);
                }

                // The color is always derived from the weekday, replacing any color the routine
                // had.
                String color = Util.getColorByWeekday(mSelectedWeekdayPosition);

                mRoutine.setName(name);
                mRoutine.setWeekday(mSelectedWeekdayPosition);
                mRoutine.setNote(note);
                mRoutine.setColor(color);
                mRoutine.setActive(binding.checkboxEnable.isChecked());

                AnalyticsTracker.sendEvent(mContext, "Routine", "value",
                        "special routine ".concat(isEdit ? "edit" : "create"));

                postRoutineWS(mRoutine);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Util.showSnackbar(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Handle back button in the actionbar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }

            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Handle back button in the device, closing the current activity
     */
    @Override
    public void onBackPressed() {
        Util.hideKeyboard(this);

        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private void startLoading() {
        binding.btnSave.setVisibility(View.GONE);
        binding.progressBarLoading.setVisibility(View.VISIBLE);
    }

    private void finishLoading() {
        binding.btnSave.setVisibility(View.VISIBLE);
        binding.progressBarLoading.setVisibility(View.GONE);
    }

    private void finishAndCloseActivity(String message) {
        finishLoading();
        Util.showShortToastMessage(mActivity, message);

        // Lets the calling screen know a routine was saved.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Only hides the progress bar; restoring the save button is left to the caller, as onError
     * does.
     */
    private void showError(int responseCode, String responseMessage) {
        try {

            //Hidden loading
            binding.progressBarLoading.setVisibility(View.GONE);

            String error = responseCode + " - " + responseMessage;
            Util.showSnackbar(mActivity, error);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Post Routine on server
     */
    private void postRoutineWS(Routine routine) {
        // Hiding the save button blocks further submits until a callback restores it.
        startLoading();

        RoutineWebClient.postRoutine(mContext, routine, new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                RoutineDao routineDao = null;

                try {

                    // The local copy is replaced by the server's version of the routine. When it
                    // is null, nothing is stored, but the screen still closes with the server's
                    // message.
                    mRoutine = response.getData().getRoutine();

                    if(mRoutine != null) {
                        routineDao = new RoutineDao(mContext);
                        mRoutine.setUser(mUser);
                        routineDao.insertOrUpdate(mRoutine);
                    }

                    finishAndCloseActivity(response.getMessage());

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The DAO is closed whether or not the insert succeeded.
                    if(routineDao != null) routineDao.close();
                }
                // Also runs when an exception skips finishAndCloseActivity, which brings the save
                // button back so the user can retry.
                finishLoading();
            }

            @Override
            public void onError(int responseCode, String responseMessage) {
                finishLoading();
                showError(responseCode, responseMessage);
            }

            @Override
            public void onUnauthorized(int responseCode, String responseMessage) {
                // The session is ended through App.logout and the code and message are toasted.
                binding.progressBarLoading.setVisibility(View.GONE);
                App.logout(mContext);

                String errorMsg = responseCode + " - " + responseMessage;
                Util.showShortToastMessage(mActivity, errorMsg);
            }
        });
    }

    /**
     * Shows the options menu without adding items
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
