// Stand-in for vertical-stepper-form's StepperFormListener (not served by any registry).
package ernestoyaquello.com.verticalstepperform.listener;

public interface StepperFormListener {

    /**
     * Called when the last step is confirmed with valid data. The form's buttons stay disabled
     * until the form calls cancelFormCompletionOrCancellationAttempt.
     */
    void onCompletedForm();

    void onCancelledForm();
}
