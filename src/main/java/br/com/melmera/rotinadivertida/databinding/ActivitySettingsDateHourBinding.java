/*
 * Binds the date-and-hour settings layout, R.layout.activity_settings_date_hour, to final fields
 * for its CoordinatorLayout root, a RelativeLayout, a ProgressBar and a RecyclerView. Callers
 * either inflate through this class or pass an already inflated root to bind. bind finds every
 * child before building the object, so the fields are never null. The binding only looks views up
 * and changes none of their state.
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

public final class ActivitySettingsDateHourBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerViewSettings;

  private ActivitySettingsDateHourBinding(@NonNull CoordinatorLayout rootView,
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
  public static ActivitySettingsDateHourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsDateHourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while still not attaching lets the root take layout params suited to that
    // parent type.
    View root = inflater.inflate(R.layout.activity_settings_date_hour, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true, and a null parent in that case throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsDateHourBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and landing on the
    // error code after it; reaching the return means all three views were found.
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

      return new ActivitySettingsDateHourBinding((CoordinatorLayout) rootView, layoutContent,
          progressBarLoading, recyclerViewSettings);
    }
    // id still holds the value set just before the failed lookup, so the message names the first
    // missing view in check order: layoutContent, then progressBarLoading, then
    // recyclerViewSettings. getResourceName gives the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
