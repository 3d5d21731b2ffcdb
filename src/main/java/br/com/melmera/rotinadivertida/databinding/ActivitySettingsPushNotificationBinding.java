/*
 * Binds the push-notification settings layout to final fields for its CoordinatorLayout root and
 * five children: a save Button, a RelativeLayout, two separate ProgressBars and a RecyclerView.
 * inflate creates the view tree from R.layout.activity_settings_push_notification and hands its
 * root to bind. bind looks the five IDs up in a fixed order and either builds the object with all
 * of them or throws. The two ProgressBars are matched by different IDs and held in different
 * fields, so swapping them in the layout would change which field gets which bar.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class ActivitySettingsPushNotificationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  /**
   * Separate from progressBarLoading above; the binding does not set visibility on either bar, so
   * which one shows is up to the caller.
   */
  @NonNull
  public final ProgressBar progressBarLoadingScreen;

  @NonNull
  public final RecyclerView recyclerViewSettings;

  private ActivitySettingsPushNotificationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnSave, @NonNull RelativeLayout layoutContent,
      @NonNull ProgressBar progressBarLoading, @NonNull ProgressBar progressBarLoadingScreen,
      @NonNull RecyclerView recyclerViewSettings) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.layoutContent = layoutContent;
    this.progressBarLoading = progressBarLoading;
    this.progressBarLoadingScreen = progressBarLoadingScreen;
    this.recyclerViewSettings = recyclerViewSettings;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsPushNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsPushNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; attaching, if asked for, is done once just below.
    View root = inflater.inflate(R.layout.activity_settings_push_notification, parent, false);
    if (attachToParent) {
      // The attachToParent flag requires a non-null parent, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsPushNotificationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Checks run in the order btnSave, layoutContent, progressBarLoading,
    // progressBarLoadingScreen, recyclerViewSettings. If both btnSave and recyclerViewSettings
    // were missing, only btnSave would be named, because the first failure breaks out at once.
    missingId: {
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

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

      id = R.id.progressBarLoadingScreen;
      ProgressBar progressBarLoadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoadingScreen == null) {
        break missingId;
      }

      id = R.id.recyclerViewSettings;
      RecyclerView recyclerViewSettings = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSettings == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CoordinatorLayout, or it throws
      // ClassCastException.
      return new ActivitySettingsPushNotificationBinding((CoordinatorLayout) rootView, btnSave,
          layoutContent, progressBarLoading, progressBarLoadingScreen, recyclerViewSettings);
    }
    // id is the ID of the lookup that just failed; its full resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
