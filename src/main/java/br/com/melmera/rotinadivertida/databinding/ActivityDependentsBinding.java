/*
 * Binds the activity_dependents layout: a CoordinatorLayout root holding a floating action button,
 * a progress bar, a RecyclerView, a SwipeRefreshLayout, a content RelativeLayout and an included
 * sub-layout. inflate creates the tree and hands the root to bind, which resolves each id in
 * order. The included view is wrapped in its own IncludeEmptyListBinding, so its children are
 * reached through that object rather than through this one. The object is built only when every
 * lookup succeeds; otherwise bind throws with the first missing id.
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

public final class ActivityDependentsBinding implements ViewBinding {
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
   * Parameter order must match the call in bind; only the root is checked by a cast, the rest by
   * their declared types.
   */
  private ActivityDependentsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton fabAddDependent,
      @NonNull IncludeEmptyListBinding includeEmptyList,
      @NonNull RelativeLayout layoutContent, @NonNull ProgressBar progressBarLoading,
      @NonNull RecyclerView recyclerViewDependents,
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

  @NonNull
  public static ActivityDependentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root gets no parent layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDependentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; a non-null parent only contributes layout parameters.
    View root = inflater.inflate(R.layout.activity_dependents, parent, false);
    if (attachToParent) {
      // Only runs for attachToParent true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDependentsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.fabAddDependent;
      // A null result means the id is absent under rootView and ends the block with id set to it.
      ExtendedFloatingActionButton fabAddDependent = ViewBindings.findChildViewById(rootView, id);
      if (fabAddDependent == null) {
        break missingId;
      }

      id = R.id.includeEmptyList;
      // Found first as a plain View so that an absent include breaks with this id, like the other
      // children.
      View includeEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyList == null) {
        break missingId;
      }
      // Only called once the included view exists. Any exception from this call leaves the method
      // directly rather than through the message below.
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

      // Reached only after all six lookups succeed; a root that is not a CoordinatorLayout fails
      // the cast with ClassCastException.
      return new ActivityDependentsBinding((CoordinatorLayout) rootView, fabAddDependent,
          binding_includeEmptyList, layoutContent, progressBarLoading, recyclerViewDependents,
          swipeRefreshLayout);
    }
    // Example: if fabAddDependent and includeEmptyList are found but layoutContent is not, the
    // message names layoutContent. The nested binding already built is dropped, and the last three
    // lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
