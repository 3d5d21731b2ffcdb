/*
 * Builds typed references to the activity_choose_dependent layout. inflate produces the tree, and
 * bind resolves five required children beneath its root. Two of those children are include roots.
 * For them, bind stores a nested binding built by that layout's own bind instead of the raw View,
 * so callers reach the included children through bottomNavigation and includeEmptyList. Any absent
 * id stops the search and throws.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

/**
 * Binds activity_choose_dependent; bottomNavigation and includeEmptyList are included layouts.
 */
public final class ActivityChooseDependentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the nested binding of the included layout rather than the include's root View; the
   * included views are reached through that object's fields.
   */
  @NonNull
  public final IncludeBottomNavigationHomeBinding bottomNavigation;

  @NonNull
  public final CardView cardViewEnableReminder;

  @NonNull
  public final IncludeEmptyListBinding includeEmptyList;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityChooseDependentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull IncludeBottomNavigationHomeBinding bottomNavigation,
      @NonNull CardView cardViewEnableReminder, @NonNull IncludeEmptyListBinding includeEmptyList,
      @NonNull ProgressBar progressBarLoading, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.cardViewEnableReminder = cardViewEnableReminder;
    this.includeEmptyList = includeEmptyList;
    this.progressBarLoading = progressBarLoading;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseDependentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseDependentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given; the root is attached only by the addView
    // below, and attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_choose_dependent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseDependentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomNavigation;
      View bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }
      // The nested bind runs right away, before cardViewEnableReminder is looked up, so anything
      // it throws for a child missing inside the included layout leaves this method before the
      // remaining ids are tried.
      IncludeBottomNavigationHomeBinding binding_bottomNavigation =
          IncludeBottomNavigationHomeBinding.bind(bottomNavigation);

      id = R.id.cardViewEnableReminder;
      CardView cardViewEnableReminder = ViewBindings.findChildViewById(rootView, id);
      if (cardViewEnableReminder == null) {
        break missingId;
      }

      id = R.id.includeEmptyList;
      // Only the include's root is found here, by its own id; the views inside it are resolved by
      // IncludeEmptyListBinding.bind in the next statement.
      View includeEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyList == null) {
        break missingId;
      }
      IncludeEmptyListBinding binding_includeEmptyList =
          IncludeEmptyListBinding.bind(includeEmptyList);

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

      // The root is cast to CoordinatorLayout, so the layout's outermost element must be of that
      // type or this line throws ClassCastException.
      return new ActivityChooseDependentBinding((CoordinatorLayout) rootView,
          binding_bottomNavigation, cardViewEnableReminder, binding_includeEmptyList,
          progressBarLoading, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
