/*
 * Binds activity_rewards_parent_view, keeping only its TabLayout with id tabs and its
 * CoordinatorLayout root. bind either returns the binding or throws a NullPointerException naming
 * the id when tabs is absent.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Binds activity_rewards_parent_view. Its toolbar and view pager are looked up by the activity
 * itself.
 */
public final class ActivityRewardsParentViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TabLayout tabs;

  private ActivityRewardsParentViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardsParentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardsParentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_rewards_parent_view, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardsParentViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only view checked, so it is the sole id that can appear in the exception
      // below.
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // CoordinatorLayout.
      return new ActivityRewardsParentViewBinding((CoordinatorLayout) rootView, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
