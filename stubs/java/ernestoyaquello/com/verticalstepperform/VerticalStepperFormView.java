// Stand-in for vertical-stepper-form's VerticalStepperFormView (not served by any registry): a plain working form.
package ernestoyaquello.com.verticalstepperform;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ernestoyaquello.com.verticalstepperform.listener.StepperFormListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Shows the steps one under the other. Only the open step shows its content, its error and a
 * button that validates it and opens the next one; the button of the last step completes the
 * form. A closed step shows its data as text, and its title opens it again when every step
 * before it is completed.
 */
public class VerticalStepperFormView extends LinearLayout {

    private static final int ERROR_COLOR = Color.rgb(198, 40, 40);
    private static final int SECONDARY_TEXT_COLOR = Color.rgb(97, 97, 97);

    private final LinearLayout stepsLayout;
    private final List<StepViews> stepViews = new ArrayList<>();
    private List<Step<?>> steps = Collections.emptyList();
    private StepperFormListener listener;
    private int openStep = -1;
    private boolean completing;

    public VerticalStepperFormView(Context context) {
        this(context, null);
    }

    public VerticalStepperFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        stepsLayout = new LinearLayout(context);
        stepsLayout.setOrientation(VERTICAL);
        // Only the steps are laid out here; the library's form also has a bottom navigation bar
        // with previous and next arrows and a progress bar, which this stub does not build.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(stepsLayout, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Builder setup(StepperFormListener formListener, Step<?>... steps) {
        return new Builder(this, formListener, steps);
    }

    /**
     * Validates the open step and, when its data is valid, opens the next step, or completes the
     * form if it is the last one.
     */
    public void goToNextStep(boolean useAnimations) {
        if (openStep < 0 || completing) {
            return;
        }
        if (!steps.get(openStep).markAsCompletedOrUncompleted(useAnimations)) {
            return;
        }
        // This stub never calls onCancelledForm, whereas the library calls it when the cancel
        // button of the last step is used, which appears only when that button is enabled.
        if (openStep == steps.size() - 1) {
            completing = true;
            refresh();
            if (listener != null) {
                listener.onCompletedForm();
            }
        } else {
            openStep(openStep + 1, useAnimations);
        }
    }

    public boolean isAnyStepCompleted() {
        for (Step<?> step : steps) {
            if (step.isCompleted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enables the form again after onCompletedForm, for example when saving failed.
     */
    public void cancelFormCompletionOrCancellationAttempt() {
        completing = false;
        refresh();
    }

    void initialize(StepperFormListener listener, Step<?>[] formSteps) {
        this.listener = listener;
        steps = Arrays.asList(formSteps);
        stepViews.clear();
        stepsLayout.removeAllViews();
        openStep = -1;
        completing = false;
        for (int i = 0; i < formSteps.length; i++) {
            formSteps[i].attach(this);
            StepViews views = new StepViews(i, formSteps[i]);
            stepViews.add(views);
            stepsLayout.addView(views.root);
        }
        if (!steps.isEmpty()) {
            openStep(0, false);
        }
    }

    void refresh() {
        for (StepViews views : stepViews) {
            views.update();
        }
    }

    private void openStep(int index, boolean animated) {
        if (index == openStep) {
            return;
        }
        int previous = openStep;
        openStep = index;
        refresh();
        if (previous >= 0) {
            steps.get(previous).onStepClosed(animated);
        }
        steps.get(index).onStepOpened(animated);
    }

    private boolean canOpen(int index) {
        for (int i = 0; i < index; i++) {
            if (!steps.get(i).isCompleted()) {
                return false;
            }
        }
        return !completing;
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    private boolean isPortuguese() {
        return "pt".equals(getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * The views of one step: title, summary, content, error and button.
     */
    private class StepViews {

        final int index;
        final Step<?> step;
        final LinearLayout root;
        final TextView title;
        final TextView summary;
        final FrameLayout content;
        final TextView error;
        final Button button;

        StepViews(int index, Step<?> step) {
            this.index = index;
            this.step = step;
            Context context = getContext();

            root = new LinearLayout(context);
            root.setOrientation(VERTICAL);
            root.setPadding(dp(16), dp(12), dp(16), dp(12));

            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setOnClickListener(v -> {
                if (canOpen(index)) {
                    openStep(index, true);
                }
            });
            root.addView(title);

            summary = new TextView(context);
            summary.setTextColor(SECONDARY_TEXT_COLOR);
            root.addView(summary);

            content = new FrameLayout(context);
            content.setPadding(0, dp(8), 0, dp(8));
            View stepContent = step.getContentLayout();
            if (stepContent != null) {
                content.addView(stepContent);
            }
            root.addView(content);

            error = new TextView(context);
            error.setTextColor(ERROR_COLOR);
            root.addView(error);

            button = new Button(context);
            boolean last = index == steps.size() - 1;
            if (isPortuguese()) {
                button.setText(last ? "Confirmar" : "Continuar");
            } else {
                button.setText(last ? "Confirm" : "Continue");
            }
            button.setOnClickListener(v -> goToNextStep(true));
            root.addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void update() {
            boolean open = index == openStep;
            title.setText((step.isCompleted() ? "\u2713 " : (index + 1) + ". ") + step.getTitle());

            String summaryText = !open && step.isCompleted()
                    ? step.getStepDataAsHumanReadableString()
                    : step.getSubtitle();
            summary.setText(summaryText);
            summary.setVisibility(summaryText == null || summaryText.isEmpty() ? GONE : VISIBLE);

            content.setVisibility(open ? VISIBLE : GONE);
            String errorText = step.getErrorMessage();
            error.setText(errorText);
            error.setVisibility(open && !errorText.isEmpty() ? VISIBLE : GONE);
            button.setVisibility(open ? VISIBLE : GONE);
            button.setEnabled(!completing);
        }
    }
}
