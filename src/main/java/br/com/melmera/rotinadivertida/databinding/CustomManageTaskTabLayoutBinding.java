/*
 * Wraps the custom_manage_task_tab_layout views (a LinearLayout root with a divider and a title)
 * in one immutable holder. Both inflate overloads end in bind, which checks the two children in
 * order and throws NullPointerException naming the first absent id.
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

public final class CustomManageTaskTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View tabDivider;

  @NonNull
  public final TextView tabTitle;

  @NonNull
  public final LinearLayout tabViewRoot;

  private CustomManageTaskTabLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View tabDivider, @NonNull TextView tabTitle, @NonNull LinearLayout tabViewRoot) {
    this.rootView = rootView;
    this.tabDivider = tabDivider;
    this.tabTitle = tabTitle;
    this.tabViewRoot = tabViewRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomManageTaskTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomManageTaskTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here. Attaching happens afterwards only when requested, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.custom_manage_task_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomManageTaskTabLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // id is set before each lookup so the throw below reports exactly which view was missing.
      id = R.id.tab_divider;
      View tabDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabDivider == null) {
        break missingId;
      }

      id = R.id.tabTitle;
      TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a LinearLayout fails with
      // ClassCastException instead of the missing-view error.
      LinearLayout tabViewRoot = (LinearLayout) rootView;

      return new CustomManageTaskTabLayoutBinding((LinearLayout) rootView, tabDivider, tabTitle,
          tabViewRoot);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
