/*
 * Gives typed references to the views of the activity_pecs_view layout: three RecyclerViews, a
 * RelativeLayout, a ProgressBar, and two includes, bottomNavigation and includeEmptyList. inflate
 * inflates the layout and passes its root to bind; bind can also run on a tree already inflated
 * from that layout. bind checks each view in field order, turns both includes into nested
 * bindings, and only then calls the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class ActivityPecsViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding rather than a view; its root is the view found under R.id.bottomNavigation.
   */
  @NonNull
  public final IncludeBottomNavigationHomeBinding bottomNavigation;

  @NonNull
  public final IncludeEmptyListBinding includeEmptyList;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerViewPECS;

  @NonNull
  public final RecyclerView recyclerViewPECSAction;

  @NonNull
  public final RecyclerView recyclerViewPECSCategory;

  /**
   * Private, so every instance comes from bind with all seven views already found.
   */
  private ActivityPecsViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull IncludeBottomNavigationHomeBinding bottomNavigation,
      @NonNull IncludeEmptyListBinding includeEmptyList, @NonNull RelativeLayout layoutContent,
      @NonNull ProgressBar progressBarLoading, @NonNull RecyclerView recyclerViewPECS,
      @NonNull RecyclerView recyclerViewPECSAction,
      @NonNull RecyclerView recyclerViewPECSCategory) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.includeEmptyList = includeEmptyList;
    this.layoutContent = layoutContent;
    this.progressBarLoading = progressBarLoading;
    this.recyclerViewPECS = recyclerViewPECS;
    this.recyclerViewPECSAction = recyclerViewPECSAction;
    this.recyclerViewPECSCategory = recyclerViewPECSCategory;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPecsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPecsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root for bind, and a non-null parent
    // still provides layout params; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pecs_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPecsViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The two includes are checked first; if bottomNavigation is missing, id stays
    // R.id.bottomNavigation and neither includeEmptyList nor any RecyclerView is looked up.
    missingId: {
      id = R.id.bottomNavigation;
      View bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }
      // Built only once the include root is known to be non-null; the same holds for the
      // includeEmptyList binding below.
      IncludeBottomNavigationHomeBinding binding_bottomNavigation = IncludeBottomNavigationHomeBinding.bind(bottomNavigation);

      id = R.id.includeEmptyList;
      View includeEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyList == null) {
        break missingId;
      }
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

      id = R.id.recyclerViewPECS;
      RecyclerView recyclerViewPECS = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPECS == null) {
        break missingId;
      }

      id = R.id.recyclerViewPECSAction;
      RecyclerView recyclerViewPECSAction = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPECSAction == null) {
        break missingId;
      }

      id = R.id.recyclerViewPECSCategory;
      RecyclerView recyclerViewPECSCategory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPECSCategory == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new ActivityPecsViewBinding((CoordinatorLayout) rootView, binding_bottomNavigation,
          binding_includeEmptyList, layoutContent, progressBarLoading, recyclerViewPECS,
          recyclerViewPECSAction, recyclerViewPECSCategory);
    }
    // getResourceName maps the numeric ID to its resource name, so the error message names the
    // first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
