/*
 * Exposes the reward redeem list row as typed fields: the root LinearLayout itself serves as
 * layoutItem, and seven children are fetched by id. inflate creates
 * R.layout.recycler_item_reward_redeem_list and passes its root to bind. bind checks the children
 * in order and either builds the binding or throws a NullPointerException naming the first missing
 * id.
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

import com.makeramen.roundedimageview.RoundedImageView;

public final class RecyclerItemRewardRedeemListBinding implements ViewBinding {
  /**
   * Private root kept for getRoot(); the public layoutItem field refers to this same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final LinearLayout linearLayoutPoints;

  @NonNull
  public final RoundedImageView roundedImageViewImage;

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

  /**
   * Only bind calls this, so every parameter is either the cast root or has already passed a null
   * check.
   */
  private RecyclerItemRewardRedeemListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutItem, @NonNull LinearLayout linearLayoutPoints,
      @NonNull RoundedImageView roundedImageViewImage, @NonNull TextView textViewCategory,
      @NonNull TextView textViewDate, @NonNull TextView textViewPoints,
      @NonNull TextView textViewStatus, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.layoutItem = layoutItem;
    this.linearLayoutPoints = linearLayoutPoints;
    this.roundedImageViewImage = roundedImageViewImage;
    this.textViewCategory = textViewCategory;
    this.textViewDate = textViewDate;
    this.textViewPoints = textViewPoints;
    this.textViewStatus = textViewStatus;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemRewardRedeemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemRewardRedeemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the row itself; the attachToParent flag is
    // honoured by the addView call below instead.
    View root = inflater.inflate(R.layout.recycler_item_reward_redeem_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemRewardRedeemListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is its own layoutItem, so this step has no null check and sets no id; a root of
      // another type throws ClassCastException here.
      LinearLayout layoutItem = (LinearLayout) rootView;

      // Each assignment to id precedes its lookup so a break reports the right view. With
      // textViewDate absent, the first three lookups pass and the error names R.id.textViewDate.
      id = R.id.linearLayoutPoints;
      LinearLayout linearLayoutPoints = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPoints == null) {
        break missingId;
      }

      id = R.id.roundedImageViewImage;
      RoundedImageView roundedImageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (roundedImageViewImage == null) {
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

      // All seven lookups succeeded; the root is passed twice, as rootView and as layoutItem.
      return new RecyclerItemRewardRedeemListBinding((LinearLayout) rootView, layoutItem,
          linearLayoutPoints, roundedImageViewImage, textViewCategory, textViewDate, textViewPoints,
          textViewStatus, textViewTitle);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
