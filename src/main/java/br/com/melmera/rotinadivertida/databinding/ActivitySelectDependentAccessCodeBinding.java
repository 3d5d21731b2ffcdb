/*
 * Inflates the dependent-selection screen for access codes and resolves six views under its
 * CoordinatorLayout root, among them a swipe-to-refresh container, an info strip and a list. Each
 * inflate overload ends in bind, which alone may call the private constructor. bind checks the ids
 * one after another and aborts at the first one not found, naming it in the thrown exception. The
 * shared empty-list include becomes a nested IncludeEmptyListBinding instead of a plain view
 * reference.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public final class ActivitySelectDependentAccessCodeBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as CoordinatorLayout instead of the View the interface
   * declares.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final IncludeEmptyListBinding includeEmptyList;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final LinearLayout linearLayoutInfo;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerViewDependents;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Only bind builds instances, after all six lookups have returned views, so every field is set
   * and non-null.
   */
  private ActivitySelectDependentAccessCodeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull IncludeEmptyListBinding includeEmptyList, @NonNull RelativeLayout layoutContent,
      @NonNull LinearLayout linearLayoutInfo, @NonNull ProgressBar progressBarLoading,
      @NonNull RecyclerView recyclerViewDependents,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.includeEmptyList = includeEmptyList;
    this.layoutContent = layoutContent;
    this.linearLayoutInfo = linearLayoutInfo;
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
   * Convenience form: no parent and no attaching, so the root carries no container layout params.
   */
  @NonNull
  public static ActivitySelectDependentAccessCodeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false makes the call return the inflated root, not parent, which
   * is what bind expects; parent, if any, still provides layout params. The manual addView means
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivitySelectDependentAccessCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_dependent_access_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast in the constructor call requires rootView to be the CoordinatorLayout at the top of
   * this layout.
   */
  @NonNull
  public static ActivitySelectDependentAccessCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.includeEmptyList;
      View includeEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyList == null) {
        break missingId;
      }
      // Wraps the found include view in its own binding; only the include's root id is checked
      // here.
      IncludeEmptyListBinding binding_includeEmptyList = IncludeEmptyListBinding.bind(includeEmptyList);

      id = R.id.layoutContent;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // Checked after includeEmptyList and layoutContent, so if both this view and one of those
      // are missing, the earlier id is the one reported.
      id = R.id.linearLayoutInfo;
      LinearLayout linearLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutInfo == null) {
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

      // Only reached once every view has been found.
      return new ActivitySelectDependentAccessCodeBinding((CoordinatorLayout) rootView,
          binding_includeEmptyList, layoutContent, linearLayoutInfo, progressBarLoading,
          recyclerViewDependents, swipeRefreshLayout);
    }
    // Example: if linearLayoutInfo is absent, id still holds R.id.linearLayoutInfo, and
    // getResourceName turns it into the package:id/linearLayoutInfo form that ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails loudly with a NullPointerException instead of returning null, so a binding is either
    // complete or never made.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
