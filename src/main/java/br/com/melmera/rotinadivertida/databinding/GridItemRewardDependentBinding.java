/*
 * Keeps typed references to the views of the grid_item_reward_dependent layout: a RelativeLayout
 * frame, two ImageViews and a task TextView. Each inflate overload builds the view tree and hands
 * it to bind. bind looks up every required child by id and throws a NullPointerException naming
 * the first one that is absent. bind can also wrap a tree inflated elsewhere. The root must be a
 * RelativeLayout, and it is stored twice: as the private rootView returned by getRoot and as the
 * public relativeLayoutGrid.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

/** Binding wrapper for reward dependent grid item layout. */
public final class GridItemRewardDependentBinding implements ViewBinding {
    /**
     * Holds the same object as relativeLayoutGrid; outside code reaches it only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout frameLayoutImage;

    @NonNull
    public final ImageView imageViewImage;

    @NonNull
    public final ImageView imageViewSelected;

    @NonNull
    public final RelativeLayout relativeLayoutGrid;

    @NonNull
    public final TextView textViewTask;

    private GridItemRewardDependentBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RelativeLayout frameLayoutImage,
            @NonNull ImageView imageViewImage,
            @NonNull ImageView imageViewSelected,
            @NonNull RelativeLayout relativeLayoutGrid,
            @NonNull TextView textViewTask
    ) {
        this.rootView = rootView;
        this.frameLayoutImage = frameLayoutImage;
        this.imageViewImage = imageViewImage;
        this.imageViewSelected = imageViewSelected;
        this.relativeLayoutGrid = relativeLayoutGrid;
        this.textViewTask = textViewTask;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridItemRewardDependentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout attributes get no layout params, and the view
        // stays detached until the caller adds getRoot to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridItemRewardDependentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false here, so a non-null parent only supplies layout params and
        // the flag below decides attachment. Passing true for attachToParent requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.grid_item_reward_dependent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static GridItemRewardDependentBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so the message can name the missing view through
        // getResourceName, which returns the package:type/entry form.
        int id = R.id.frameLayoutImage;
        RelativeLayout frameLayoutImage =
                ViewBindings.findChildViewById(rootView, R.id.frameLayoutImage);
        if (frameLayoutImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        id = R.id.imageViewImage;
        // findChildViewById is generic, so the assignment casts whatever view carries this id; a
        // view of another class raises ClassCastException instead of reaching the null check.
        ImageView imageViewImage = ViewBindings.findChildViewById(rootView, R.id.imageViewImage);
        if (imageViewImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        id = R.id.imageViewSelected;
        ImageView imageViewSelected = ViewBindings.findChildViewById(rootView, R.id.imageViewSelected);
        if (imageViewSelected == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        // No lookup is made here, because the root itself is relativeLayoutGrid. A root that is
        // not a RelativeLayout fails here with ClassCastException, but only after the three
        // earlier lookups have passed.
        RelativeLayout relativeLayoutGrid = (RelativeLayout) rootView;

        // Checks run in a fixed order, so if imageViewSelected and this view are both absent, only
        // imageViewSelected is reported.
        id = R.id.textViewTask;
        TextView textViewTask = ViewBindings.findChildViewById(rootView, R.id.textViewTask);
        if (textViewTask == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            rootView.getResources().getResourceName(id)));
        }

        // relativeLayoutGrid fills both the rootView and the relativeLayoutGrid slots.
        return new GridItemRewardDependentBinding(
                relativeLayoutGrid,
                frameLayoutImage,
                imageViewImage,
                imageViewSelected,
                relativeLayoutGrid,
                textViewTask
        );
    }
}
