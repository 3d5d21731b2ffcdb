// Stand-in for vertical-stepper-form's Builder (not served by any registry).
package ernestoyaquello.com.verticalstepperform;

import ernestoyaquello.com.verticalstepperform.listener.StepperFormListener;

public class Builder {

    private final VerticalStepperFormView formView;
    private final StepperFormListener listener;
    private final Step<?>[] steps;

    Builder(VerticalStepperFormView formView, StepperFormListener listener, Step<?>[] steps) {
        this.formView = formView;
        this.listener = listener;
        this.steps = steps;
    }

    /**
     * Builds the steps' views and opens the first step.
     */
    public void init() {
        formView.initialize(listener, steps);
    }
}
