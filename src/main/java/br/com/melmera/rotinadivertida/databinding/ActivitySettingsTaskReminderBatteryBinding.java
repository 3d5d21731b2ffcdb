/*
 * Binds the battery task-reminder settings layout to final fields for its CoordinatorLayout root,
 * a Button, a RelativeLayout and a TextView. inflate creates the tree from
 * R.layout.activity_settings_task_reminder_battery and passes it to bind. bind only builds the
 * object once all three children are found, so the fields are never null. The binding sets no text
 * or state; filling textViewInfo is left to the caller.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class ActivitySettingsTaskReminderBatteryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonResolve;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final TextView textViewInfo;

  private ActivitySettingsTaskReminderBatteryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonResolve, @NonNull RelativeLayout layoutContent,
      @NonNull TextView textViewInfo) {
    this.rootView = rootView;
    this.buttonResolve = buttonResolve;
    this.layoutContent = layoutContent;
    this.textViewInfo = textViewInfo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsTaskReminderBatteryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, no layout params from a parent are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsTaskReminderBatteryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when the caller wants attaching, so the add below is the only attach
    // and happens once.
    View root = inflater.inflate(R.layout.activity_settings_task_reminder_battery, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsTaskReminderBatteryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run buttonResolve, layoutContent, textViewInfo. If layoutContent and textViewInfo
    // were both absent, the message would name only layoutContent.
    missingId: {
      id = R.id.buttonResolve;
      Button buttonResolve = ViewBindings.findChildViewById(rootView, id);
      if (buttonResolve == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.textViewInfo;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      // The cast requires the root element to be a CoordinatorLayout.
      return new ActivitySettingsTaskReminderBatteryBinding((CoordinatorLayout) rootView,
          buttonResolve, layoutContent, textViewInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
