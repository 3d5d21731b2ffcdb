/*
 * Holds typed references to the views of activity_routine_tasks, all under a CoordinatorLayout
 * root: an ExtendedFloatingActionButton, a FloatingActionButton, a ProgressBar, a TabLayout, a
 * TextView and an androidx ViewPager. inflate produces the hierarchy and calls bind. bind resolves
 * the six ids in order and throws a NullPointerException naming the first one that is absent. A
 * returned instance therefore has all six fields set.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds activity_routine_tasks. The included app_bar_custom has no id here, so the activity finds
 * its views itself.
 */
public final class ActivityRoutineTasksBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fabAddRoutineTask;

  @NonNull
  public final FloatingActionButton fabHomeDependent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final TabLayout tabLayoutWeekdays;

  @NonNull
  public final TextView textViewDependent;

  /**
   * Typed as the library ViewPager; this class only stores it and does no setup on it.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Private and reached only from bind, after all six views have been found.
   */
  private ActivityRoutineTasksBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton fabAddRoutineTask,
      @NonNull FloatingActionButton fabHomeDependent, @NonNull ProgressBar progressBarLoading,
      @NonNull TabLayout tabLayoutWeekdays, @NonNull TextView textViewDependent,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.fabAddRoutineTask = fabAddRoutineTask;
    this.fabHomeDependent = fabHomeDependent;
    this.progressBarLoading = progressBarLoading;
    this.tabLayoutWeekdays = tabLayoutWeekdays;
    this.textViewDependent = textViewDependent;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoutineTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, so the root's layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoutineTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false keeps the returned view this layout's root, which is what bind
    // searches. The addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_routine_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoutineTasksBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the code after this block; only a full pass reaches the return.
    missingId: {
      id = R.id.fabAddRoutineTask;
      ExtendedFloatingActionButton fabAddRoutineTask = ViewBindings.findChildViewById(rootView, id);
      if (fabAddRoutineTask == null) {
        break missingId;
      }

      id = R.id.fabHomeDependent;
      FloatingActionButton fabHomeDependent = ViewBindings.findChildViewById(rootView, id);
      if (fabHomeDependent == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.tabLayoutWeekdays;
      TabLayout tabLayoutWeekdays = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutWeekdays == null) {
        break missingId;
      }

      id = R.id.textViewDependent;
      TextView textViewDependent = ViewBindings.findChildViewById(rootView, id);
      if (textViewDependent == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, after every child
      // lookup has passed.
      return new ActivityRoutineTasksBinding((CoordinatorLayout) rootView, fabAddRoutineTask,
          fabHomeDependent, progressBarLoading, tabLayoutWeekdays, textViewDependent, viewPager);
    }
    // The id left from the failed lookup is turned into its resource name, so the message
    // identifies the view that stopped the binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
