/*
 * Inflates the routine-tasks report layout and resolves six views under its CoordinatorLayout root
 * into final fields, so callers reach them without repeated lookups. Both inflate overloads hand
 * their view to bind, and bind is the only path to the private constructor. bind looks up the ids
 * in a fixed order and stops at the first absent one, throwing with that id's resource name. The
 * included empty-list layout is wrapped in its own IncludeEmptyListBinding rather than kept as a
 * bare view.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class ActivityRoutineTasksReportBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows ViewBinding's View to
   * CoordinatorLayout.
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
  public final RecyclerView recyclerViewRoutineTasks;

  @NonNull
  public final TextView textViewDependent;

  @NonNull
  public final TextView textViewRoutine;

  /**
   * Private so that bind is the only caller, and bind calls it only after every lookup succeeded,
   * so no field of a built instance is null.
   */
  private ActivityRoutineTasksReportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull IncludeEmptyListBinding includeEmptyList, @NonNull RelativeLayout layoutContent,
      @NonNull ProgressBar progressBarLoading, @NonNull RecyclerView recyclerViewRoutineTasks,
      @NonNull TextView textViewDependent, @NonNull TextView textViewRoutine) {
    this.rootView = rootView;
    this.includeEmptyList = includeEmptyList;
    this.layoutContent = layoutContent;
    this.progressBarLoading = progressBarLoading;
    this.recyclerViewRoutineTasks = recyclerViewRoutineTasks;
    this.textViewDependent = textViewDependent;
    this.textViewRoutine = textViewRoutine;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ActivityRoutineTasksReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is passed as false so inflate returns the layout's own root, which bind needs,
   * instead of parent; a given parent still supplies layout params. Attaching is done afterwards
   * by hand, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ActivityRoutineTasksReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_routine_tasks_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's CoordinatorLayout root, since the constructor call casts it.
   */
  @NonNull
  public static ActivityRoutineTasksReportBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.includeEmptyList;
      View includeEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyList == null) {
        break missingId;
      }
      // The include is found as a plain View and then wrapped by IncludeEmptyListBinding.bind.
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

      id = R.id.recyclerViewRoutineTasks;
      RecyclerView recyclerViewRoutineTasks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRoutineTasks == null) {
        break missingId;
      }

      id = R.id.textViewDependent;
      TextView textViewDependent = ViewBindings.findChildViewById(rootView, id);
      if (textViewDependent == null) {
        break missingId;
      }

      id = R.id.textViewRoutine;
      TextView textViewRoutine = ViewBindings.findChildViewById(rootView, id);
      if (textViewRoutine == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views.
      return new ActivityRoutineTasksReportBinding((CoordinatorLayout) rootView,
          binding_includeEmptyList, layoutContent, progressBarLoading, recyclerViewRoutineTasks,
          textViewDependent, textViewRoutine);
    }
    // id still holds the first id that failed; with layoutContent absent, the message ends in the
    // package:id/layoutContent form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in an exception rather than a null result, so callers never receive a
    // half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
