/*
 * Gives typed handles to the views of the grid_item_task_routine_card layout: a card, an image
 * container holding a rounded image, and text fields for task, points and time. The inflate
 * overloads build the tree and route it through bind. bind resolves every child by id and throws a
 * NullPointerException naming the first one that is missing. bind can also wrap a tree inflated
 * elsewhere. The root RelativeLayout is shared by the private rootView returned from getRoot and
 * the public layoutItem field.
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

/** Binding wrapper for routine card grid item layout. */
public final class GridItemTaskRoutineCardBinding implements ViewBinding {
    /**
     * Holds the same object as layoutItem; it is exposed only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CardView cardViewTask;

    /**
     * bind fills this with the root itself, not with a child found by lookup.
     */
    @NonNull
    public final RelativeLayout layoutItem;

    @NonNull
    public final RelativeLayout relativeLayoutImage;

    @NonNull
    public final RoundedImageView roundedImageViewImage;

    @NonNull
    public final TextView textViewPoints;

    @NonNull
    public final TextView textViewTask;

    @NonNull
    public final TextView textViewTime;

    private GridItemTaskRoutineCardBinding(
            @NonNull RelativeLayout rootView,
            @NonNull CardView cardViewTask,
            @NonNull RelativeLayout layoutItem,
            @NonNull RelativeLayout relativeLayoutImage,
            @NonNull RoundedImageView roundedImageViewImage,
            @NonNull TextView textViewPoints,
            @NonNull TextView textViewTask,
            @NonNull TextView textViewTime
    ) {
        this.rootView = rootView;
        this.cardViewTask = cardViewTask;
        this.layoutItem = layoutItem;
        this.relativeLayoutImage = relativeLayoutImage;
        this.roundedImageViewImage = roundedImageViewImage;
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
    public static GridItemTaskRoutineCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attachment, so the caller must place getRoot into a container, and
        // the root's layout attributes get no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridItemTaskRoutineCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Because attachToRoot is false, the parent, if any, only supplies layout params. The flag
        // below does the attaching, so bind receives the inflated item rather than the parent.
        // attachToParent set to true needs a non-null parent.
        View root = inflater.inflate(R.layout.grid_item_task_routine_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static GridItemTaskRoutineCardBinding bind(@NonNull View rootView) {
        // Lookups run in this fixed order and stop at the first miss; a layout lacking both
        // textViewPoints and textViewTime reports textViewPoints, since it is checked first.
        int id = R.id.cardViewTask;
        CardView cardViewTask = ViewBindings.findChildViewById(rootView, R.id.cardViewTask);
        if (cardViewTask == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        // The cast comes after cardViewTask is found, so a missing cardViewTask is reported before
        // a root of the wrong class can raise ClassCastException.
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
        // The generic lookup casts on assignment, so a view under this id that is not a
        // RoundedImageView raises ClassCastException rather than the missing-view exception.
        RoundedImageView roundedImageViewImage =
                ViewBindings.findChildViewById(rootView, R.id.roundedImageViewImage);
        if (roundedImageViewImage == null) {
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

        // The root is passed twice, filling both rootView and layoutItem.
        return new GridItemTaskRoutineCardBinding(
                layoutItem,
                cardViewTask,
                layoutItem,
                relativeLayoutImage,
                roundedImageViewImage,
                textViewPoints,
                textViewTask,
                textViewTime
        );
    }
}
