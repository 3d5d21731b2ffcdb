/*
 * Holds typed references to the views of the activity_theme layout, so callers can reach each view
 * without repeating id lookups. Both inflate methods inflate that layout and pass its root to
 * bind. bind finds each required child by id, builds an IncludeBottomNavigationHomeBinding from
 * the bottomNavigation child, and stores everything in final fields. An instance exists only when
 * every lookup succeeded; otherwise bind throws rather than returning a partly filled object.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class ActivityThemeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is not a View but a nested binding built from the child whose id is bottomNavigation, so
   * that part of the screen is reached through this object's own members.
   */
  @NonNull
  public final IncludeBottomNavigationHomeBinding bottomNavigation;

  @NonNull
  public final Button buttonSend;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final TextView textViewInfos;

  /**
   * Typed as plain View because bind does no cast on it, so a view of any class carrying this id
   * is accepted.
   */
  @NonNull
  public final View viewBgGradient;

  private ActivityThemeBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludeBottomNavigationHomeBinding bottomNavigation, @NonNull Button buttonSend,
      @NonNull RelativeLayout layoutContent, @NonNull NestedScrollView nestedScrollView,
      @NonNull ProgressBar progressBarLoading, @NonNull TextView textViewInfos,
      @NonNull View viewBgGradient) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.buttonSend = buttonSend;
    this.layoutContent = layoutContent;
    this.nestedScrollView = nestedScrollView;
    this.progressBarLoading = progressBarLoading;
    this.textViewInfos = textViewInfos;
    this.viewBgGradient = viewBgGradient;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind expects.
    // parent still supplies layout parameters, and attaching is done separately below. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labelled block to the error below. id is reassigned
    // before each lookup, so after a break it holds the id of the first missing view in this
    // order, and no later view is checked.
    missingId: {
      id = R.id.bottomNavigation;
      View bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups run, so this call happens even
      // when a view further down turns out to be missing.
      IncludeBottomNavigationHomeBinding bindingBottomNavigation = IncludeBottomNavigationHomeBinding.bind(bottomNavigation);

      id = R.id.buttonSend;
      Button buttonSend = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      RelativeLayout layoutContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.textViewInfos;
      TextView textViewInfos = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewInfos == null) {
        break missingId;
      }

      id = R.id.viewBgGradient;
      View viewBgGradient = ViewBindings.findChildViewById(rootView, id);
      if (viewBgGradient == null) {
        break missingId;
      }

      // rootView is cast here, after all lookups. A layout whose root is not a RelativeLayout
      // passes every check above and then fails with ClassCastException.
      return new ActivityThemeBinding((RelativeLayout) rootView, bindingBottomNavigation, buttonSend,
          layoutContent, nestedScrollView, progressBarLoading, textViewInfos, viewBgGradient);
    }
    // getResourceName returns the package:type/entry form. For example, a missing buttonSend gives
    // a message ending in br.com.melmera.rotinadivertida:id/buttonSend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
