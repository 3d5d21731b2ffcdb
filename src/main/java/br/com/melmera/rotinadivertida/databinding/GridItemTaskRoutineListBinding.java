/*
 * Gives typed handles to the views of the grid_item_task_routine_list layout: a card, an image
 * container holding a rounded image, and text fields for note, points, task and time. Both inflate
 * overloads create the view tree and pass it to bind. bind finds each child by id in a fixed order
 * and throws a NullPointerException naming the first one absent; bind can also be called directly
 * on an existing tree. The root RelativeLayout serves as both the private rootView returned by
 * getRoot and the public layoutItem.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.makeramen.roundedimageview.RoundedImageView;

/** Binding wrapper for routine list grid item layout. */
public final class GridItemTaskRoutineListBinding implements ViewBinding {
    /**
     * Holds the same object as layoutItem; it is reached through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CardView cardViewTask;

    /**
     * bind assigns the root itself here, not a looked-up child.
     */
    @NonNull
    public final RelativeLayout layoutItem;

    @NonNull
    public final RelativeLayout relativeLayoutImage;

    @NonNull
    public final RoundedImageView roundedImageViewImage;

    @NonNull
    public final TextView textViewNote;

    @NonNull
    public final TextView textViewPoints;

    @NonNull
    public final TextView textViewTask;

    @NonNull
    public final TextView textViewTime;

    private GridItemTaskRoutineListBinding(
            @NonNull RelativeLayout rootView,
            @NonNull CardView cardViewTask,
            @NonNull RelativeLayout layoutItem,
            @NonNull RelativeLayout relativeLayoutImage,
            @NonNull RoundedImageView roundedImageViewImage,
            @NonNull TextView textViewNote,
            @NonNull TextView textViewPoints,
            @NonNull TextView textViewTask,
            @NonNull TextView textViewTime
    ) {
        this.rootView = rootView;
        this.cardViewTask = cardViewTask;
        this.layoutItem = layoutItem;
        this.relativeLayoutImage = relativeLayoutImage;
        this.roundedImageViewImage = roundedImageViewImage;
        this.textViewNote = textViewNote;
        this.textViewPoints = textViewPoints;
        this.textViewTask = textViewTask;
        this.textViewTime = textViewTime;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridItemTaskRoutineListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the root's layout attributes then produce no
        // layout params, and the caller must add getRoot to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridItemTaskRoutineListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so inflate returns the item root. A non-null parent only provides
        // layout params, and the addView below does any attaching, which requires a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.grid_item_task_routine_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static GridItemTaskRoutineListBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup so that getResourceName in the message names the
        // view that was not found.
        int id = R.id.cardViewTask;
        CardView cardViewTask = ViewBindings.findChildViewById(rootView, R.id.cardViewTask);
        if (cardViewTask == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        // The root is cast after cardViewTask is found; a root that is not a RelativeLayout raises
        // ClassCastException here rather than a missing-view exception.
        RelativeLayout layoutItem = (RelativeLayout) rootView;

        id = R.id.relativeLayoutImage;
        RelativeLayout relativeLayoutImage =
                ViewBindings.findChildViewById(rootView, R.id.relativeLayoutImage);
        if (relativeLayoutImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        id = R.id.roundedImageViewImage;
        // The generic lookup casts on assignment, so a view of another class under this id raises
        // ClassCastException before the null check.
        RoundedImageView roundedImageViewImage =
                ViewBindings.findChildViewById(rootView, R.id.roundedImageViewImage);
        if (roundedImageViewImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        // Checked before the points, task and time views; if textViewNote and textViewTime are
        // both absent, the message names textViewNote.
        id = R.id.textViewNote;
        TextView textViewNote = ViewBindings.findChildViewById(rootView, R.id.textViewNote);
        if (textViewNote == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        id = R.id.textViewPoints;
        TextView textViewPoints = ViewBindings.findChildViewById(rootView, R.id.textViewPoints);
        if (textViewPoints == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        id = R.id.textViewTask;
        TextView textViewTask = ViewBindings.findChildViewById(rootView, R.id.textViewTask);
        if (textViewTask == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        id = R.id.textViewTime;
        TextView textViewTime = ViewBindings.findChildViewById(rootView, R.id.textViewTime);
        if (textViewTime == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        // layoutItem fills both the rootView slot and the layoutItem slot.
        return new GridItemTaskRoutineListBinding(
                layoutItem,
                cardViewTask,
                layoutItem,
                relativeLayoutImage,
                roundedImageViewImage,
                textViewNote,
                textViewPoints,
                textViewTask,
                textViewTime
        );
    }
}
