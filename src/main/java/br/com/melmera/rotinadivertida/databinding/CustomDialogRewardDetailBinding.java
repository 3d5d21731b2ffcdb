/*
 * Binds the custom_dialog_reward_detail layout, whose root is a ScrollView, to thirteen child
 * views: four images, three LinearLayouts, one RelativeLayout and five texts. An instance can be
 * created only through bind. bind either receives a view directly or is called by the inflate
 * overloads after they inflate the layout. bind looks up every child by id in a fixed order and
 * fails on the first one that is missing. Once built, the object only holds these references.
 * Callers use the fields to fill in and wire up the dialog.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class CustomDialogRewardDetailBinding implements ViewBinding {
  /**
   * This is a ScrollView, so getRoot returns that type rather than a LinearLayout, and the content
   * layout below is a separate child.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView imageViewAudio;

  @NonNull
  public final ImageView imageViewCategory;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final ImageView imageViewStar;

  @NonNull
  public final LinearLayout linearLayoutBtnCancel;

  @NonNull
  public final LinearLayout linearLayoutBtnRedeem;

  /**
   * Unlike the LinearLayout-rooted dialogs in this document, this one is found by id under the
   * ScrollView root. The lookup can fail, and when it does, bind throws.
   */
  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final RelativeLayout relativeLayoutImage;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final TextView textViewNote;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewPointsMissing;

  @NonNull
  public final TextView textViewTitle;

  private CustomDialogRewardDetailBinding(@NonNull ScrollView rootView,
      @NonNull ImageView imageViewAudio, @NonNull ImageView imageViewCategory,
      @NonNull ImageView imageViewImage, @NonNull ImageView imageViewStar,
      @NonNull LinearLayout linearLayoutBtnCancel, @NonNull LinearLayout linearLayoutBtnRedeem,
      @NonNull LinearLayout linearLayoutContent, @NonNull RelativeLayout relativeLayoutImage,
      @NonNull TextView textViewCategory, @NonNull TextView textViewNote,
      @NonNull TextView textViewPoints, @NonNull TextView textViewPointsMissing,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewAudio = imageViewAudio;
    this.imageViewCategory = imageViewCategory;
    this.imageViewImage = imageViewImage;
    this.imageViewStar = imageViewStar;
    this.linearLayoutBtnCancel = linearLayoutBtnCancel;
    this.linearLayoutBtnRedeem = linearLayoutBtnRedeem;
    this.linearLayoutContent = linearLayoutContent;
    this.relativeLayoutImage = relativeLayoutImage;
    this.textViewCategory = textViewCategory;
    this.textViewNote = textViewNote;
    this.textViewPoints = textViewPoints;
    this.textViewPointsMissing = textViewPointsMissing;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogRewardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form is the same as passing a null parent and false: the root gets no
    // parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogRewardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the inflater derive layout params. The
    // view is then added by hand only if requested; requesting it with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.custom_dialog_reward_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogRewardDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress. When a lookup returns null, break leaves
    // the block with that id, and the code after the block turns it into a resource name for the
    // error.
    missingId: {
      id = R.id.imageViewAudio;
      // ViewBindings.findChildViewById searches the root's descendants for the id and returns null
      // when none matches; the null checks rely on that.
      ImageView imageViewAudio = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAudio == null) {
        break missingId;
      }

      id = R.id.imageViewCategory;
      ImageView imageViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCategory == null) {
        break missingId;
      }

      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      id = R.id.imageViewStar;
      ImageView imageViewStar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStar == null) {
        break missingId;
      }

      id = R.id.linearLayoutBtnCancel;
      LinearLayout linearLayoutBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBtnCancel == null) {
        break missingId;
      }

      id = R.id.linearLayoutBtnRedeem;
      LinearLayout linearLayoutBtnRedeem = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBtnRedeem == null) {
        break missingId;
      }

      // Example of the ordering: if this seventh lookup fails, the six earlier ones succeeded, the
      // six later ones are never attempted, and only linearLayoutContent is reported.
      id = R.id.linearLayoutContent;
      LinearLayout linearLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.relativeLayoutImage;
      RelativeLayout relativeLayoutImage = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutImage == null) {
        break missingId;
      }

      id = R.id.textViewCategory;
      TextView textViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategory == null) {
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

      id = R.id.textViewPointsMissing;
      TextView textViewPointsMissing = ViewBindings.findChildViewById(rootView, id);
      if (textViewPointsMissing == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A root that is not a ScrollView
      // therefore throws ClassCastException here, not a missing-view error.
      return new CustomDialogRewardDetailBinding((ScrollView) rootView, imageViewAudio,
          imageViewCategory, imageViewImage, imageViewStar, linearLayoutBtnCancel,
          linearLayoutBtnRedeem, linearLayoutContent, relativeLayoutImage, textViewCategory,
          textViewNote, textViewPoints, textViewPointsMissing, textViewTitle);
    }
    // The error is a NullPointerException whose message is "Missing required view with ID: "
    // followed by the full resource name, for example one ending in id/textViewPoints.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
