/*
 * Gives typed access to the custom_tab_layout views: a LinearLayout root holding a divider, a
 * title and a subtitle. inflate hands its root to bind, which looks up the three children in a
 * fixed order and stops at the first one that cannot be found. When all are present, bind builds
 * the holder and reuses the root as tabViewRoot. A missing child ends in a NullPointerException
 * carrying its resource name.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class CustomTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View tabDivider;

  @NonNull
  public final TextView tabSubtitle;

  @NonNull
  public final TextView tabTitle;

  @NonNull
  public final LinearLayout tabViewRoot;

  private CustomTabLayoutBinding(@NonNull LinearLayout rootView, @NonNull View tabDivider,
      @NonNull TextView tabSubtitle, @NonNull TextView tabTitle,
      @NonNull LinearLayout tabViewRoot) {
    this.rootView = rootView;
    this.tabDivider = tabDivider;
    this.tabSubtitle = tabSubtitle;
    this.tabTitle = tabTitle;
    this.tabViewRoot = tabViewRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent-less form: the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_tab_layout, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // The lookup order is divider, subtitle, title; if two are absent, only the first in this
      // order is reported.
      id = R.id.tab_divider;
      View tabDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabDivider == null) {
        break missingId;
      }

      id = R.id.tabSubtitle;
      TextView tabSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tabSubtitle == null) {
        break missingId;
      }

      id = R.id.tabTitle;
      TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      // The root doubles as tabViewRoot; if it is not a LinearLayout, the cast throws
      // ClassCastException.
      LinearLayout tabViewRoot = (LinearLayout) rootView;

      return new CustomTabLayoutBinding((LinearLayout) rootView, tabDivider, tabSubtitle, tabTitle,
          tabViewRoot);
    }
    // Reached only through a break, with id still holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
