/*
 * Wraps the activity_custom_ad_native layout. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up eight child views by id, in a fixed order, and stores them
 * in public final fields next to the root. Because bind checks each lookup for null before it
 * constructs anything, an instance always has all eight fields set. A missing child makes bind
 * throw instead of returning a partly filled object, and the root itself must be a RelativeLayout
 * for the final cast to succeed.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class ActivityCustomAdNativeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonRemoveAds;

  @NonNull
  public final FrameLayout flAdPlaceHolder;

  @NonNull
  public final ImageButton imageButtonClose;

  @NonNull
  public final LinearLayout linearLayoutButtons;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout relativeLayoutContent;

  @NonNull
  public final TextView textViewDescription;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private ActivityCustomAdNativeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonClose, @NonNull Button buttonRemoveAds,
      @NonNull FrameLayout flAdPlaceHolder, @NonNull ImageButton imageButtonClose,
      @NonNull LinearLayout linearLayoutButtons, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout relativeLayoutContent, @NonNull TextView textViewDescription) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonRemoveAds = buttonRemoveAds;
    this.flAdPlaceHolder = flAdPlaceHolder;
    this.imageButtonClose = imageButtonClose;
    this.linearLayoutButtons = linearLayoutButtons;
    this.progressBar = progressBar;
    this.relativeLayoutContent = relativeLayoutContent;
    this.textViewDescription = textViewDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomAdNativeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root takes no layout parameters from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomAdNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach fixed at false, so a non-null parent only supplies layout parameters
    // for the root; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_custom_ad_native, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that case requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomAdNativeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.buttonClose;
      // findChildViewById returns null when no view with this id exists under rootView, and that
      // triggers the break.
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonRemoveAds;
      Button buttonRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemoveAds == null) {
        break missingId;
      }

      id = R.id.flAdPlaceHolder;
      FrameLayout flAdPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (flAdPlaceHolder == null) {
        break missingId;
      }

      id = R.id.imageButtonClose;
      ImageButton imageButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonClose == null) {
        break missingId;
      }

      id = R.id.linearLayoutButtons;
      LinearLayout linearLayoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButtons == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relativeLayoutContent;
      RelativeLayout relativeLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutContent == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new ActivityCustomAdNativeBinding((RelativeLayout) rootView, buttonClose,
          buttonRemoveAds, flAdPlaceHolder, imageButtonClose, linearLayoutButtons, progressBar,
          relativeLayoutContent, textViewDescription);
    }
    // Example: if buttonClose is found but buttonRemoveAds is not, id still holds
    // R.id.buttonRemoveAds at the break. Its resource name goes into the message, and the six
    // later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
