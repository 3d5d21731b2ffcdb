/*
 * Lets the user create a special routine or edit one passed in under the "extraRoutineObj" extra,
 * with a name, a note, a weekday and an active flag. onCreate binds the views and prefills them
 * from the routine. The picker dialog and the save handler share selectedWeekday. onClick
 * validates the form, copies it into the Routine, swaps the save button for the progress bar and
 * hands the routine to RoutineApi.save with a SaveRoutineCallback. onSaved undoes that swap, shows
 * the message, sets RESULT_OK and finishes.
 */
package br.com.melmera.rotinadivertida.routine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.User;

import common.app.shared.base.BaseActivity;
import common.app.shared.base.UserSession;
import common.app.shared.base.api.service.RoutineApi;
import common.app.shared.base.routine.SaveRoutineCallback;
import common.app.shared.base.util.Analytics;
import common.app.shared.base.util.MessageUtil;
import common.app.shared.base.util.NetworkUtils;

/**
 * Activity that displays the form to create or edit a special routine.
 */
public class RoutineSpecialEditActivity extends BaseActivity implements View.OnClickListener {

    public Activity activity = this;
    public Context context = this;
    public User user;
    /**
     * Set to true only in onCreate, when a non-null routine arrives in the intent extra; it picks
     * the "edit" or "create" analytics label in onClick.
     */
    public boolean editing = false;
    public CheckBox enableCheckBox;
    public EditText nameEditText;
    public EditText noteEditText;
    public EditText weekdayEditText;
    public String[] weekdays;
    /**
     * Index into weekdays, or -1 while nothing is chosen; onClick refuses to save while it is
     * negative.
     */
    public int selectedWeekday = -1;
    public ProgressBar progressBar;
    /**
     * Null until onCreate reads it from the extra or onClick creates a new one at save time; this
     * same object is filled in and sent to RoutineApi.save.
     */
    public Routine routine;
    public Button saveButton;

    /**
     * Restores the form, shows the message and closes the screen after the routine was saved.
     */
    public static void onSaved(RoutineSpecialEditActivity activity, String message) {
        // Reverses the swap onClick made before the request, so the form is usable again if the
        // screen stays visible.
        activity.saveButton.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        MessageUtil.showMessage(activity.activity, message);
        // RESULT_OK makes the list screen reload its routines when it receives request code 1.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Sets the selected weekday in the EditText widget.
     */
    public final void selectWeekday(int which) {
        try {
            // An out-of-range index throws here, before selectedWeekday changes, so the previous
            // selection and text stay as they were and the exception goes to x.c1.
            String weekday = weekdays[which];
            selectedWeekday = which;
            weekdayEditText.setText(weekday);
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Sets the event listener to launch a dialog to select a weekday.
     */
    public final void setupWeekdayPicker() {
        try {
            // This is the same array resource the dialog lists, so the dialog's item index maps
            // straight into weekdays.
            weekdays = getResources().getStringArray(R.array.array_weekday);
            weekdayEditText = (EditText) findViewById(R.id.editTextWeekday);
            // When editing, onCreate has already copied routine.weekday into selectedWeekday, so
            // the field shows the stored day.
            if (selectedWeekday >= 0) {
                weekdayEditText.setText(weekdays[selectedWeekday]);
            }
            weekdayEditText.setOnClickListener(view -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The dialog can't be cancelled from outside, so it closes only through an item
                // pick or the cancel button.
                builder.setCancelable(false);
                // Passing selectedWeekday marks the current day as checked, and -1 checks none.
                // Picking an item applies it and closes the dialog at once, with no OK step.
                builder.setSingleChoiceItems(R.array.array_weekday, selectedWeekday, (dialog, which) -> {
                    selectWeekday(which);
                    dialog.dismiss();
                });
                builder.setNegativeButton(getString(R.string.btn_cancel), (dialog, which) -> {
                    dialog.dismiss();
                });
                AlertDialog alert = builder.create();
                alert.setTitle(getString(R.string.label_weekday));
                alert.show();
            });
        } catch (Exception e) {
            e.printStackTrace();
            x.c1(e);
        }
    }

    /**
     * Changes the color of the checkbox widget.
     */
    public void updateEnableColor() {
        // Green when checked and red when unchecked. It runs on every checkbox click and once
        // after the form is prefilled.
        if (enableCheckBox.isChecked()) {
            enableCheckBox.setTextColor(ContextCompat.getColor(this.context, R.color.md_green_700));
        } else {
            enableCheckBox.setTextColor(ContextCompat.getColor(this.context, R.color.md_red_700));
        }
    }

    /**
     * Called when the user presses the back or home button.
     */
    @Override
    public void onBackPressed() {
        // Back goes through MessageUtil.confirmExit instead of calling finish() directly, and the
        // slide-out transition is set right after that call.
        MessageUtil.confirmExit(this);
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Sets the action for the save button.
     */
    @Override
    public void onClick(View v) {
        // Only the save button has this activity registered as its click listener, so other views
        // never reach the save logic.
        if (v.equals(saveButton)) {
            try {
                String name = nameEditText.getText().toString();
                String note = noteEditText.getText().toString();
                // Checks run in order, empty name first and then a missing weekday; each shows an
                // alert and saves nothing.
                if (MessageUtil.isEmpty(name)) {
                    MessageUtil.showAlert(activity, getString(R.string.routine_msg_empty_name));
                } else if (selectedWeekday < 0) {
                    MessageUtil.showAlert(activity, getString(R.string.routine_msg_empty_weekday));
                } else {
                    // hide the keyboard
                    MessageUtil.hideKeyboard(context, getCurrentFocus());
                    // Routine stays null only when the screen was not opened with one, so a new,
                    // non-readonly routine is made here for a create.
                    if (routine == null) {
                        routine = new Routine();
                        routine.readonly = false;
                    }
                    // each weekday has its own color
                    String color;
                    // Maps each weekday index 0 to 6 to a fixed color string, and default covers
                    // any other index. For example, selectedWeekday 2 gives "#FE5721".
                    switch (selectedWeekday) {
                        case 0:
                            color = "#3F51B4";
                            break;
                        case 1:
                            color = "#9C27B0";
                            break;
                        case 2:
                            color = "#FE5721";
                            break;
                        case 3:
                            color = "#7625F8";
                            break;
                        case 4:
                            color = "#795548";
                            break;
                        case 5:
                            color = "#009687";
                            break;
                        case 6:
                            color = "#2096F2";
                            break;
                        default:
                            color = "#2196F3";
                            break;
                    }

                    routine.name = name;
                    routine.weekday = selectedWeekday;
                    routine.note = note;
                    routine.color = color;
                    routine.active = enableCheckBox.isChecked();

                    // This local named activity hides the activity field for the rest of the block
                    // and only holds the analytics label.
                    String activity = editing ? "edit" : "create";
                    Analytics.sendEvent(context, "Routine", "value", "special routine " + activity);
                    Routine obj = routine;

                    // The save button stays hidden while the request runs, so it can't be tapped a
                    // second time.
                    saveButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    RoutineApi.save(context, obj, new SaveRoutineCallback(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
                MessageUtil.showAlert(activity, getString(R.string.msg_error_complete_request));
            }
        }
    }

    /**
     * Initializes the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine);
        Analytics.trackScreen(this, "parent / routine / routine " + (editing ? "edit" : "create"));
        // With no connection the screen shows a message and finishes before any view is bound.
        if (!NetworkUtils.isConnected(context)) {
            MessageUtil.showMessage(activity, getString(R.string.msg_error_internet_connection));
            finish();
        } else {
            // The list screen's edit action puts the tapped item under this key; with no such
            // extra the screen works in create mode.
            if (getIntent().getExtras() != null && getIntent().hasExtra("extraRoutineObj")) {
                routine = (Routine) getIntent().getSerializableExtra("extraRoutineObj");
                if (routine != null) {
                    editing = true;
                }
            }
            user = UserSession.getCurrent(context);
            // toolbar with title
            Toolbar toolbar = this.findViewById(R.id.toolbar);
            this.setSupportActionBar(toolbar);
            ActionBar actionBar = this.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(this.getString(R.string.title_screen_routine));
            enableCheckBox = findViewById(R.id.checkboxEnable);
            nameEditText = findViewById(R.id.editTextName);
            noteEditText = findViewById(R.id.editTextNote);
            progressBar = findViewById(R.id.progressBarLoading);
            saveButton = findViewById(R.id.btnSave);
            saveButton.setOnClickListener(this);
            // Checked is the default for a new routine; when editing, it is overwritten by
            // routine.active below.
            enableCheckBox.setChecked(true);
            enableCheckBox.setOnClickListener(view -> {
                // enable/disable color
                updateEnableColor();
            });
            // load data into form to edit
            try {
                if (routine != null) {
                    // Fills the name with getDisplayName(context) rather than the raw name field.
                    nameEditText.setText(routine.getDisplayName(context));
                    noteEditText.setText(routine.note);
                    enableCheckBox.setChecked(routine.active);
                    // This must be set before setupWeekdayPicker so the weekday field is prefilled
                    // and the dialog preselects the stored day.
                    selectedWeekday = routine.weekday;
                }
                setupWeekdayPicker();
                // Runs after the checkbox state is final, so the color matches the prefilled
                // value.
                updateEnableColor();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the options menu without inflating any items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with no items inflated.
        return true;
    }

    /**
     * Called when an item on menu was selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Get hold of the selected menu item
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow follows the same path as the back button, including the exit
            // confirmation.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
