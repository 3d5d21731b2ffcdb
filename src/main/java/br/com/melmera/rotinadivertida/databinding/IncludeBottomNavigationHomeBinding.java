/*
 * Wraps the include_bottom_navigation_home layout, whose root is itself a
 * MainBottomNavigationView, so bind performs no child lookups. bind only checks the root for null,
 * casts it, and stores that one view as both the private rootView and the public
 * bottomNavigationHome. The inflate overloads create the view, optionally attach it, and pass it
 * to bind.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.helpers.bottomnavigator.MainBottomNavigationView;

/** Binding wrapper for bottom navigation include layout. */
public final class IncludeBottomNavigationHomeBinding implements ViewBinding {
    @NonNull
    private final MainBottomNavigationView rootView;

    /**
     * Holds the same object as rootView.
     */
    @NonNull
    public final MainBottomNavigationView bottomNavigationHome;

    private IncludeBottomNavigationHomeBinding(
            @NonNull MainBottomNavigationView rootView,
            @NonNull MainBottomNavigationView bottomNavigationHome
    ) {
        this.rootView = rootView;
        this.bottomNavigationHome = bottomNavigationHome;
    }

    @NonNull
    @Override
    public MainBottomNavigationView getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeBottomNavigationHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeBottomNavigationHomeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false, so a given parent only supplies layout params; attaching through
        // addView needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.include_bottom_navigation_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static IncludeBottomNavigationHomeBinding bind(@NonNull View rootView) {
        // A cast of null succeeds in Java, so without this check a null root would produce a
        // binding holding nulls rather than an immediate exception.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class raises ClassCastException here.
        MainBottomNavigationView bottomNavigationHome = (MainBottomNavigationView) rootView;
        return new IncludeBottomNavigationHomeBinding(bottomNavigationHome, bottomNavigationHome);
    }
}
