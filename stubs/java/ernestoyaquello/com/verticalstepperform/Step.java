// Stand-in for vertical-stepper-form's Step (not served by any registry).
package ernestoyaquello.com.verticalstepperform;

import android.content.Context;
import android.view.View;

public abstract class Step<StepDataType> {

    private final String title;
    private final String subtitle;
    private VerticalStepperFormView formView;
    private View contentLayout;
    private boolean completed;
    private String errorMessage = "";

    protected Step(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public abstract StepDataType getStepData();

    public abstract String getStepDataAsHumanReadableString();

    public abstract void restoreStepData(StepDataType data);

    protected abstract IsDataValid isStepDataValid(StepDataType stepData);

    protected abstract View createStepContentLayout();

    protected abstract void onStepOpened(boolean animated);

    protected abstract void onStepClosed(boolean animated);

    protected abstract void onStepMarkedAsCompleted(boolean animated);

    protected abstract void onStepMarkedAsUncompleted(boolean animated);

    public Context getContext() {
        return formView.getContext();
    }

    public VerticalStepperFormView getFormView() {
        return formView;
    }

    /**
     * Validates the step's data: valid data marks the step completed, otherwise it is marked
     * uncompleted and shows the error message. The hooks run when the state changes.
     *
     * @return whether the data is valid
     */
    public boolean markAsCompletedOrUncompleted(boolean useAnimations) {
        IsDataValid validity = isStepDataValid(getStepData());
        boolean wasCompleted = completed;
        completed = validity.isValid;
        errorMessage = completed || validity.errorMessage == null ? "" : validity.errorMessage;
        if (completed != wasCompleted) {
            if (completed) {
                onStepMarkedAsCompleted(useAnimations);
            } else {
                onStepMarkedAsUncompleted(useAnimations);
            }
        }
        formView.refresh();
        return completed;
    }

    void attach(VerticalStepperFormView formView) {
        this.formView = formView;
        contentLayout = createStepContentLayout();
    }

    String getTitle() {
        return title;
    }

    String getSubtitle() {
        return subtitle;
    }

    View getContentLayout() {
        return contentLayout;
    }

    boolean isCompleted() {
        return completed;
    }

    String getErrorMessage() {
        return errorMessage;
    }

    public static class IsDataValid {

        final boolean isValid;
        final String errorMessage;

        public IsDataValid(boolean isValid) {
            this(isValid, "");
        }

        public IsDataValid(boolean isValid, String errorMessage) {
            this.isValid = isValid;
            this.errorMessage = errorMessage;
        }
    }
}
