/*
 * Binds the views of the rewards screen for a dependent: a collapsing header with avatar, name and
 * points, tabs over a ViewPager, a progress bar and an included bottom navigation section. inflate
 * creates the layout and delegates to bind. bind looks up each required child in a fixed order and
 * throws a NullPointerException naming the first one it cannot find. For the bottom navigation it
 * does not keep the found view itself. Instead it keeps the result of
 * IncludeBottomNavigationHomeBinding.bind on that view.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityRewardsDependentViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final IncludeBottomNavigationHomeBinding bottomNavigation;

  @NonNull
  public final CircleImageView circleImageViewAvatar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView imageViewChangeDependent;

  @NonNull
  public final ImageView imageViewPoints;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final LinearLayout linearlayoutHeader;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RelativeLayout relativeLayoutDependent;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewWeekdayName;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private; bind supplies every argument only after each has passed its null check.
   */
  private ActivityRewardsDependentViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull IncludeBottomNavigationHomeBinding bottomNavigation,
      @NonNull CircleImageView circleImageViewAvatar,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ImageView imageViewChangeDependent, @NonNull ImageView imageViewPoints,
      @NonNull RelativeLayout layoutContent, @NonNull LinearLayout linearlayoutHeader,
      @NonNull ProgressBar progressBarLoading, @NonNull RelativeLayout relativeLayoutDependent,
      @NonNull TabLayout tabs, @NonNull TextView textViewName, @NonNull TextView textViewPoints,
      @NonNull TextView textViewWeekdayName, @NonNull Toolbar toolbar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.circleImageViewAvatar = circleImageViewAvatar;
    this.collapsingToolbar = collapsingToolbar;
    this.imageViewChangeDependent = imageViewChangeDependent;
    this.imageViewPoints = imageViewPoints;
    this.layoutContent = layoutContent;
    this.linearlayoutHeader = linearlayoutHeader;
    this.progressBarLoading = progressBarLoading;
    this.relativeLayoutDependent = relativeLayoutDependent;
    this.tabs = tabs;
    this.textViewName = textViewName;
    this.textViewPoints = textViewPoints;
    this.textViewWeekdayName = textViewWeekdayName;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardsDependentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root has no layout parameters taken from a container
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardsDependentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater never attaches the view itself. The manual addView below means the value
    // passed on to bind is always the layout root, never the parent.
    View root = inflater.inflate(R.layout.activity_rewards_dependent_view, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardsDependentViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The first failed check breaks out of this block with id set to that view's id, and a full
    // pass returns from inside it. Lookups run in the order listed, so if several views are
    // absent, only the earliest one is named.
    missingId: {
      id = R.id.bottomNavigation;
      // Looked up as a plain View with no type requirement, because it is handed straight to the
      // nested binding's bind instead of being stored.
      View bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }
      // The nested binding is built before any of the later ids are checked. Anything this call
      // throws therefore surfaces before a missing view further down the list could be reported.
      IncludeBottomNavigationHomeBinding bindingBottomNavigation = IncludeBottomNavigationHomeBinding.bind(bottomNavigation);

      id = R.id.circleImageViewAvatar;
      CircleImageView circleImageViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (circleImageViewAvatar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.imageViewChangeDependent;
      ImageView imageViewChangeDependent = ViewBindings.findChildViewById(rootView, id);
      if (imageViewChangeDependent == null) {
        break missingId;
      }

      id = R.id.imageViewPoints;
      ImageView imageViewPoints = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPoints == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.linearlayoutHeader;
      LinearLayout linearlayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutHeader == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.relativeLayoutDependent;
      RelativeLayout relativeLayoutDependent = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutDependent == null) {
        break missingId;
      }

      id = R.id.tabs;
      // The view type comes from the assigned variable. A view with the tabs id that is not a
      // TabLayout throws ClassCastException here rather than being reported as missing.
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewPoints;
      TextView textViewPoints = ViewBindings.findChildViewById(rootView, id);
      if (textViewPoints == null) {
        break missingId;
      }

      id = R.id.textViewWeekdayName;
      TextView textViewWeekdayName = ViewBindings.findChildViewById(rootView, id);
      if (textViewWeekdayName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast comes last, after all fifteen child lookups. A root of another class throws
      // ClassCastException at this point.
      return new ActivityRewardsDependentViewBinding((CoordinatorLayout) rootView,
          bindingBottomNavigation, circleImageViewAvatar, collapsingToolbar,
          imageViewChangeDependent, imageViewPoints, layoutContent, linearlayoutHeader,
          progressBarLoading, relativeLayoutDependent, tabs, textViewName, textViewPoints,
          textViewWeekdayName, toolbar, viewPager);
    }
    // Example: if the views up to and including tabs are found but textViewName is absent, id
    // holds R.id.textViewName. The message then ends with its full resource name, of the form
    // package:id/textViewName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
