/*
 * Holds typed references to the views of the app_bar_custom layout, whose root is itself an
 * AppBarLayout. bind casts the root once and passes it both as rootView and as appBarLayout, so
 * those two fields always hold the same object. bind then looks up the avatar, back button, two
 * text views and toolbar by id, and throws with the missing resource name if any lookup fails.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.appbar.AppBarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class AppBarCustomBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Same object as the root. It is filled by casting rootView rather than by searching for a child
   * with an appBarLayout id.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CircleImageView circleImageViewAvatar;

  /**
   * Despite its name, this field holds an ImageButton, which is the type bind casts to.
   */
  @NonNull
  public final ImageButton imageViewBack;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final Toolbar toolbar;

  private AppBarCustomBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull CircleImageView circleImageViewAvatar, @NonNull ImageButton imageViewBack,
      @NonNull TextView textViewSubtitle, @NonNull TextView textViewTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.circleImageViewAvatar = circleImageViewAvatar;
    this.imageViewBack = imageViewBack;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives the AppBarLayout itself. It is added
    // to parent afterwards only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.app_bar_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarCustomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before id is ever assigned. A root that is not an AppBarLayout therefore
      // throws ClassCastException immediately and never reaches the missing-view message.
      AppBarLayout appBarLayout = (AppBarLayout) rootView;

      id = R.id.circleImageViewAvatar;
      CircleImageView circleImageViewAvatar = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (circleImageViewAvatar == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageButton imageViewBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.textViewSubtitle;
      TextView textViewSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast a second time here to fill the private root field, giving the same
      // reference as appBarLayout.
      return new AppBarCustomBinding((AppBarLayout) rootView, appBarLayout, circleImageViewAvatar,
          imageViewBack, textViewSubtitle, textViewTitle, toolbar);
    }
    // id still holds the lookup that failed, so a missing toolbar is reported by its full name
    // ending in :id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
