/*
 * Inflates the dependent-selection screen for prescriptions and resolves five views under its
 * CoordinatorLayout root: an empty-list include, a content container, a progress bar, a list and a
 * swipe-to-refresh container. Both inflate overloads end in bind, which is the sole caller of the
 * private constructor. bind looks up the ids in order and bails out at the first missing one with
 * an exception naming it. The include is wrapped in IncludeEmptyListBinding instead of being held
 * as a plain view.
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

public final class ActivitySelectDependentPrescriptionBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as CoordinatorLayout rather than View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final IncludeEmptyListBinding includeEmptyList;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerViewDependents;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * bind calls this only after all five lookups succeeded, so no field is left null.
   */
  private ActivitySelectDependentPrescriptionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull IncludeEmptyListBinding includeEmptyList, @NonNull RelativeLayout layoutContent,
      @NonNull ProgressBar progressBarLoading, @NonNull RecyclerView recyclerViewDependents,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.includeEmptyList = includeEmptyList;
    this.layoutContent = layoutContent;
    this.progressBarLoading = progressBarLoading;
    this.recyclerViewDependents = recyclerViewDependents;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root gets no container layout params and stays detached.
   */
  @NonNull
  public static ActivitySelectDependentPrescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot false makes inflate return the inflated root rather than parent, so bind gets the
   * right view; a supplied parent still shapes the layout params. The later addView requires a
   * non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ActivitySelectDependentPrescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_dependent_prescription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The constructor call casts rootView, so it must be the CoordinatorLayout root of this layout.
   */
  @NonNull
  public static ActivitySelectDependentPrescriptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.includeEmptyList;
      View includeEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyList == null) {
        break missingId;
      }
      // Only the include's root is located; IncludeEmptyListBinding.bind handles what lies inside
      // it.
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

      id = R.id.recyclerViewDependents;
      RecyclerView recyclerViewDependents = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDependents == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Only reached when none of the five lookups broke out.
      return new ActivitySelectDependentPrescriptionBinding((CoordinatorLayout) rootView,
          binding_includeEmptyList, layoutContent, progressBarLoading, recyclerViewDependents,
          swipeRefreshLayout);
    }
    // The failing id is still in id; a missing progressBarLoading, say, gives a message ending in
    // the package:id/progressBarLoading form from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view raises an exception instead of returning null, so callers get a whole binding
    // or none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
