/*
 * Binds the activity_add_task_to_routine layout. It holds task and dependent labels, hour,
 * end-hour and note fields, a star rating, a select-all checkbox with a routines container, header
 * and footer layouts, a save button and a progress bar. inflate builds the tree from that layout,
 * and bind resolves all fourteen children by id before constructing the binding. If any child is
 * missing, bind throws NullPointerException naming the first absent id.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class ActivityAddTaskToRoutineBinding implements ViewBinding {
    /**
     * Root typed as CoordinatorLayout; getRoot returns it under that type, narrowing the View
     * return of ViewBinding.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final CheckBox checkboxSelectAll;

    @NonNull
    public final EditText editTextEndHour;

    @NonNull
    public final EditText editTextHour;

    @NonNull
    public final EditText editTextNote;

    @NonNull
    public final RelativeLayout layoutContent;

    @NonNull
    public final LinearLayout linearLayoutHeader;

    /**
     * Container for routine entries; bind only checks that it exists and does not touch its
     * children.
     */
    @NonNull
    public final LinearLayout linearLayoutRoutines;

    @NonNull
    public final ProgressBar progressBarLoading;

    /**
     * RatingBar found by id; this class sets none of its attributes.
     */
    @NonNull
    public final RatingBar ratingBarStars;

    @NonNull
    public final RelativeLayout relativeLayoutFooter;

    @NonNull
    public final TextView textViewDependent;

    @NonNull
    public final TextView textViewStarsLabel;

    @NonNull
    public final TextView textViewTask;

    /**
     * All fourteen views are non-null by the time this runs, because bind only calls it after
     * every lookup has succeeded.
     */
    private ActivityAddTaskToRoutineBinding(@NonNull CoordinatorLayout rootView,
            @NonNull Button btnSave, @NonNull CheckBox checkboxSelectAll,
            @NonNull EditText editTextEndHour, @NonNull EditText editTextHour,
            @NonNull EditText editTextNote, @NonNull RelativeLayout layoutContent,
            @NonNull LinearLayout linearLayoutHeader, @NonNull LinearLayout linearLayoutRoutines,
            @NonNull ProgressBar progressBarLoading, @NonNull RatingBar ratingBarStars,
            @NonNull RelativeLayout relativeLayoutFooter, @NonNull TextView textViewDependent,
            @NonNull TextView textViewStarsLabel, @NonNull TextView textViewTask) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.checkboxSelectAll = checkboxSelectAll;
        this.editTextEndHour = editTextEndHour;
        this.editTextHour = editTextHour;
        this.editTextNote = editTextNote;
        this.layoutContent = layoutContent;
        this.linearLayoutHeader = linearLayoutHeader;
        this.linearLayoutRoutines = linearLayoutRoutines;
        this.progressBarLoading = progressBarLoading;
        this.ratingBarStars = ratingBarStars;
        this.relativeLayoutFooter = relativeLayoutFooter;
        this.textViewDependent = textViewDependent;
        this.textViewStarsLabel = textViewStarsLabel;
        this.textViewTask = textViewTask;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddTaskToRoutineBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is detached and has no parent-supplied layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddTaskToRoutineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false: inflating directly into the parent would return the parent
        // instead of this layout's root.
        View root = inflater.inflate(R.layout.activity_add_task_to_routine, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the views in alphabetical field order, from btnSave to textViewTask; each lookup
     * runs only if every earlier one found its view.
     */
    @NonNull
    public static ActivityAddTaskToRoutineBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the resource id reported in the exception.
        int id;
        // Labeled block whose breaks skip the constructor call and reach the exception code with
        // id naming the first missing view.
        missingId: {
            id = R.id.btnSave;
            Button btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.checkboxSelectAll;
            CheckBox checkboxSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (checkboxSelectAll == null) {
                break missingId;
            }

            id = R.id.editTextEndHour;
            EditText editTextEndHour = ViewBindings.findChildViewById(rootView, id);
            if (editTextEndHour == null) {
                break missingId;
            }

            id = R.id.editTextHour;
            EditText editTextHour = ViewBindings.findChildViewById(rootView, id);
            if (editTextHour == null) {
                break missingId;
            }

            id = R.id.editTextNote;
            EditText editTextNote = ViewBindings.findChildViewById(rootView, id);
            if (editTextNote == null) {
                break missingId;
            }

            id = R.id.layoutContent;
            // If the view with this id is not a RelativeLayout, assigning the generic lookup's
            // result throws ClassCastException instead of returning null.
            RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.linearLayoutHeader;
            LinearLayout linearLayoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutHeader == null) {
                break missingId;
            }

            id = R.id.linearLayoutRoutines;
            LinearLayout linearLayoutRoutines = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutRoutines == null) {
                break missingId;
            }

            id = R.id.progressBarLoading;
            ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressBarLoading == null) {
                break missingId;
            }

            id = R.id.ratingBarStars;
            RatingBar ratingBarStars = ViewBindings.findChildViewById(rootView, id);
            if (ratingBarStars == null) {
                break missingId;
            }

            // The footer is a RelativeLayout while the header is a LinearLayout, so each local is
            // typed to match its own lookup.
            id = R.id.relativeLayoutFooter;
            RelativeLayout relativeLayoutFooter = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayoutFooter == null) {
                break missingId;
            }

            id = R.id.textViewDependent;
            TextView textViewDependent = ViewBindings.findChildViewById(rootView, id);
            if (textViewDependent == null) {
                break missingId;
            }

            id = R.id.textViewStarsLabel;
            TextView textViewStarsLabel = ViewBindings.findChildViewById(rootView, id);
            if (textViewStarsLabel == null) {
                break missingId;
            }

            // This is the last check; passing it means the constructor below receives every view.
            id = R.id.textViewTask;
            TextView textViewTask = ViewBindings.findChildViewById(rootView, id);
            if (textViewTask == null) {
                break missingId;
            }

            // Argument order must match the constructor parameters; with several same-typed views,
            // such as editTextEndHour before editTextHour, swapping two would compile but wire the
            // wrong view.
            return new ActivityAddTaskToRoutineBinding((CoordinatorLayout) rootView, btnSave,
                    checkboxSelectAll, editTextEndHour, editTextHour, editTextNote, layoutContent,
                    linearLayoutHeader, linearLayoutRoutines, progressBarLoading, ratingBarStars,
                    relativeLayoutFooter, textViewDependent, textViewStarsLabel, textViewTask);
        }
        // getResourceName gives the full resource name; for example, a layout without
        // ratingBarStars fails here after the nine lookups before it succeeded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
