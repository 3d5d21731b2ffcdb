/*
 * Binds activity_routine_list: an ExtendedFloatingActionButton, an included empty-list layout, a
 * ProgressBar, a RecyclerView and a SwipeRefreshLayout, all under a CoordinatorLayout root. bind
 * looks each one up by id in a fixed order and turns the include into its own
 * IncludeEmptyListBinding. It throws a NullPointerException naming the first id it cannot find, so
 * a returned instance has every field set.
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

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Binds activity_routine_list.
 */
public final class ActivityRoutineListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fabAddNew;

  /**
   * A nested binding for the included empty-list layout, so its inner views are reached through
   * this object rather than by separate lookups here.
   */
  @NonNull
  public final IncludeEmptyListBinding includeEmptyList;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerViewRoutines;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityRoutineListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton fabAddNew,
      @NonNull IncludeEmptyListBinding includeEmptyList, @NonNull ProgressBar progressBarLoading,
      @NonNull RecyclerView recyclerViewRoutines, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.fabAddNew = fabAddNew;
    this.includeEmptyList = includeEmptyList;
    this.progressBarLoading = progressBarLoading;
    this.recyclerViewRoutines = recyclerViewRoutines;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoutineListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoutineListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_routine_list, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoutineListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fabAddNew;
      ExtendedFloatingActionButton fabAddNew = ViewBindings.findChildViewById(rootView, id);
      if (fabAddNew == null) {
        break missingId;
      }

      id = R.id.includeEmptyList;
      // The include is first found as a plain View, so its presence is checked with the same null
      // test as the other views before it is bound.
      View includeEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyList == null) {
        break missingId;
      }
      // Bound before progressBarLoading is searched; if a later lookup fails, this nested binding
      // is discarded along with everything else.
      IncludeEmptyListBinding binding_includeEmptyList =
          IncludeEmptyListBinding.bind(includeEmptyList);

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.recyclerViewRoutines;
      RecyclerView recyclerViewRoutines = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRoutines == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws ClassCastException when the
      // layout's top element is not a CoordinatorLayout.
      return new ActivityRoutineListBinding((CoordinatorLayout) rootView, fabAddNew,
          binding_includeEmptyList, progressBarLoading, recyclerViewRoutines, swipeRefreshLayout);
    }
    // Lookups run in field-name order (fabAddNew, includeEmptyList, progressBarLoading,
    // recyclerViewRoutines, swipeRefreshLayout), so the message names the earliest absent one in
    // that list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
