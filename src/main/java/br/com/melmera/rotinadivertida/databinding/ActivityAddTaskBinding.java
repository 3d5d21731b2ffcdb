/*
 * Binds the activity_add_task layout, whose required children are a content RelativeLayout, a
 * progress bar and a VerticalStepperFormView from the stepper library. inflate creates the view
 * tree, and bind looks up each child by id. It returns the binding when all three exist, or throws
 * NullPointerException with the first missing id's name.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import ernestoyaquello.com.verticalstepperform.VerticalStepperFormView;

public final class ActivityAddTaskBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final RelativeLayout layoutContent;

    @NonNull
    public final ProgressBar progressBarLoading;

    /**
     * Stepper form view from the verticalstepperform library, held already typed so callers need
     * no cast.
     */
    @NonNull
    public final VerticalStepperFormView verticalStepperFormView;

    private ActivityAddTaskBinding(@NonNull CoordinatorLayout rootView,
            @NonNull RelativeLayout layoutContent, @NonNull ProgressBar progressBarLoading,
            @NonNull VerticalStepperFormView verticalStepperFormView) {
        this.rootView = rootView;
        this.layoutContent = layoutContent;
        this.progressBarLoading = progressBarLoading;
        this.verticalStepperFormView = verticalStepperFormView;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddTaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddTaskBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; attachToRoot stays false and any attaching
        // is done by addView.
        View root = inflater.inflate(R.layout.activity_add_task, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here with NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks run in the order layoutContent, progressBarLoading, verticalStepperFormView; if the
     * first is absent, the others are never looked up.
     */
    @NonNull
    public static ActivityAddTaskBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the resource id reported in the exception.
        int id;
        missingId: {
            id = R.id.layoutContent;
            RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.progressBarLoading;
            ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressBarLoading == null) {
                break missingId;
            }

            id = R.id.verticalStepperFormView;
            VerticalStepperFormView verticalStepperFormView = ViewBindings.findChildViewById(rootView, id);
            if (verticalStepperFormView == null) {
                break missingId;
            }

            // The root cast assumes the layout's top view is a CoordinatorLayout.
            return new ActivityAddTaskBinding((CoordinatorLayout) rootView, layoutContent,
                    progressBarLoading, verticalStepperFormView);
        }
        // Any missing child, such as the stepper form, makes this throw NullPointerException with
        // its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
