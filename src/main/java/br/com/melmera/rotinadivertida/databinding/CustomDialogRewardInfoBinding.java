/*
 * Wraps the custom_dialog_reward_info layout, whose root is a LinearLayout, exposing one image,
 * the root again as linearLayoutContent, and six texts. Both inflate overloads call bind after
 * inflating, and bind can also be called on an existing view. bind resolves the children in a
 * fixed order and either returns a complete instance or throws naming the first missing id.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class CustomDialogRewardInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewImage;

  /**
   * This is the root view itself, not a child, so it and getRoot() return the same object.
   */
  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final TextView textViewDependents;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNote;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewStatus;

  private CustomDialogRewardInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewImage, @NonNull LinearLayout linearLayoutContent,
      @NonNull TextView textViewCategory, @NonNull TextView textViewDependents,
      @NonNull TextView textViewName, @NonNull TextView textViewNote,
      @NonNull TextView textViewPoints, @NonNull TextView textViewStatus) {
    this.rootView = rootView;
    this.imageViewImage = imageViewImage;
    this.linearLayoutContent = linearLayoutContent;
    this.textViewCategory = textViewCategory;
    this.textViewDependents = textViewDependents;
    this.textViewName = textViewName;
    this.textViewNote = textViewNote;
    this.textViewPoints = textViewPoints;
    this.textViewStatus = textViewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogRewardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root ends up with no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogRewardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here. Attachment is a separate, optional
    // step, and asking for it with a null parent fails at addView.
    View root = inflater.inflate(R.layout.custom_dialog_reward_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogRewardInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup, id is set to the id being searched. A null result breaks out with id
    // still naming the missing view, and the statements after the block read it from there.
    missingId: {
      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      // Assigning the root needs no lookup and cannot fail, so no break check follows; id is left
      // at R.id.imageViewImage until the next step.
      LinearLayout linearLayoutContent = (LinearLayout) rootView;

      id = R.id.textViewCategory;
      TextView textViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategory == null) {
        break missingId;
      }

      id = R.id.textViewDependents;
      TextView textViewDependents = ViewBindings.findChildViewById(rootView, id);
      if (textViewDependents == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewNote;
      TextView textViewNote = ViewBindings.findChildViewById(rootView, id);
      if (textViewNote == null) {
        break missingId;
      }

      id = R.id.textViewPoints;
      TextView textViewPoints = ViewBindings.findChildViewById(rootView, id);
      if (textViewPoints == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      // The same cast root is passed both as rootView and as linearLayoutContent. A root of
      // another type throws ClassCastException here.
      return new CustomDialogRewardInfoBinding((LinearLayout) rootView, imageViewImage,
          linearLayoutContent, textViewCategory, textViewDependents, textViewName, textViewNote,
          textViewPoints, textViewStatus);
    }
    // Example: if textViewStatus, the last lookup, is missing, all five earlier views were found,
    // and the message names the textViewStatus resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
