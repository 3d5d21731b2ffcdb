/*
 * Collects the views of the fragment_rewards_redeem_list layout, rooted in a CoordinatorLayout,
 * and exposes two included sub-layouts as their own binding objects. inflate turns the layout
 * resource into a root view and hands it to bind, which resolves six ids in order. The two include
 * ids are found as plain views and then passed to the nested bindings' bind methods. The holder is
 * created only when every lookup succeeds; otherwise a NullPointerException names the first
 * missing id.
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

public final class FragmentRewardsRedeemListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final IncludeEmptyListBinding includeEmptyList;

  @NonNull
  public final IncludeNoInternetBinding includeNoInternet;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerViewTasksRoutine;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentRewardsRedeemListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull IncludeEmptyListBinding includeEmptyList,
      @NonNull IncludeNoInternetBinding includeNoInternet,
      @NonNull RelativeLayout layoutContent, @NonNull ProgressBar progressBarLoading,
      @NonNull RecyclerView recyclerViewTasksRoutine,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.includeEmptyList = includeEmptyList;
    this.includeNoInternet = includeNoInternet;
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

  @NonNull
  public static FragmentRewardsRedeemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewardsRedeemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rewards_redeem_list, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewardsRedeemListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // id is set before each search so the error below can name the one that failed.
      id = R.id.includeEmptyList;
      View includeEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyList == null) {
        break missingId;
      }
      // Built right after its container is found; the nested bind receives the included root, not
      // this fragment's root.
      IncludeEmptyListBinding binding_includeEmptyList = IncludeEmptyListBinding.bind(includeEmptyList);

      id = R.id.includeNoInternet;
      View includeNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (includeNoInternet == null) {
        break missingId;
      }
      IncludeNoInternetBinding binding_includeNoInternet = IncludeNoInternetBinding.bind(includeNoInternet);

      // layoutContent is searched for here rather than taken from the root, so it must exist as
      // its own child id.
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

      // The root is cast to CoordinatorLayout; any other root type fails with ClassCastException
      // rather than the missing-view error.
      return new FragmentRewardsRedeemListBinding((CoordinatorLayout) rootView,
          binding_includeEmptyList, binding_includeNoInternet, layoutContent, progressBarLoading,
          recyclerViewTasksRoutine, swipeRefreshLayout);
    }
    // For example, a layout with includeNoInternet removed passes the first check, breaks at the
    // second, and reports the resource name of includeNoInternet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
