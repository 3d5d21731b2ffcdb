/*
 * Inflates the dependent-management screen and resolves six views under its CoordinatorLayout
 * root, including an extended floating action button, a swipe-to-refresh container and a list. The
 * two inflate overloads route through bind, the only caller of the private constructor. bind
 * resolves the ids in a fixed sequence beginning with the button and stops at the first one it
 * cannot find, throwing with that id's resource name. The empty-list include is held as an
 * IncludeEmptyListBinding rather than a bare view.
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

public final class ActivitySelectDependentManageBinding implements ViewBinding {
  /**
   * Not public; getRoot hands it out with the narrower CoordinatorLayout return type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fabAddDependent;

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
   * Reachable only from bind, which calls it after every lookup succeeded, so all fields of an
   * instance are non-null.
   */
  private ActivitySelectDependentManageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton fabAddDependent,
      @NonNull IncludeEmptyListBinding includeEmptyList, @NonNull RelativeLayout layoutContent,
      @NonNull ProgressBar progressBarLoading, @NonNull RecyclerView recyclerViewDependents,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.fabAddDependent = fabAddDependent;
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
   * Inflates without a parent, so no layout params come from a container and nothing is attached.
   */
  @NonNull
  public static ActivitySelectDependentManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToRoot false, inflate returns the layout's root instead of parent, which is the
   * view bind must receive; a non-null parent still yields layout params. Because attaching
   * happens through addView, passing attachToParent true with a null parent is not allowed.
   */
  @NonNull
  public static ActivitySelectDependentManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_dependent_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView has to be this layout's CoordinatorLayout root, as the constructor call casts it.
   */
  @NonNull
  public static ActivitySelectDependentManageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The button is looked up first, so if it is missing no other id is examined and its name is
      // the one reported.
      id = R.id.fabAddDependent;
      ExtendedFloatingActionButton fabAddDependent = ViewBindings.findChildViewById(rootView, id);
      if (fabAddDependent == null) {
        break missingId;
      }

      id = R.id.includeEmptyList;
      View includeEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyList == null) {
        break missingId;
      }
      // The include's view is wrapped by IncludeEmptyListBinding.bind rather than stored directly.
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

      // Reached only when all six views were found.
      return new ActivitySelectDependentManageBinding((CoordinatorLayout) rootView,
          fabAddDependent, binding_includeEmptyList, layoutContent, progressBarLoading,
          recyclerViewDependents, swipeRefreshLayout);
    }
    // id keeps the last id assigned before the break; with fabAddDependent absent the message ends
    // in the package:id/fabAddDependent form produced by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view raises an exception instead of yielding null, so no partially filled binding
    // escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
