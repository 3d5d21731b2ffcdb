/*
 * Wraps the include_empty_list layout: a LinearLayout root holding an image, an inner LinearLayout
 * and a text view. The inflate overloads create the tree and pass it to bind. bind casts the root,
 * then finds the three children by id in a fixed order, throwing a NullPointerException that names
 * the first one missing. The root is stored both as the private rootView returned by getRoot and
 * as the public emptyElement.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

/**
 * Binding wrapper for empty state include layout.
 */
public final class IncludeEmptyListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the same object as rootView; bind sets both from the root.
     */
    @NonNull
    public final LinearLayout emptyElement;

    @NonNull
    public final ImageView imageViewEmpty;

    @NonNull
    public final LinearLayout relativeLayoutNoResult;

    @NonNull
    public final TextView textViewEmptyElement;

    private IncludeEmptyListBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout emptyElement,
            @NonNull ImageView imageViewEmpty,
            @NonNull LinearLayout relativeLayoutNoResult,
            @NonNull TextView textViewEmptyElement
    ) {
        this.rootView = rootView;
        this.emptyElement = emptyElement;
        this.imageViewEmpty = imageViewEmpty;
        this.relativeLayoutNoResult = relativeLayoutNoResult;
        this.textViewEmptyElement = textViewEmptyElement;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeEmptyListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeEmptyListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false, so the parent only supplies layout params. A true attachToParent
        // requires a non-null parent for addView.
        View view = inflater.inflate(R.layout.include_empty_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static IncludeEmptyListBinding bind(@NonNull View view) {
        // The cast comes before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException even when all the children exist.
        LinearLayout emptyElement = (LinearLayout) view;

        // The same id variable feeds both the lookup and getResourceName, so the message names
        // exactly the id that was searched for.
        int id = R.id.imageViewEmpty;
        ImageView imageViewEmpty = ViewBindings.findChildViewById(view, id);
        if (imageViewEmpty == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(id))
            );
        }

        id = R.id.relativeLayoutNoResult;
        // findChildViewById is generic, so this assignment casts the found view; a view of another
        // class under this id gives ClassCastException rather than null.
        LinearLayout relativeLayoutNoResult = ViewBindings.findChildViewById(view, id);
        if (relativeLayoutNoResult == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(id))
            );
        }

        id = R.id.textViewEmptyElement;
        TextView textViewEmptyElement = ViewBindings.findChildViewById(view, id);
        if (textViewEmptyElement == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(id))
            );
        }

        // emptyElement is the root and is passed for both rootView and emptyElement.
        return new IncludeEmptyListBinding(
                emptyElement,
                emptyElement,
                imageViewEmpty,
                relativeLayoutNoResult,
                textViewEmptyElement
        );
    }
}
