/*
 * Binds the badge_layout layout, a FrameLayout root holding one required TextView. Both inflate
 * methods inflate the layout and pass the root to bind. bind either returns the binding or throws
 * naming the missing id.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class BadgeLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Filled from the view whose id is settings_badge.
   */
  @NonNull
  public final TextView settingsBadge;

  private BadgeLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView settingsBadge) {
    this.rootView = rootView;
    this.settingsBadge = settingsBadge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind gets the FrameLayout itself. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.badge_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.settings_badge;
      TextView settingsBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingsBadge == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException, after the lookup has
      // succeeded.
      return new BadgeLayoutBinding((FrameLayout) rootView, settingsBadge);
    }
    // Only one lookup exists, so this message always names settings_badge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
