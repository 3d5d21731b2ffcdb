/*
 * Inflates the task-selection screen and resolves six views under its CoordinatorLayout root,
 * including an extended floating action button, a swipe-to-refresh container and a task list. The
 * two inflate overloads feed bind, which is the only caller of the private constructor. bind
 * resolves the ids one at a time, button first, and stops at the first missing one by throwing
 * with that id's resource name. The empty-list include is wrapped in IncludeEmptyListBinding
 * instead of being stored as a bare view.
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

public final class ActivitySelectTaskBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it typed as CoordinatorLayout rather than View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fabCreateTask;

  @NonNull
  public final IncludeEmptyListBinding includeEmptyList;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerViewTasksRoutine;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Called only by bind after each lookup has returned a view, so every field of an instance is
   * non-null.
   */
  private ActivitySelectTaskBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton fabCreateTask,
      @NonNull IncludeEmptyListBinding includeEmptyList, @NonNull RelativeLayout layoutContent,
      @NonNull ProgressBar progressBarLoading, @NonNull RecyclerView recyclerViewTasksRoutine,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.fabCreateTask = fabCreateTask;
    this.includeEmptyList = includeEmptyList;
    this.layoutContent = layoutContent;
    this.progressBarLoading = progressBarLoading;
    this.recyclerViewTasksRoutine = recyclerViewTasksRoutine;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so the root has no container layout params.
   */
  @NonNull
  public static ActivitySelectTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot false makes inflate return the inflated root, not parent, so bind receives the
   * right view, and a non-null parent still shapes its layout params. The separate addView means
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ActivitySelectTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the CoordinatorLayout root of this layout, as the constructor call casts it.
   */
  @NonNull
  public static ActivitySelectTaskBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The button comes first in the sequence, so its absence is reported before any other
      // missing view.
      id = R.id.fabCreateTask;
      ExtendedFloatingActionButton fabCreateTask = ViewBindings.findChildViewById(rootView, id);
      if (fabCreateTask == null) {
        break missingId;
      }

      id = R.id.includeEmptyList;
      View includeEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyList == null) {
        break missingId;
      }
      // The include is resolved only by its root id and then wrapped by
      // IncludeEmptyListBinding.bind.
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

      id = R.id.recyclerViewTasksRoutine;
      RecyclerView recyclerViewTasksRoutine = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTasksRoutine == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when all six views were found.
      return new ActivitySelectTaskBinding((CoordinatorLayout) rootView, fabCreateTask,
          binding_includeEmptyList, layoutContent, progressBarLoading, recyclerViewTasksRoutine,
          swipeRefreshLayout);
    }
    // id still names the failed lookup; with swipeRefreshLayout absent, the message ends in the
    // package:id/swipeRefreshLayout form that getResourceName produces.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view raises a NullPointerException rather than giving null, so callers never hold
    // a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
