/*
 * Holds typed references to the fragment_rewards_view layout: a CoordinatorLayout root containing
 * an included empty-list block, a content RelativeLayout, a loading ProgressBar and two
 * RecyclerViews. Both inflate overloads feed bind, which resolves the five ids in a fixed order
 * and wraps the include in its own binding. It differs from the redeem-list binding: it has no
 * no-internet include or swipe-refresh layout, and it has an extra category list. A missing id
 * ends in a NullPointerException naming it.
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

public final class FragmentRewardsViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final IncludeEmptyListBinding includeEmptyList;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewCategory;

  private FragmentRewardsViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull IncludeEmptyListBinding includeEmptyList, @NonNull RelativeLayout layoutContent,
      @NonNull ProgressBar progressBarLoading, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewCategory) {
    this.rootView = rootView;
    this.includeEmptyList = includeEmptyList;
    this.layoutContent = layoutContent;
    this.progressBarLoading = progressBarLoading;
    this.recyclerView = recyclerView;
    this.recyclerViewCategory = recyclerViewCategory;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewardsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewardsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rewards_view, parent, false);
    // parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewardsViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // id is assigned ahead of each lookup so a break leaves it naming the absent view.
      id = R.id.includeEmptyList;
      View includeEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyList == null) {
        break missingId;
      }
      // The included view is found first and then bound by IncludeEmptyListBinding, so its
      // children are resolved against the included root.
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

      // Checked before recyclerViewCategory; if both are absent, only recyclerView is named.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewCategory;
      RecyclerView recyclerViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCategory == null) {
        break missingId;
      }

      return new FragmentRewardsViewBinding((CoordinatorLayout) rootView, binding_includeEmptyList,
          layoutContent, progressBarLoading, recyclerView, recyclerViewCategory);
    }
    // Resolves the id still held from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
