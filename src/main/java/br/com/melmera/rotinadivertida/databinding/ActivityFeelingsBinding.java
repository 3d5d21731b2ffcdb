/*
 * Builds typed references to the activity_feelings layout: inflate creates the tree, and bind
 * looks up four required children beneath its root, wrapping the included empty-list view in its
 * own nested binding. The binding exposes only these children, so any other view in the layout has
 * to be found separately.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

/**
 * Binds activity_feelings. The toolbar is looked up by the activity itself.
 */
public final class ActivityFeelingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nested binding for the included layout; its inner views are resolved when bind runs, not on
   * first use.
   */
  @NonNull
  public final IncludeEmptyListBinding includeEmptyList;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityFeelingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull IncludeEmptyListBinding includeEmptyList, @NonNull ProgressBar progressBarLoading,
      @NonNull RecyclerView recyclerList, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.includeEmptyList = includeEmptyList;
    this.progressBarLoading = progressBarLoading;
    this.recyclerList = recyclerList;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeelingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeelingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feelings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeelingsBinding bind(@NonNull View rootView) {
    int id;
    // The first id not found ends the search: if recyclerList is absent, id is R.id.recyclerList
    // at the break, swipeRefreshLayout is never looked up, and the thrown message names
    // recyclerList.
    missingId: {
      id = R.id.includeEmptyList;
      View includeEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyList == null) {
        break missingId;
      }
      // Runs before progressBarLoading is looked up, so a failure inside the included layout
      // surfaces from the nested bind first.
      IncludeEmptyListBinding binding_includeEmptyList =
          IncludeEmptyListBinding.bind(includeEmptyList);

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, so all fields are non-null; the cast throws
      // ClassCastException if the root is not a CoordinatorLayout.
      return new ActivityFeelingsBinding((CoordinatorLayout) rootView, binding_includeEmptyList,
          progressBarLoading, recyclerList, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
