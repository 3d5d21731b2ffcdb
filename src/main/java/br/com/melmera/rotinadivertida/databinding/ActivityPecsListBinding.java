/*
 * Gives typed references to the views of the activity_pecs_list layout: an
 * ExtendedFloatingActionButton, a RecyclerView, a SwipeRefreshLayout, a RelativeLayout, a
 * ProgressBar and the includeEmptyList include. inflate inflates the layout and passes its root to
 * bind, which can also be used alone on a tree already inflated from it; bind finds all six views
 * before the private constructor stores them.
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

public final class ActivityPecsListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fabAddNew;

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
   * Reached only from bind, so every argument has already been checked for null.
   */
  private ActivityPecsListBinding(@NonNull CoordinatorLayout rootView,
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
  public static ActivityPecsListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPecsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned for bind while a non-null parent still
    // sets its layout params; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_pecs_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPecsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // fabAddNew is checked first; if it and recyclerView are both missing, id stays at
    // R.id.fabAddNew and the error names only fabAddNew.
    missingId: {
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
      // The include's root view becomes a nested binding, so callers reach its children through
      // includeEmptyList.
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

      // Requires the root to be a CoordinatorLayout; any other root type throws ClassCastException
      // at this cast.
      return new ActivityPecsListBinding((CoordinatorLayout) rootView, fabAddNew,
          binding_includeEmptyList, layoutContent, progressBarLoading, recyclerView,
          swipeRefreshLayout);
    }
    // The numeric ID is turned into its resource name so the NullPointerException identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
