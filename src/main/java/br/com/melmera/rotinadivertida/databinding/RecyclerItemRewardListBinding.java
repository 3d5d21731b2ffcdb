/*
 * Binds the reward list row layout, whose root LinearLayout also serves as the layoutItem field,
 * to typed fields for its points container, rounded image and four text views. inflate builds
 * R.layout.recycler_item_reward_list and forwards the root to bind. bind fetches the six children
 * by id and either returns a fully set binding or raises a NullPointerException naming the first
 * one it cannot find.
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

public final class RecyclerItemRewardListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind assigns it from the root cast, not from a child lookup.
   */
  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final LinearLayout linearLayoutPoints;

  /**
   * RoundedImageView comes from the roundedimageview library rather than the platform widgets, so
   * the layout must declare that exact class.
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

  private RecyclerItemRewardListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutItem, @NonNull LinearLayout linearLayoutPoints,
      @NonNull RoundedImageView roundedImageViewImage, @NonNull TextView textViewCategory,
      @NonNull TextView textViewNote, @NonNull TextView textViewPoints,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.layoutItem = layoutItem;
    this.linearLayoutPoints = linearLayoutPoints;
    this.roundedImageViewImage = roundedImageViewImage;
    this.textViewCategory = textViewCategory;
    this.textViewNote = textViewNote;
    this.textViewPoints = textViewPoints;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemRewardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemRewardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned View as the row root, which bind needs
    // to cast to LinearLayout; attaching happens separately through addView.
    View root = inflater.inflate(R.layout.recycler_item_reward_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemRewardListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No id is checked for layoutItem, so it can never trigger the missing-view error; a root
      // that is not a LinearLayout fails here with ClassCastException before any lookup.
      LinearLayout layoutItem = (LinearLayout) rootView;

      // From here on, id tracks the current lookup so the code after the block can name whichever
      // view was absent. For example, a missing textViewNote yields the name for
      // R.id.textViewNote.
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

      // rootView is cast a second time for the root field, giving getRoot() and layoutItem the
      // same LinearLayout.
      return new RecyclerItemRewardListBinding((LinearLayout) rootView, layoutItem,
          linearLayoutPoints, roundedImageViewImage, textViewCategory, textViewNote, textViewPoints,
          textViewTitle);
    }
    // Only a break lands here, with id set by the last lookup attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
