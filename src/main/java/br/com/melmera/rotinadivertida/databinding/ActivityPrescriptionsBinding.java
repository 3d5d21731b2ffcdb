/*
 * Binds the prescriptions list screen: a floating add button, a swipe-to-refresh list, a loading
 * bar, and an included empty-list section. Both inflate overloads inflate the layout and pass its
 * root to bind, which finds each required child by id in order. The included section is wrapped in
 * its own IncludeEmptyListBinding. The first missing id ends the lookup with an exception, so an
 * instance is built only when all views were found.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ActivityPrescriptionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fabAddNew;

  /**
   * Holds the nested binding of the included layout, not the raw view, so that section's children
   * are reached through this field.
   */
  @NonNull
  public final IncludeEmptyListBinding includeEmptyList;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private, so only bind creates instances, after every lookup has succeeded.
   */
  private ActivityPrescriptionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton fabAddNew,
      @NonNull IncludeEmptyListBinding includeEmptyList, @NonNull RelativeLayout layoutContent,
      @NonNull ProgressBar progressBarLoading, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.fabAddNew = fabAddNew;
    this.includeEmptyList = includeEmptyList;
    this.layoutContent = layoutContent;
    this.progressBarLoading = progressBarLoading;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrescriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned on its own, without layout params generated
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrescriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches by hand afterward; a true attachToParent with a null parent
    // fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_prescriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrescriptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow field order and id is updated before each one. If fabAddNew and
      // recyclerView were both absent, the block is left here and the message names fabAddNew.
      id = R.id.fabAddNew;
      ExtendedFloatingActionButton fabAddNew = ViewBindings.findChildViewById(rootView, id);
      if (fabAddNew == null) {
        break missingId;
      }

      id = R.id.includeEmptyList;
      View includeEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyList == null) {
        break missingId;
      }
      // The view found under the include's id is the included layout's root. It is wrapped right
      // away, before the remaining ids are checked, so if this call throws, it does so before
      // later lookups run.
      IncludeEmptyListBinding binding_includeEmptyList = IncludeEmptyListBinding.bind(includeEmptyList);

      id = R.id.layoutContent;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; another root type throws a ClassCastException here,
      // after every lookup has succeeded.
      return new ActivityPrescriptionsBinding((CoordinatorLayout) rootView, fabAddNew,
          binding_includeEmptyList, layoutContent, progressBarLoading, recyclerView,
          swipeRefreshLayout);
    }
    // Names the first id that was not found, e.g.
    // "br.com.melmera.rotinadivertida:id/recyclerView" when the list is absent from the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
