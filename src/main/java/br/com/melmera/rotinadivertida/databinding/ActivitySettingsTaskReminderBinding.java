/*
 * Binds the task-reminder settings layout to final fields for its CoordinatorLayout root, a
 * RelativeLayout, a ProgressBar and a RecyclerView, the same field set and check order as the
 * other list-style settings bindings. inflate builds the tree from
 * R.layout.activity_settings_task_reminder and hands the root to bind. bind looks each child up
 * beneath the root and builds the object only when all three are found. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class ActivitySettingsTaskReminderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerViewSettings;

  private ActivitySettingsTaskReminderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout layoutContent, @NonNull ProgressBar progressBarLoading,
      @NonNull RecyclerView recyclerViewSettings) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.progressBarLoading = progressBarLoading;
    this.recyclerViewSettings = recyclerViewSettings;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsTaskReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent layout params and stays detached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsTaskReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_settings_task_reminder, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which then requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsTaskReminderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of the block, skipping the return; id keeps the failing ID, so
    // with layoutContent present and progressBarLoading missing, the message names
    // progressBarLoading.
    missingId: {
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

      id = R.id.recyclerViewSettings;
      RecyclerView recyclerViewSettings = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSettings == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout, or it throws
      // ClassCastException.
      return new ActivitySettingsTaskReminderBinding((CoordinatorLayout) rootView, layoutContent,
          progressBarLoading, recyclerViewSettings);
    }
    // getResourceName turns the failing ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
