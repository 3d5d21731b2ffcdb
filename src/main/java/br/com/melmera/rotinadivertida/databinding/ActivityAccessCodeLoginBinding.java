/*
 * Binds the activity_access_code_login layout. inflate builds the view tree and passes its root to
 * bind, which checks for the login button, access-code field, content layout, progress bar and
 * privacy-policy text and keeps them as fields. A missing child stops binding with a
 * NullPointerException naming its resource id.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class ActivityAccessCodeLoginBinding implements ViewBinding {
    /**
     * Held privately and exposed through getRoot as a CoordinatorLayout, the type bind casts the
     * root to.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final EditText editTextAccessCode;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final ProgressBar progressBarLoading;

    @NonNull
    public final TextView textViewPrivacyPolicy;

    private ActivityAccessCodeLoginBinding(@NonNull CoordinatorLayout rootView,
            @NonNull Button btnLogin, @NonNull EditText editTextAccessCode,
            @NonNull LinearLayout layoutContent, @NonNull ProgressBar progressBarLoading,
            @NonNull TextView textViewPrivacyPolicy) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.editTextAccessCode = editTextAccessCode;
        this.layoutContent = layoutContent;
        this.progressBarLoading = progressBarLoading;
        this.textViewPrivacyPolicy = textViewPrivacyPolicy;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccessCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccessCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when a parent is given, so the returned root is the
        // layout view itself; attaching happens separately below.
        View root = inflater.inflate(R.layout.activity_access_code_login, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the five required views in field order; the first missing one stops the search and is
     * the only one reported.
     */
    @NonNull
    public static ActivityAccessCodeLoginBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the resource id reported in the exception.
        int id;
        // break missingId skips the constructor call and falls through to the error below.
        missingId: {
            id = R.id.btnLogin;
            Button btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.editTextAccessCode;
            EditText editTextAccessCode = ViewBindings.findChildViewById(rootView, id);
            if (editTextAccessCode == null) {
                break missingId;
            }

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

            id = R.id.textViewPrivacyPolicy;
            TextView textViewPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (textViewPrivacyPolicy == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; a root that is not a CoordinatorLayout
            // throws ClassCastException here.
            return new ActivityAccessCodeLoginBinding((CoordinatorLayout) rootView, btnLogin,
                    editTextAccessCode, layoutContent, progressBarLoading, textViewPrivacyPolicy);
        }
        // Resolves the failing id to its resource name, so the message shows, for example, the
        // editTextAccessCode entry instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
