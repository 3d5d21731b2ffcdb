/*
 * Inflates or wraps the grid_item_reward_card layout and keeps final references to its image
 * container, image, title container, points text and title text. Both inflate overloads pass the
 * root to bind, which looks up each child id in a fixed order. bind creates the binding only when
 * every lookup finds a view. The root RelativeLayout is held as the private rootView and again as
 * the public layoutItem.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class GridItemRewardCardBinding implements ViewBinding {
  /**
   * The root view, reachable only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout frameLayoutImage;

  @NonNull
  public final ImageView imageViewImage;

  /**
   * This is the same object as rootView. bind assigns it by casting the root, so it is never
   * looked up or reported missing.
   */
  @NonNull
  public final RelativeLayout layoutItem;

  @NonNull
  public final RelativeLayout relativeLayoutTitle;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewTitle;

  private GridItemRewardCardBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout frameLayoutImage, @NonNull ImageView imageViewImage,
      @NonNull RelativeLayout layoutItem, @NonNull RelativeLayout relativeLayoutTitle,
      @NonNull TextView textViewPoints, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.frameLayoutImage = frameLayoutImage;
    this.imageViewImage = imageViewImage;
    this.layoutItem = layoutItem;
    this.relativeLayoutTitle = relativeLayoutTitle;
    this.textViewPoints = textViewPoints;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemRewardCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemRewardCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is false so that the value returned is the card root. Any parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.grid_item_reward_card, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This also works on a card view already inflated from this layout. Its root must be a
   * RelativeLayout for the casts to succeed.
   */
  @NonNull
  public static GridItemRewardCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, reported below.
    int id;
    missingId: {
      // Lookups stop at the first null. For example, if textViewPoints and textViewTitle are both
      // absent, the message names textViewPoints, which is checked first. A view of another class
      // under a matching id throws ClassCastException.
      id = R.id.frameLayoutImage;
      RelativeLayout frameLayoutImage = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutImage == null) {
        break missingId;
      }

      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      // No null check is needed here because the root itself is used. id keeps its previous value
      // until the next lookup sets it.
      RelativeLayout layoutItem = (RelativeLayout) rootView;

      id = R.id.relativeLayoutTitle;
      RelativeLayout relativeLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutTitle == null) {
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

      return new GridItemRewardCardBinding((RelativeLayout) rootView, frameLayoutImage,
          imageViewImage, layoutItem, relativeLayoutTitle, textViewPoints, textViewTitle);
    }
    // id holds the failed lookup. getResourceName turns it into a readable package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
