/*
 * Binds the auto-start task-reminder settings layout to final fields for its CoordinatorLayout
 * root, two Buttons and a RelativeLayout. inflate builds the tree from
 * R.layout.activity_settings_task_reminder_auto_start and calls bind, which finds the three
 * children in order and builds the object only when all are present. A missing ID gives a
 * NullPointerException that names the first missing view.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class ActivitySettingsTaskReminderAutoStartBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonResolved;

  @NonNull
  public final Button buttonSettings;

  @NonNull
  public final RelativeLayout layoutContent;

  private ActivitySettingsTaskReminderAutoStartBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonResolved, @NonNull Button buttonSettings,
      @NonNull RelativeLayout layoutContent) {
    this.rootView = rootView;
    this.buttonResolved = buttonResolved;
    this.buttonSettings = buttonSettings;
    this.layoutContent = layoutContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsTaskReminderAutoStartBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent and no attaching leaves the root detached without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsTaskReminderAutoStartBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only shapes the layout params.
    View root = inflater.inflate(R.layout.activity_settings_task_reminder_auto_start, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true; a null parent then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsTaskReminderAutoStartBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Order is buttonResolved, buttonSettings, layoutContent. The first null ends the block early,
    // and id then points at that view for the message.
    missingId: {
      id = R.id.buttonResolved;
      Button buttonResolved = ViewBindings.findChildViewById(rootView, id);
      if (buttonResolved == null) {
        break missingId;
      }

      id = R.id.buttonSettings;
      Button buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout.
      return new ActivitySettingsTaskReminderAutoStartBinding((CoordinatorLayout) rootView,
          buttonResolved, buttonSettings, layoutContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
