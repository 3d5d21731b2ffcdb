/*
 * Binds the custom_dialog_reward_redeem_detail layout, whose root is a ScrollView, to ten
 * children: two images, two LinearLayouts, one RelativeLayout and five texts. Both inflate
 * overloads inflate the layout and pass the result through bind, the only way to build an
 * instance. bind resolves each child by id in a fixed order and throws naming the first id that
 * cannot be found. The instance then just holds these references for callers to fill and wire.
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

public final class CustomDialogRewardRedeemDetailBinding implements ViewBinding {
  /**
   * Because the root is a ScrollView, getRoot returns that type, and the content layout must be
   * looked up as a descendant.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final ImageView imageViewStar;

  @NonNull
  public final LinearLayout linearLayoutBtnCancel;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final RelativeLayout relativeLayoutImage;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTitle;

  private CustomDialogRewardRedeemDetailBinding(@NonNull ScrollView rootView,
      @NonNull ImageView imageViewImage, @NonNull ImageView imageViewStar,
      @NonNull LinearLayout linearLayoutBtnCancel, @NonNull LinearLayout linearLayoutContent,
      @NonNull RelativeLayout relativeLayoutImage, @NonNull TextView textViewCategory,
      @NonNull TextView textViewDate, @NonNull TextView textViewPoints,
      @NonNull TextView textViewStatus, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewImage = imageViewImage;
    this.imageViewStar = imageViewStar;
    this.linearLayoutBtnCancel = linearLayoutBtnCancel;
    this.linearLayoutContent = linearLayoutContent;
    this.relativeLayoutImage = relativeLayoutImage;
    this.textViewCategory = textViewCategory;
    this.textViewDate = textViewDate;
    this.textViewPoints = textViewPoints;
    this.textViewStatus = textViewStatus;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogRewardRedeemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the returned root carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogRewardRedeemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attaching is done below when requested.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.custom_dialog_reward_redeem_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogRewardRedeemDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup. When findChildViewById returns null, break leaves the
    // block with id naming the missing view, and the lines after the block use it for the message.
    missingId: {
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

      // Unlike the LinearLayout-rooted dialogs, the content layout here is a real child lookup. If
      // it is missing, bind throws instead of falling back to the root.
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

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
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

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The ScrollView cast happens only after all ten lookups succeed, so a root of another type
      // throws ClassCastException rather than a missing-view error.
      return new CustomDialogRewardRedeemDetailBinding((ScrollView) rootView, imageViewImage,
          imageViewStar, linearLayoutBtnCancel, linearLayoutContent, relativeLayoutImage,
          textViewCategory, textViewDate, textViewPoints, textViewStatus, textViewTitle);
    }
    // Example: if textViewDate is absent, seven lookups have succeeded, id equals
    // R.id.textViewDate, and the thrown message is the fixed prefix plus that id's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
