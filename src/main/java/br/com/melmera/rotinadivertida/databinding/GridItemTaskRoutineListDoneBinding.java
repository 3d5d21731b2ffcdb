/*
 * Gives typed handles to the views of the grid_item_task_routine_list_done layout: a card, star
 * and status images, containers for the image and the points, a rounded image, and text fields for
 * note, points, task and time. The inflate overloads create the tree and route it through bind.
 * bind looks up ten children by id in a fixed order, throws a NullPointerException naming the
 * first one absent, and otherwise passes everything to the private constructor. The root
 * RelativeLayout is held both as the private rootView returned by getRoot and as the public
 * layoutItem, so the two refer to one view.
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

/** Binding wrapper for completed routine list grid item layout. */
public final class GridItemTaskRoutineListDoneBinding implements ViewBinding {
    /**
     * Holds the same object as layoutItem; getRoot returns it.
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
     * Assigned the root itself in bind, not a child view.
     */
    @NonNull
    public final RelativeLayout layoutItem;

    @NonNull
    public final RelativeLayout relativeLayoutImage;

    @NonNull
    public final RelativeLayout relativeLayoutPoints;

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

    private GridItemTaskRoutineListDoneBinding(
            @NonNull RelativeLayout rootView,
            @NonNull CardView cardViewTask,
            @NonNull ImageView imageViewStar,
            @NonNull ImageView imageViewStatus,
            @NonNull RelativeLayout layoutItem,
            @NonNull RelativeLayout relativeLayoutImage,
            @NonNull RelativeLayout relativeLayoutPoints,
            @NonNull RoundedImageView roundedImageViewImage,
            @NonNull TextView textViewNote,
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
        this.relativeLayoutPoints = relativeLayoutPoints;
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
    public static GridItemTaskRoutineListDoneBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so the root's layout attributes yield no layout
        // params and the caller must place getRoot in a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridItemTaskRoutineListDoneBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is kept false so inflate returns the item root that bind needs. A given
        // parent only supplies layout params, and the addView below does the attaching, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.grid_item_task_routine_list_done, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static GridItemTaskRoutineListDoneBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so the exception message, built with getResourceName in
        // package:type/entry form, names the view that was just searched for.
        int id = R.id.cardViewTask;
        CardView cardViewTask = ViewBindings.findChildViewById(rootView, R.id.cardViewTask);
        if (cardViewTask == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        // Lookups stop at the first miss; with both imageViewStar and textViewNote absent, only
        // imageViewStar is reported because it comes earlier.
        id = R.id.imageViewStar;
        ImageView imageViewStar = ViewBindings.findChildViewById(rootView, R.id.imageViewStar);
        if (imageViewStar == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        id = R.id.imageViewStatus;
        ImageView imageViewStatus = ViewBindings.findChildViewById(rootView, R.id.imageViewStatus);
        if (imageViewStatus == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        // No lookup is made here. The cast follows the first three lookups, so a root of another
        // class raises ClassCastException only after those views were found.
        RelativeLayout layoutItem = (RelativeLayout) rootView;

        id = R.id.relativeLayoutImage;
        RelativeLayout relativeLayoutImage =
                ViewBindings.findChildViewById(rootView, R.id.relativeLayoutImage);
        if (relativeLayoutImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        // This container is required here just like the other views; a layout without
        // relativeLayoutPoints fails here even if textViewPoints is present.
        id = R.id.relativeLayoutPoints;
        RelativeLayout relativeLayoutPoints =
                ViewBindings.findChildViewById(rootView, R.id.relativeLayoutPoints);
        if (relativeLayoutPoints == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        id = R.id.roundedImageViewImage;
        // The generic lookup casts on assignment, so a view under this id that is not a
        // RoundedImageView raises ClassCastException instead of the missing-view exception.
        RoundedImageView roundedImageViewImage =
                ViewBindings.findChildViewById(rootView, R.id.roundedImageViewImage);
        if (roundedImageViewImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        // Checked ahead of the points, task and time texts, so its absence is reported before
        // theirs.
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

        // layoutItem is passed first as rootView and again as layoutItem; the remaining arguments
        // follow the constructor's parameter order.
        return new GridItemTaskRoutineListDoneBinding(
                layoutItem,
                cardViewTask,
                imageViewStar,
                imageViewStatus,
                layoutItem,
                relativeLayoutImage,
                relativeLayoutPoints,
                roundedImageViewImage,
                textViewNote,
                textViewPoints,
                textViewTask,
                textViewTime
        );
    }
}
