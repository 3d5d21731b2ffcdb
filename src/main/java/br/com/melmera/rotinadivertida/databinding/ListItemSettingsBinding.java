/*
 * Wraps the list_item_settings layout: a RelativeLayout root with two icons, a SwitchCompat and
 * three TextViews for label, status and value. Callers obtain a binding through either inflate
 * overload, or by passing an already inflated row to bind. bind looks up all six children by ID in
 * declaration order and returns only when every one exists. Otherwise it throws a
 * NullPointerException whose message carries the resource name of the first missing ID.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

/**
 * A view binding for {@link RelativeLayout} objects.
 */
public final class ListItemSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final ImageView imageViewSecondIcon;

  @NonNull
  public final SwitchCompat switchButton;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewValue;

  private ListItemSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewIcon, @NonNull ImageView imageViewSecondIcon,
      @NonNull SwitchCompat switchButton, @NonNull TextView textViewLabel,
      @NonNull TextView textViewStatus, @NonNull TextView textViewValue) {
    this.rootView = rootView;
    this.imageViewIcon = imageViewIcon;
    this.imageViewSecondIcon = imageViewSecondIcon;
    this.switchButton = switchButton;
    this.textViewLabel = textViewLabel;
    this.textViewStatus = textViewStatus;
    this.textViewValue = textViewValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that its layout parameters come from parent. It is added
    // with addView only when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id gets a value only on the break paths. Java's definite-assignment rule is satisfied
    // because the code after this block can be reached only through a break.
    missingId: {
      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, R.id.imageViewIcon);
      if (imageViewIcon == null) {
        id = R.id.imageViewIcon;
        break missingId;
      }

      ImageView imageViewSecondIcon = ViewBindings.findChildViewById(rootView, R.id.imageViewSecondIcon);
      if (imageViewSecondIcon == null) {
        id = R.id.imageViewSecondIcon;
        break missingId;
      }

      // findChildViewById returns its result typed to the target variable, so a view with this ID
      // that is not a SwitchCompat fails with ClassCastException at this assignment rather than
      // reaching the missing-view message.
      SwitchCompat switchButton = ViewBindings.findChildViewById(rootView, R.id.switchButton);
      if (switchButton == null) {
        id = R.id.switchButton;
        break missingId;
      }

      TextView textViewLabel = ViewBindings.findChildViewById(rootView, R.id.textViewLabel);
      if (textViewLabel == null) {
        id = R.id.textViewLabel;
        break missingId;
      }

      TextView textViewStatus = ViewBindings.findChildViewById(rootView, R.id.textViewStatus);
      if (textViewStatus == null) {
        id = R.id.textViewStatus;
        break missingId;
      }

      TextView textViewValue = ViewBindings.findChildViewById(rootView, R.id.textViewValue);
      if (textViewValue == null) {
        id = R.id.textViewValue;
        break missingId;
      }

      // Reached only when all six lookups found their views; the root is cast to RelativeLayout
      // here.
      return new ListItemSettingsBinding((RelativeLayout) rootView, imageViewIcon,
          imageViewSecondIcon, switchButton, textViewLabel, textViewStatus, textViewValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
