/*
 * Holds direct references to the views of one card_item_reward_list item, so code filling a list
 * row can set its image and texts directly. Each inflate call builds a fresh tree and passes its
 * root to bind, so every row needs its own binding. bind resolves each required child by ID and
 * constructs the object only when all are found. Otherwise it throws with the resource name of the
 * first missing view.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class CardItemRewardListBinding implements ViewBinding {
  /**
   * Root of the card tree; the layout's top element must be a RelativeLayout, or the casts in bind
   * throw ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardViewTask;

  /**
   * Same object as rootView, taken in bind by casting the root instead of by ID.
   */
  @NonNull
  public final RelativeLayout layoutItem;

  @NonNull
  public final LinearLayout linearLayoutPoints;

  @NonNull
  public final RelativeLayout relativeLayoutImage;

  /**
   * Class from the roundedimageview library; the lookup result is cast to it, so a view with this
   * ID but another class fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView roundedImageViewImage;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final TextView textViewNote;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewTitle;

  private CardItemRewardListBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardViewTask, @NonNull RelativeLayout layoutItem,
      @NonNull LinearLayout linearLayoutPoints, @NonNull RelativeLayout relativeLayoutImage,
      @NonNull RoundedImageView roundedImageViewImage, @NonNull TextView textViewCategory,
      @NonNull TextView textViewNote, @NonNull TextView textViewPoints,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.cardViewTask = cardViewTask;
    this.layoutItem = layoutItem;
    this.linearLayoutPoints = linearLayoutPoints;
    this.relativeLayoutImage = relativeLayoutImage;
    this.roundedImageViewImage = roundedImageViewImage;
    this.textViewCategory = textViewCategory;
    this.textViewNote = textViewNote;
    this.textViewPoints = textViewPoints;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemRewardListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the caller must add the root to a container, for example a list's row
    // holder.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemRewardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the card's own root for bind; with
    // attachToParent set, addView attaches it and parent must be non-null.
    View root = inflater.inflate(R.layout.card_item_reward_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemRewardListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and the first null breaks out with id naming that view.
    missingId: {
      id = R.id.cardViewTask;
      CardView cardViewTask = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTask == null) {
        break missingId;
      }

      // The item container is the root itself, so no lookup can fail for it.
      RelativeLayout layoutItem = (RelativeLayout) rootView;

      id = R.id.linearLayoutPoints;
      LinearLayout linearLayoutPoints = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPoints == null) {
        break missingId;
      }

      id = R.id.relativeLayoutImage;
      RelativeLayout relativeLayoutImage = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutImage == null) {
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

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; rootView and layoutItem end up as the same
      // object.
      return new CardItemRewardListBinding((RelativeLayout) rootView, cardViewTask, layoutItem,
          linearLayoutPoints, relativeLayoutImage, roundedImageViewImage, textViewCategory,
          textViewNote, textViewPoints, textViewTitle);
    }
    // Resolves the failing ID to its resource name for the message, e.g. a missing textViewPoints
    // reports that entry after all earlier checks pass.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
