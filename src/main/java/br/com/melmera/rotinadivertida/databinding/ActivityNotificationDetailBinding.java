/*
 * Gives typed access to the eight views of the activity_notification_detail layout, under a
 * CoordinatorLayout root. inflate builds the layout and passes its root to bind. bind looks up
 * each id in order and stops at the first one missing. Otherwise it hands all the views to the
 * private constructor, which stores them.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class ActivityNotificationDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnApplyCoupon;

  @NonNull
  public final Button btnOpenLink;

  @NonNull
  public final ImageView imageViewNotification;

  /**
   * This layoutContent is a LinearLayout, while the main screen's binding types its own
   * layoutContent as RelativeLayout. The two fields are unrelated despite sharing an id name.
   */
  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewSummary;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Only stores the views. bind is the sole caller, and only after every lookup has returned
   * non-null.
   */
  private ActivityNotificationDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnApplyCoupon, @NonNull Button btnOpenLink,
      @NonNull ImageView imageViewNotification, @NonNull LinearLayout layoutContent,
      @NonNull TextView textViewDate, @NonNull TextView textViewMessage,
      @NonNull TextView textViewSummary, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.btnApplyCoupon = btnApplyCoupon;
    this.btnOpenLink = btnOpenLink;
    this.imageViewNotification = imageViewNotification;
    this.layoutContent = layoutContent;
    this.textViewDate = textViewDate;
    this.textViewMessage = textViewMessage;
    this.textViewSummary = textViewSummary;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params derived from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root afterwards keeps the returned view as the
    // layout's own top view, which bind needs. parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_notification_detail, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationDetailBinding bind(@NonNull View rootView) {
    int id;
    // The order of these checks decides which id is reported. If both btnOpenLink and
    // textViewTitle are absent, the break happens at btnOpenLink and the message names that view.
    missingId: {
      id = R.id.btnApplyCoupon;
      Button btnApplyCoupon = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyCoupon == null) {
        break missingId;
      }

      id = R.id.btnOpenLink;
      Button btnOpenLink = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenLink == null) {
        break missingId;
      }

      id = R.id.imageViewNotification;
      ImageView imageViewNotification = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNotification == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewMessage;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.textViewSummary;
      TextView textViewSummary = ViewBindings.findChildViewById(rootView, id);
      if (textViewSummary == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout is the last check. A root of another type throws
      // ClassCastException here.
      return new ActivityNotificationDetailBinding((CoordinatorLayout) rootView, btnApplyCoupon,
          btnOpenLink, imageViewNotification, layoutContent, textViewDate, textViewMessage,
          textViewSummary, textViewTitle);
    }
    // For example, a layout without the title view ends in "Missing required view with ID:
    // br.com.melmera.rotinadivertida:id/textViewTitle".
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned. The caller gets either a complete object or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
