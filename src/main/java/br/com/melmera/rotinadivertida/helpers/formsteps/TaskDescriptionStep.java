package br.com.melmera.rotinadivertida.helpers.formsteps;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import com.google.android.material.textfield.TextInputEditText;

import ernestoyaquello.com.verticalstepperform.Step;

/**
 * Form step that collects a free-text task description, with a 100-character single-line input.
 * Its data is never null: a missing text reads as "".
 */
public class TaskDescriptionStep extends Step<String> {

    private TextInputEditText descriptionEditText;
    private Context mContext;

    public TaskDescriptionStep(String title, Context context) {
        super(title, "");
        mContext = context;
    }

    @Override protected View createStepContentLayout() {

        // Create description EditText
        descriptionEditText = new TextInputEditText(getContext());
        descriptionEditText.setHint(R.string.add_task_form_hint_description);
        descriptionEditText.setSingleLine(true);
        // Caps input at 100 characters. Longer pasted text is cut by the filter, so getStepData
        // never returns more than that.
        descriptionEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
        descriptionEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Any editor action, whatever its id or key event, moves the form to the next step.
        // Returning false leaves the action to the default handling as well.
        descriptionEditText.setOnEditorActionListener((v, actionId, event) -> {
            getFormView().goToNextStep(true);
            return false;
        });
        // Hides the soft keyboard whenever the field loses focus.
        descriptionEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                Util.hideKeyboard(getContext(), descriptionEditText);
            }
        });

        // Return the view of the step content
        return descriptionEditText;
    }

    /**
     * There is no length or blank check, so this step is always valid.
     */
    @Override protected IsDataValid isStepDataValid(String o) {
        // Any description, including an empty one, is accepted
        return new IsDataValid(true);
    }

    @Override protected void onStepOpened(boolean animated) { /* Nothing to do */}

    @Override protected void onStepClosed(boolean animated) { /* Nothing to do */}

    @Override protected void onStepMarkedAsCompleted(boolean animated){
        AnalyticsTracker.sendEvent(mContext, "RoutineTask", "level", "step description completed");
    }

    @Override protected void onStepMarkedAsUncompleted(boolean animated) { /* Nothing to do */}

    @Override public String getStepData() {
        // Return the entered data of the step
        Editable text = descriptionEditText.getText();
        // getText may be null, and callers get "" instead.
        if (text != null) {
            return text.toString();
        } else {
            return "";
        }
    }

    @Override public String getStepDataAsHumanReadableString() {
        // Return the entered data of the step, but in a human readable format
        String stepData = getStepData();
        // An empty description is shown as the localized empty-field text, not as a blank.
        return stepData == null || stepData.isEmpty()
                ? getContext().getString(R.string.step_form_empty_field)
                : stepData;
    }

    @Override public void restoreStepData(String data) {
        // Restore the latest data set by the user so it is reflected in the UI of the step
        if (descriptionEditText != null) {
            descriptionEditText.setText(data);
        }
    }
}
