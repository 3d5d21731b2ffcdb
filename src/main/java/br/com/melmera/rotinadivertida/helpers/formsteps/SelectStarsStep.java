/*
 * Lets the user rate a task from one to five whole stars and shows a label for the chosen level.
 * The rating bar's listener copies the truncated rating into mPoints and refreshes the label.
 * updateStarDifficulty reads the bar again and forces any value outside 1 to 5 back to 1.
 * getStepData, validation and the summary all use mPoints.
 */
package br.com.melmera.rotinadivertida.helpers.formsteps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;

import ernestoyaquello.com.verticalstepperform.Step;

/**
 * Form step that chooses the amount of stars.
 */
public class SelectStarsStep extends Step<SelectStarsStep.StepHolder> {

    public static class StepHolder {
        public int points;

        public StepHolder(int points) {
            this.points = points;
        }
    }

    private Context mContext;
    /**
     * Defaults to one star, so the step is valid before the user touches the bar.
     */
    private int mPoints = 1;

    private TextView textViewStarsLabel;
    private RatingBar ratingBarStars;

    public SelectStarsStep(String title, Context context) {
        this(title, "", context);
    }

    public SelectStarsStep(String title, String subtitle, Context context) {
        super(title, subtitle);
        this.mContext = context;
    }

    @Override
    protected View createStepContentLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.step_select_stars, null, false);
        ratingBarStars = view.findViewById(R.id.ratingBarStars);
        textViewStarsLabel = view.findViewById(R.id.textViewStarsLabel);

        ratingBarStars.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // The cast drops any fraction, so 3.5 becomes 3.
            mPoints = (int) rating;
            updateStarDifficulty();
        });

        return view;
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
                , "step stars completed");
    }

    @Override
    protected void onStepMarkedAsUncompleted(boolean animated) {

    }

    @Override
    public StepHolder getStepData() {
        // Builds a new holder on each call, so the holder is a snapshot and later rating changes
        // do not alter it.
        return new StepHolder(mPoints);
    }

    @Override
    public String getStepDataAsHumanReadableString() {
        // Appends the count to the label text, giving the label followed by " 3" for three stars.
        return getContext().getString(R.string.label_points_accumulated) + " " + mPoints;
    }

    @Override
    public void restoreStepData(StepHolder data) {
        // Needs the views from createStepContentLayout, since the bar and the label are updated
        // directly.
        mPoints = data.points;
        ratingBarStars.setRating(mPoints);
        updateStarDifficulty();
    }

    @Override
    protected IsDataValid isStepDataValid(StepHolder stepData) {

        // Zero or negative points fail. Both shown paths that set mPoints then run
        // updateStarDifficulty, which replaces a rating of 0 with 1.
        if (stepData.points <= 0) {
            return new IsDataValid(false, getContext().getString(R.string.add_task_error_select_hour));
        }

        return new IsDataValid(true);
    }

    private void updateStarDifficulty() {

        try {
            String level = "";

            // Uses the bar's rating, not mPoints, so the label follows what the bar shows.
            int points = (int) ratingBarStars.getRating();

            switch (points) {

                case 1:
                    level = getContext().getString(R.string.label_points_1);
                    break;

                case 2:
                    level = getContext().getString(R.string.label_points_2);
                    break;

                case 3:
                    level = getContext().getString(R.string.label_points_3);
                    break;

                case 4:
                    level = getContext().getString(R.string.label_points_4);
                    break;

                case 5:
                    level = getContext().getString(R.string.label_points_5);
                    break;

                default:
                    {
                        // Any other value, such as a rating of 0, resets both the bar and mPoints
                        // to one star.
                        ratingBarStars.setRating(1);
                        mPoints = 1;
                        level = getContext().getString(R.string.label_points_1);
                        break;
                    }
            }

            textViewStarsLabel.setText(level);

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }
}
