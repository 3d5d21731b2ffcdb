/*
 * Binds the navigation header layout to typed fields. `inflate` builds the view tree from
 * `R.layout.nav_header_main` and passes its root to `bind`. `bind` looks up each required child by
 * id and either returns a binding holding all of them or throws for the first one absent. The root
 * is a `LinearLayout` that also serves as `relativeLayoutMenuHeader`, so the header is reachable
 * through either `getRoot()` or that field.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView circleImageViewPhoto;

  @NonNull
  public final LinearLayout relativeLayoutMenuHeader;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewVersionName;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView circleImageViewPhoto, @NonNull LinearLayout relativeLayoutMenuHeader,
      @NonNull TextView textViewEmail, @NonNull TextView textViewName,
      @NonNull TextView textViewVersionName) {
    this.rootView = rootView;
    this.circleImageViewPhoto = circleImageViewPhoto;
    this.relativeLayoutMenuHeader = relativeLayoutMenuHeader;
    this.textViewEmail = textViewEmail;
    this.textViewName = textViewName;
    this.textViewVersionName = textViewVersionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `attachToRoot` is passed as false even when attaching, because with true the inflater
    // returns `parent` instead of the new root, and `bind` would then search the wrong view.
    // Attaching is done by hand below.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    // When `attachToParent` is true, `parent` must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves `id` naming the first missing
    // view in this order. Only that one view is reported.
    missingId: {
      id = R.id.circleImageViewPhoto;
      CircleImageView circleImageViewPhoto = ViewBindings.findChildViewById(rootView, id);
      if (circleImageViewPhoto == null) {
        break missingId;
      }

      // The cast comes after the photo lookup, so a missing photo is reported as a missing id
      // before a root that is not a `LinearLayout` could raise `ClassCastException`.
      LinearLayout relativeLayoutMenuHeader = (LinearLayout) rootView;

      id = R.id.textViewEmail;
      TextView textViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmail == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewVersionName;
      TextView textViewVersionName = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersionName == null) {
        break missingId;
      }

      return new NavHeaderMainBinding((LinearLayout) rootView, circleImageViewPhoto,
          relativeLayoutMenuHeader, textViewEmail, textViewName, textViewVersionName);
    }
    // `getResourceName` turns the int id into its `package:id/name` form. For example, a missing
    // `textViewEmail` yields a message ending in `id/textViewEmail`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
