/*
 * Provides the time step of a vertical stepper form: the chosen hour and minute live in two
 * nullable Integer fields, which stay null until the user picks a time or data is restored.
 * createStepContentLayout inflates the layout and then builds the TimePickerDialog, which is
 * opened by tapping the time text. The dialog callback stores the picked values, refreshes the
 * text and asks the form to re-validate the step. isStepDataValid accepts the step only when both
 * values are set. restoreStepData and updatedHourText use the dialog and text view, so they depend
 * on createStepContentLayout having run first.
 */
package br.com.melmera.rotinadivertida.helpers.formsteps;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;

import ernestoyaquello.com.verticalstepperform.Step;

import java.util.Calendar;

public class TaskTimeStep extends Step<TaskTimeStep.StepHolder> {

    private TimePickerDialog timePickerDialog;
    private TextView textViewHour;
    /**
     * Null means no hour chosen yet; validation and the "--:--" placeholder both rely on that.
     */
    private Integer mTimeHour;
    private Integer mTimeMinutes;
    private Context mContext;

    public TaskTimeStep(String title, Context context) {
        super(title, "");
        mContext = context;
    }

    @Override protected View createStepContentLayout() {

        // Create time picker layout
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View timePickerContentView = layoutInflater.inflate(R.layout.step_select_time, null, false);
        this.textViewHour = timePickerContentView.findViewById(R.id.textViewTime);

        // Must run after textViewHour is assigned, because the click listener is attached only
        // when that view exists.
        setupTimeDatePicker();

        // Return the time picker layout
        return timePickerContentView;
    }

    private void setupTimeDatePicker() {
        try {
            final Calendar currentDate = Calendar.getInstance();

            // The dialog opens on the stored time if there is one, otherwise on the current time;
            // e.g. at 14:37 with nothing chosen it opens on 14:37.
            int hour = this.mTimeHour != null ? this.mTimeHour : currentDate.get(Calendar.HOUR_OF_DAY);
            int minutes = this.mTimeMinutes != null ? this.mTimeMinutes : currentDate.get(Calendar.MINUTE);

            // The dialog is created once and then only re-seeded, so repeated calls do not stack
            // new dialogs or listeners.
            if (this.timePickerDialog == null) {
                this.timePickerDialog = new TimePickerDialog(getContext(), (view, hourInDay, minute) -> {
                    this.mTimeHour = hourInDay;
                    this.mTimeMinutes = minute;
                    updatedHourText();
                    // Re-validates through isStepDataValid, which now sees both values set, so the
                    // step becomes completed and onStepMarkedAsCompleted fires.
                    super.markAsCompletedOrUncompleted(true);
                }, hour, minutes, !LocalSettingsStore.isHourFormatAmPm(mContext));
            } else {
                this.timePickerDialog.updateTime(hour, minutes);
            }
            if(this.textViewHour != null){
                this.textViewHour.setOnClickListener((l)-> this.timePickerDialog.show());
            }
        } catch (Exception e) {
            // Failures are only logged; timePickerDialog may then stay null, and later calls that
            // use it would fail.
            CrashlyticsUtil.logException(e);
        }
    }

    @Override protected IsDataValid isStepDataValid(StepHolder stepData) {
        // Validate the data entered by the user and return the error message to be shown if the data is invalid

        if(stepData.hour != null && stepData.minutes != null){
            return new IsDataValid(true);
        }else{
            // Both values must be present; a half-set pair such as hour 9 with null minutes is
            // rejected.
            return new IsDataValid(false, getContext().getString(R.string.add_task_error_select_hour));
        }
    }

    @Override protected void onStepOpened(boolean animated) { /* Nothing to do */}

    @Override protected void onStepClosed(boolean animated) { /* Nothing to do */}

    @Override protected void onStepMarkedAsCompleted(boolean animated) {
        AnalyticsTracker.sendEvent(mContext, "RoutineTask", "level", "step time completed");
    }

    @Override protected void onStepMarkedAsUncompleted(boolean animated) { /* Nothing to do */}

    @Override public StepHolder getStepData() {
        // Return the entered data of the step
        return new StepHolder(this.mTimeHour, this.mTimeMinutes);
    }

    @Override public String getStepDataAsHumanReadableString() {
        // Return the entered data of the step, but in a human readable format
        if(mTimeHour != null && mTimeMinutes != null){
            // The user's AM/PM preference is re-read on every call, so a changed setting is
            // reflected the next time the text is refreshed.
            if (LocalSettingsStore.isHourFormatAmPm(mContext)) {
                // The time is passed as an unpadded "h:m" string, e.g. 9 and 5 become "9:5", and
                // DateUtil does the parsing and formatting.
                return DateUtil.formatHourAmPm(mTimeHour + ":" + mTimeMinutes);
            }else{
                return DateUtil.formatHour(mTimeHour, mTimeMinutes);
            }
        }else{
            return "--:--";
        }
    }

    @Override public void restoreStepData(StepHolder data) {
        // Restore the latest data set by the user so it is reflected in the UI of the step

        this.mTimeHour = data.hour;
        this.mTimeMinutes = data.minutes;

        if (this.mTimeHour != null && this.mTimeMinutes != null) {
            // Keeps the dialog in step with restored values; when either value is null the dialog
            // keeps its previous time.
            this.timePickerDialog.updateTime(this.mTimeHour, this.mTimeMinutes);
        }

        // Runs even when the values are null, so the text then shows "--:--".
        updatedHourText();
    }

    private void updatedHourText(){
        this.textViewHour.setText(getStepDataAsHumanReadableString());
    }

    public static class StepHolder {
        public Integer hour;
        public Integer minutes;

        public StepHolder(Integer hour, Integer minutes) {
            this.hour = hour;
            this.minutes = minutes;
        }

        /**
         * Always uses formatHour and ignores the AM/PM preference, unlike
         * getStepDataAsHumanReadableString.
         */
        public String getFormatedTime(){
            if(hour != null && minutes != null){
                return DateUtil.formatHour(hour, minutes);
            }
            return "--:--";
        }
    }
}
