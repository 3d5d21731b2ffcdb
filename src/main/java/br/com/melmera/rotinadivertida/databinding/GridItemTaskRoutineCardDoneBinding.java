/*
 * Gives typed handles to the views of the grid_item_task_routine_card_done layout: a card, star
 * and status images, an image container holding a rounded image, and text fields for task, points
 * and time. The inflate overloads create the tree and route it through bind. bind resolves each
 * child by id in a fixed order and throws a NullPointerException naming the first one absent;
 * otherwise it calls the private constructor. The root RelativeLayout is both the private rootView
 * returned from getRoot and the public layoutItem, so the two always refer to the same view.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.makeramen.roundedimageview.RoundedImageView;

/** Binding wrapper for completed routine card grid item layout. */
public final class GridItemTaskRoutineCardDoneBinding implements ViewBinding {
    /**
     * Holds the same object as layoutItem.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CardView cardViewTask;

    @NonNull
    public final ImageView imageViewStar;

    @NonNull
    public final ImageView imageViewStatus;

    /**
     * Set to the root itself in bind, not to a child.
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

    private GridItemTaskRoutineCardDoneBinding(
            @NonNull RelativeLayout rootView,
            @NonNull CardView cardViewTask,
            @NonNull ImageView imageViewStar,
            @NonNull ImageView imageViewStatus,
            @NonNull RelativeLayout layoutItem,
            @NonNull RelativeLayout relativeLayoutImage,
            @NonNull RoundedImageView roundedImageViewImage,
            @NonNull TextView textViewPoints,
            @NonNull TextView textViewTask,
            @NonNull TextView textViewTime
    ) {
        this.rootView = rootView;
        this.cardViewTask = cardViewTask;
        this.imageViewStar = imageViewStar;
        this.imageViewStatus = imageViewStatus;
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
    public static GridItemTaskRoutineCardDoneBinding inflate(@NonNull LayoutInflater inflater) {
        // Short form for a detached view with no parent layout params; the caller adds getRoot to
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridItemTaskRoutineCardDoneBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot stays false so inflate returns the item root for bind. A given parent only
        // shapes layout params, and attachment happens through addView, which needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.grid_item_task_routine_card_done, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static GridItemTaskRoutineCardDoneBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so the message names, through getResourceName, the view
        // just searched for, in package:type/entry form.
        int id = R.id.cardViewTask;
        CardView cardViewTask = ViewBindings.findChildViewById(rootView, R.id.cardViewTask);
        if (cardViewTask == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        id = R.id.imageViewStar;
        ImageView imageViewStar = ViewBindings.findChildViewById(rootView, R.id.imageViewStar);
        if (imageViewStar == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        // Lookups stop at the first miss: if imageViewStatus and textViewTime were both absent,
        // only imageViewStatus would appear in the message.
        id = R.id.imageViewStatus;
        ImageView imageViewStatus = ViewBindings.findChildViewById(rootView, R.id.imageViewStatus);
        if (imageViewStatus == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        // No lookup is made here. The root is cast only after the first three views are found, so
        // a wrong root class raises ClassCastException only once those views exist.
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
        // ClassCastException rather than reaching the null check.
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

        // layoutItem is passed first as rootView and again as layoutItem.
        return new GridItemTaskRoutineCardDoneBinding(
                layoutItem,
                cardViewTask,
                imageViewStar,
                imageViewStatus,
                layoutItem,
                relativeLayoutImage,
                roundedImageViewImage,
                textViewPoints,
                textViewTask,
                textViewTime
        );
    }
}
