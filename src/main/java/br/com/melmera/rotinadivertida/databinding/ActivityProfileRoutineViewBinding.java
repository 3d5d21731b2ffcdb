/*
 * Holds typed references to the twelve named child views of activity_profile_routine_view and to
 * its CoordinatorLayout root. Callers either call inflate, which inflates the layout and passes it
 * to bind, or call bind on a hierarchy they already have. bind looks up each view by id in a fixed
 * order and builds the object only once every lookup has succeeded. The first id it cannot find
 * becomes a NullPointerException naming that resource, so no instance ever holds a null field.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.utils.CustomViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds activity_profile_routine_view; viewPager is the app's CustomViewPager, whose swiping the
 * screen turns off.
 */
public final class ActivityProfileRoutineViewBinding implements ViewBinding {
  /**
   * The hierarchy's top view, cast to CoordinatorLayout in bind; getRoot exposes it so a caller
   * can place the whole layout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the binding of the included bottom navigation layout rather than the include's raw View,
   * so its inner views are reached through this nested object.
   */
  @NonNull
  public final IncludeBottomNavigationHomeBinding bottomNavigation;

  @NonNull
  public final CardView cardViewEnableReminder;

  @NonNull
  public final CircleImageView circleImageViewAvatar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView imageViewChangeDependent;

  @NonNull
  public final LinearLayout linearlayoutHeader;

  @NonNull
  public final TabLayout tabLayoutWeekdays;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewWeekdayName;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomViewPager viewPager;

  private ActivityProfileRoutineViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull IncludeBottomNavigationHomeBinding bottomNavigation,
      @NonNull CardView cardViewEnableReminder, @NonNull CircleImageView circleImageViewAvatar,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ImageView imageViewChangeDependent, @NonNull LinearLayout linearlayoutHeader,
      @NonNull TabLayout tabLayoutWeekdays, @NonNull TextView textViewName,
      @NonNull TextView textViewPoints, @NonNull TextView textViewWeekdayName,
      @NonNull Toolbar toolbar, @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.cardViewEnableReminder = cardViewEnableReminder;
    this.circleImageViewAvatar = circleImageViewAvatar;
    this.collapsingToolbar = collapsingToolbar;
    this.imageViewChangeDependent = imageViewChangeDependent;
    this.linearlayoutHeader = linearlayoutHeader;
    this.tabLayoutWeekdays = tabLayoutWeekdays;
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

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into layout params
   * and nothing is attached.
   */
  @NonNull
  public static ActivityProfileRoutineViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileRoutineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are resolved against it, and
    // attaching is left to the addView below. When attachToParent is true the parent must not be
    // null, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_profile_routine_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileRoutineViewBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a failed lookup leaves the block,
    // the code below knows which view was absent.
    int id;
    missingId: {
      id = R.id.bottomNavigation;
      View bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }
      // The include is bound before the remaining lookups run; if cardViewEnableReminder is then
      // absent, this nested binding is simply dropped when the exception is thrown.
      IncludeBottomNavigationHomeBinding binding_bottomNavigation =
          IncludeBottomNavigationHomeBinding.bind(bottomNavigation);

      id = R.id.cardViewEnableReminder;
      CardView cardViewEnableReminder = ViewBindings.findChildViewById(rootView, id);
      if (cardViewEnableReminder == null) {
        break missingId;
      }

      id = R.id.circleImageViewAvatar;
      CircleImageView circleImageViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (circleImageViewAvatar == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.imageViewChangeDependent;
      ImageView imageViewChangeDependent = ViewBindings.findChildViewById(rootView, id);
      if (imageViewChangeDependent == null) {
        break missingId;
      }

      id = R.id.linearlayoutHeader;
      LinearLayout linearlayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutHeader == null) {
        break missingId;
      }

      id = R.id.tabLayoutWeekdays;
      TabLayout tabLayoutWeekdays = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutWeekdays == null) {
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
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a CoordinatorLayout; any other root type
      // fails here with a ClassCastException, after all child lookups have passed.
      return new ActivityProfileRoutineViewBinding((CoordinatorLayout) rootView,
          binding_bottomNavigation, cardViewEnableReminder, circleImageViewAvatar,
          collapsingToolbar, imageViewChangeDependent, linearlayoutHeader, tabLayoutWeekdays,
          textViewName, textViewPoints, textViewWeekdayName, toolbar, viewPager);
    }
    // getResourceName turns the numeric id into a "package:id/name" string for the message.
    // Lookups run in the alphabetical order of the field names, so when several views are absent
    // the message names the first of them in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
