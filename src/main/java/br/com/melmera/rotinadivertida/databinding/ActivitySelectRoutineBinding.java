/*
 * Inflates the routine-selection screen and resolves six views under its CoordinatorLayout root,
 * including a floating action button, a swipe-to-refresh container and a list. Both inflate
 * overloads pass their view to bind, which alone calls the private constructor. bind resolves the
 * ids in a fixed order starting with the button and quits at the first absent one, throwing with
 * its resource name. The empty-list include is kept as a nested IncludeEmptyListBinding rather
 * than a plain view.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivitySelectRoutineBinding implements ViewBinding {
  /**
   * Hidden behind getRoot, which returns it as CoordinatorLayout instead of the View that
   * ViewBinding declares.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddRoutineTask;

  @NonNull
  public final IncludeEmptyListBinding includeEmptyList;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerViewRoutines;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private, so bind is the only way to build one, and bind calls it only once every view has been
   * found.
   */
  private ActivitySelectRoutineBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabAddRoutineTask,
      @NonNull IncludeEmptyListBinding includeEmptyList, @NonNull RelativeLayout layoutContent,
      @NonNull ProgressBar progressBarLoading, @NonNull RecyclerView recyclerViewRoutines,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.fabAddRoutineTask = fabAddRoutineTask;
    this.includeEmptyList = includeEmptyList;
    this.layoutContent = layoutContent;
    this.progressBarLoading = progressBarLoading;
    this.recyclerViewRoutines = recyclerViewRoutines;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container layout params apply and nothing is attached.
   */
  @NonNull
  public static ActivitySelectRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate is told not to attach, so it returns the layout's root rather than parent, which is
   * what bind needs, while a given parent still sets the layout params. Since addView is called on
   * parent, attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivitySelectRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_routine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's CoordinatorLayout root, because the constructor call casts it.
   */
  @NonNull
  public static ActivitySelectRoutineBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checked first: if the button is missing, the loop of checks ends here and its id is the
      // one named.
      id = R.id.fabAddRoutineTask;
      FloatingActionButton fabAddRoutineTask = ViewBindings.findChildViewById(rootView, id);
      if (fabAddRoutineTask == null) {
        break missingId;
      }

      id = R.id.includeEmptyList;
      View includeEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyList == null) {
        break missingId;
      }
      // The include view is passed to IncludeEmptyListBinding.bind to become a nested binding.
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

      // Reached only after all six lookups returned views.
      return new ActivitySelectRoutineBinding((CoordinatorLayout) rootView, fabAddRoutineTask,
          binding_includeEmptyList, layoutContent, progressBarLoading, recyclerViewRoutines,
          swipeRefreshLayout);
    }
    // id holds whichever id was being checked at the break; with recyclerViewRoutines absent, the
    // message ends in the package:id/recyclerViewRoutines form from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is an exception, never a null return, so no binding exists with an unset view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
