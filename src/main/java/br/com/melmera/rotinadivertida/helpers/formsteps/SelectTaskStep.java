/*
 * Shows the selected task as an image and a name in a tappable row. A tap is passed to
 * ISelectTaskStepListener, and the step does not choose a task itself. mTaskRoutine is set only by
 * restoreStepData, which re-validates the step and refreshes the row. As a result getStepData, the
 * summary and validation all reflect the last restored task.
 */
package br.com.melmera.rotinadivertida.helpers.formsteps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import com.squareup.picasso.Picasso;

import ernestoyaquello.com.verticalstepperform.Step;

/**
 * Form step that selects the task.
 */
public class SelectTaskStep extends Step<SelectTaskStep.StepHolder> {

    public static class StepHolder {
        public TaskRoutine taskRoutine;

        public StepHolder(TaskRoutine taskRoutine) {
            this.taskRoutine = taskRoutine;
        }
    }

    private Context mContext;
    /**
     * Null until restoreStepData runs; while it is null the step is invalid and its summary is
     * empty.
     */
    private TaskRoutine mTaskRoutine;
    private ISelectTaskStepListener mIClickStepListener;

    private LinearLayout linearLayoutItem;
    private ImageView imageViewImage;
    private TextView textViewName;

    public SelectTaskStep(String title, Context context, ISelectTaskStepListener iClickStepListener) {
        super(title, "");
        this.mIClickStepListener = iClickStepListener;
        this.mContext = context;
    }

    @Override
    protected View createStepContentLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.step_select_task, null, false);

        linearLayoutItem = view.findViewById(R.id.linearLayoutItem);
        imageViewImage = view.findViewById(R.id.imageViewImage);
        textViewName = view.findViewById(R.id.textViewName);

        // The click handler is attached only when the layout contains the row, since
        // setupSelectTask skips a null view.
        setupSelectTask();

        return view;
    }

    private void setupSelectTask() {

        if (linearLayoutItem != null) {
            linearLayoutItem.setOnClickListener(v -> {
                if (mIClickStepListener != null) {
                    mIClickStepListener.onClickTaskStep();
                }
            });
        }
    }

    @Override
    protected void onStepOpened(boolean animated) {

    }

    @Override
    protected void onStepClosed(boolean animated) {

    }

    @Override
    protected void onStepMarkedAsCompleted(boolean animated) {
        AnalyticsTracker.sendEvent(mContext, "RoutineTask"
                , "level"
                , "step task completed");
    }

    @Override
    protected void onStepMarkedAsUncompleted(boolean animated) {

    }

    @Override
    public StepHolder getStepData() {
        // Wraps the current task, which is null until data has been restored.
        return new StepHolder(mTaskRoutine);
    }

    @Override
    public String getStepDataAsHumanReadableString() {
        if (mTaskRoutine != null) {
            return mTaskRoutine.getName(getContext());
        }

        return "";
    }

    @Override
    public void restoreStepData(StepHolder data) {
        // Needs the views from createStepContentLayout, because updatedTaskScreenData writes to
        // them right after re-validation.
        this.mTaskRoutine = data.taskRoutine;

        super.markAsCompletedOrUncompleted(true);

        updatedTaskScreenData();
    }

    @Override
    protected IsDataValid isStepDataValid(StepHolder stepData) {

        // Checks the field rather than stepData, although getStepData wraps the same field.
        if (mTaskRoutine == null) {
            return new IsDataValid(false, getContext().getString(R.string.add_task_error_select_task));
        }

        return new IsDataValid(true);
    }

    private void updatedTaskScreenData() {

        // When Util.isNullOrEmpty reports the path as empty, nothing is loaded and the ImageView
        // keeps its current content.
        if (!Util.isNullOrEmpty(mTaskRoutine.getImage())){
            Picasso.get().load(mTaskRoutine.getImage()).into(imageViewImage);
        }

        // Reuses the summary text so the row and the form's summary show the same name.
        textViewName.setText(getStepDataAsHumanReadableString());
    }

    /**
     * Host callback for taps on the task row.
     */
    public interface ISelectTaskStepListener {
        void onClickTaskStep();
    }
}
