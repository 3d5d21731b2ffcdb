/*
 * Holds typed references to the views of the report screen layout, so an activity can reach each
 * one without its own id lookups. Both inflate overloads end in bind. bind walks a fixed list of
 * required ids under the given root and stops at the first one it cannot find, throwing a
 * NullPointerException that names it. If every view is found, it casts the root to
 * CoordinatorLayout and passes all the views to the private constructor. Every field is final, so
 * a binding keeps pointing at the same views for its whole life.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityReportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationReport;

  @NonNull
  public final CircleImageView circleImageViewAvatar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView imageViewBtnClose;

  @NonNull
  public final ImageView imageViewPoints;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout linearLayoutBottomSheet;

  @NonNull
  public final LinearLayout linearLayoutCount;

  @NonNull
  public final LinearLayout linearLayoutDaysInUse;

  @NonNull
  public final LinearLayout linearlayoutHeader;

  @NonNull
  public final RelativeLayout relativeLayoutUser;

  @NonNull
  public final TextView textViewDaysInUse;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View viewDivider;

  private ActivityReportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView bottomNavigationReport,
      @NonNull CircleImageView circleImageViewAvatar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView imageViewBtnClose,
      @NonNull ImageView imageViewPoints, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout linearLayoutBottomSheet, @NonNull LinearLayout linearLayoutCount,
      @NonNull LinearLayout linearLayoutDaysInUse, @NonNull LinearLayout linearlayoutHeader,
      @NonNull RelativeLayout relativeLayoutUser, @NonNull TextView textViewDaysInUse,
      @NonNull TextView textViewName, @NonNull TextView textViewPoints, @NonNull Toolbar toolbar,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.bottomNavigationReport = bottomNavigationReport;
    this.circleImageViewAvatar = circleImageViewAvatar;
    this.collapsingToolbar = collapsingToolbar;
    this.imageViewBtnClose = imageViewBtnClose;
    this.imageViewPoints = imageViewPoints;
    this.layoutContent = layoutContent;
    this.linearLayoutBottomSheet = linearLayoutBottomSheet;
    this.linearLayoutCount = linearLayoutCount;
    this.linearLayoutDaysInUse = linearLayoutDaysInUse;
    this.linearlayoutHeader = linearlayoutHeader;
    this.relativeLayoutUser = relativeLayoutUser;
    this.textViewDaysInUse = textViewDaysInUse;
    this.textViewName = textViewName;
    this.textViewPoints = textViewPoints;
    this.toolbar = toolbar;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching. With a null parent, LayoutInflater has no
   * container to build the root's layout parameters from, so the caller must supply them when
   * adding the root to a container.
   */
  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to LayoutInflater as false, and the view is added by hand
    // below. That way the value handed to bind is the inflated layout root itself, not the parent
    // that LayoutInflater returns when asked to attach. A non-null parent still supplies layout
    // parameters here.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    // Passing true with a null parent fails here with a NullPointerException, so attaching
    // requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A break from any check jumps past the block with id still holding the failed lookup, while a
    // complete pass returns from inside it. Because the checks run in this order, only the first
    // missing id is ever reported, even when several views are absent.
    missingId: {
      id = R.id.bottomNavigationReport;
      // The generic lookup takes its view type from the variable it is assigned to. A view that
      // carries this id but has a different class fails here with a ClassCastException, not with
      // the missing-view exception below.
      BottomNavigationView bottomNavigationReport = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationReport == null) {
        break missingId;
      }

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

      id = R.id.imageViewBtnClose;
      ImageView imageViewBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBtnClose == null) {
        break missingId;
      }

      id = R.id.imageViewPoints;
      ImageView imageViewPoints = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPoints == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayoutBottomSheet;
      LinearLayout linearLayoutBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBottomSheet == null) {
        break missingId;
      }

      id = R.id.linearLayoutCount;
      LinearLayout linearLayoutCount = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCount == null) {
        break missingId;
      }

      id = R.id.linearLayoutDaysInUse;
      LinearLayout linearLayoutDaysInUse = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDaysInUse == null) {
        break missingId;
      }

      id = R.id.linearlayoutHeader;
      LinearLayout linearlayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutHeader == null) {
        break missingId;
      }

      id = R.id.relativeLayoutUser;
      RelativeLayout relativeLayoutUser = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutUser == null) {
        break missingId;
      }

      id = R.id.textViewDaysInUse;
      TextView textViewDaysInUse = ViewBindings.findChildViewById(rootView, id);
      if (textViewDaysInUse == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root cast is reached only after every lookup succeeds. A layout whose root is not a
      // CoordinatorLayout therefore fails with a ClassCastException rather than the missing-view
      // message.
      return new ActivityReportBinding((CoordinatorLayout) rootView, bottomNavigationReport,
          circleImageViewAvatar, collapsingToolbar, imageViewBtnClose, imageViewPoints, layoutContent,
          linearLayoutBottomSheet, linearLayoutCount, linearLayoutDaysInUse, linearlayoutHeader,
          relativeLayoutUser, textViewDaysInUse, textViewName, textViewPoints, toolbar, viewDivider);
    }
    // Example: if bottomNavigationReport and circleImageViewAvatar are found but the collapsing
    // toolbar is not, id still equals R.id.collapsing_toolbar. getResourceName turns it into a
    // full name of the form package:id/collapsing_toolbar, and that text ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
