/*
 * Binds the views of the activity_access_code_generate layout to typed fields. inflate creates the
 * view tree from that layout and hands its root to bind. bind finds each required child by id and
 * either builds the binding or throws, naming the first id it could not find. The included
 * dependent row gets its own nested RecyclerItemSelectDependentBinding.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class ActivityAccessCodeGenerateBinding implements ViewBinding {
    /**
     * Root of the inflated layout; bind casts it to CoordinatorLayout, so a layout with another
     * root type fails there with ClassCastException.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final Button btnGenerateAccessCode;

    @NonNull
    public final ImageView buttonCopy;

    @NonNull
    public final ImageView buttonShare;

    /**
     * Nested binding for the included row, built from the included view itself and not from this
     * root.
     */
    @NonNull
    public final RecyclerItemSelectDependentBinding includeDependent;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final ProgressBar progressBarLoading;

    @NonNull
    public final TextView textViewAccessCode;

    @NonNull
    public final TextView textViewAccessCodeInfo;

    /**
     * Private: instances come only from bind, which has already checked that every view is
     * non-null.
     */
    private ActivityAccessCodeGenerateBinding(@NonNull CoordinatorLayout rootView,
            @NonNull Button btnGenerateAccessCode, @NonNull ImageView buttonCopy,
            @NonNull ImageView buttonShare, @NonNull RecyclerItemSelectDependentBinding includeDependent,
            @NonNull LinearLayout layoutContent, @NonNull ProgressBar progressBarLoading,
            @NonNull TextView textViewAccessCode, @NonNull TextView textViewAccessCodeInfo) {
        this.rootView = rootView;
        this.btnGenerateAccessCode = btnGenerateAccessCode;
        this.buttonCopy = buttonCopy;
        this.buttonShare = buttonShare;
        this.includeDependent = includeDependent;
        this.layoutContent = layoutContent;
        this.progressBarLoading = progressBarLoading;
        this.textViewAccessCode = textViewAccessCode;
        this.textViewAccessCodeInfo = textViewAccessCodeInfo;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccessCodeGenerateBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflated root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccessCodeGenerateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false so root stays the layout's own view; the parent,
        // if given, only supplies layout params.
        View root = inflater.inflate(R.layout.activity_access_code_generate, parent, false);
        // With attachToParent true the parent must be non-null, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up children in a fixed order, btnGenerateAccessCode first and textViewAccessCodeInfo
     * last; the first null one ends the search, so only that id is reported even if later ones are
     * missing too.
     */
    @NonNull
    public static ActivityAccessCodeGenerateBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the resource id reported in the exception.
        int id;
        // Labeled block: break jumps past the return to the exception code, with id still set to
        // the view that was not found.
        missingId: {
            id = R.id.btnGenerateAccessCode;
            Button btnGenerateAccessCode = ViewBindings.findChildViewById(rootView, id);
            if (btnGenerateAccessCode == null) {
                break missingId;
            }

            id = R.id.buttonCopy;
            ImageView buttonCopy = ViewBindings.findChildViewById(rootView, id);
            if (buttonCopy == null) {
                break missingId;
            }

            id = R.id.buttonShare;
            ImageView buttonShare = ViewBindings.findChildViewById(rootView, id);
            if (buttonShare == null) {
                break missingId;
            }

            id = R.id.includeDependent;
            View includeDependent = ViewBindings.findChildViewById(rootView, id);
            if (includeDependent == null) {
                break missingId;
            }
            // The nested bind checks the included row's own children and may throw for them before
            // the remaining ids here are checked.
            RecyclerItemSelectDependentBinding binding__includeDependent = RecyclerItemSelectDependentBinding.bind(includeDependent);

            id = R.id.layoutContent;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.progressBarLoading;
            ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressBarLoading == null) {
                break missingId;
            }

            id = R.id.textViewAccessCode;
            TextView textViewAccessCode = ViewBindings.findChildViewById(rootView, id);
            if (textViewAccessCode == null) {
                break missingId;
            }

            id = R.id.textViewAccessCodeInfo;
            TextView textViewAccessCodeInfo = ViewBindings.findChildViewById(rootView, id);
            if (textViewAccessCodeInfo == null) {
                break missingId;
            }

            return new ActivityAccessCodeGenerateBinding((CoordinatorLayout) rootView,
                    btnGenerateAccessCode, buttonCopy, buttonShare, binding__includeDependent,
                    layoutContent, progressBarLoading, textViewAccessCode, textViewAccessCodeInfo);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so a missing
        // buttonShare reports its buttonShare id entry and not a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
