/*
 * Holds typed references to the twelve child views of the reward redeem row layout: four images,
 * an actions LinearLayout, a clickable RelativeLayout and six text views. Both inflate overloads
 * produce R.layout.recycler_item_reward_redeem and delegate to bind, which can also be called on a
 * view inflated elsewhere. bind looks up each child by id in declaration order and returns a
 * binding only when all twelve are present. Otherwise it throws a NullPointerException carrying
 * the resource name of the first absent view.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class RecyclerItemRewardRedeemBinding implements ViewBinding {
  /**
   * Root RelativeLayout; relativeLayoutClick is a separate child found by id, not this view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewAccept;

  @NonNull
  public final ImageView imageViewDelete;

  @NonNull
  public final ImageView imageViewDenied;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final LinearLayout linearLayoutActions;

  @NonNull
  public final RelativeLayout relativeLayoutClick;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewDependent;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private constructor whose only caller is bind, so all thirteen arguments arrive already
   * non-null.
   */
  private RecyclerItemRewardRedeemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewAccept, @NonNull ImageView imageViewDelete,
      @NonNull ImageView imageViewDenied, @NonNull ImageView imageViewImage,
      @NonNull LinearLayout linearLayoutActions, @NonNull RelativeLayout relativeLayoutClick,
      @NonNull TextView textViewCategory, @NonNull TextView textViewDate,
      @NonNull TextView textViewDependent, @NonNull TextView textViewPoints,
      @NonNull TextView textViewStatus, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewAccept = imageViewAccept;
    this.imageViewDelete = imageViewDelete;
    this.imageViewDenied = imageViewDenied;
    this.imageViewImage = imageViewImage;
    this.linearLayoutActions = linearLayoutActions;
    this.relativeLayoutClick = relativeLayoutClick;
    this.textViewCategory = textViewCategory;
    this.textViewDate = textViewDate;
    this.textViewDependent = textViewDependent;
    this.textViewPoints = textViewPoints;
    this.textViewStatus = textViewStatus;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemRewardRedeemBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: null parent and no attaching, leaving the caller to add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemRewardRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the row from parent's layout
    // params while still returning the row root for bind.
    View root = inflater.inflate(R.layout.recycler_item_reward_redeem, parent, false);
    if (attachToParent) {
      // Attaching manually after inflation keeps the return value of inflate pointed at the row,
      // not at parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemRewardRedeemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces twelve separate throws: any null result breaks out with id
    // already holding the failing lookup. For example, a layout lacking textViewStatus passes the
    // first ten checks and reports R.id.textViewStatus.
    missingId: {
      id = R.id.imageViewAccept;
      ImageView imageViewAccept = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAccept == null) {
        break missingId;
      }

      id = R.id.imageViewDelete;
      ImageView imageViewDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDelete == null) {
        break missingId;
      }

      id = R.id.imageViewDenied;
      ImageView imageViewDenied = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDenied == null) {
        break missingId;
      }

      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      id = R.id.linearLayoutActions;
      LinearLayout linearLayoutActions = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutActions == null) {
        break missingId;
      }

      id = R.id.relativeLayoutClick;
      RelativeLayout relativeLayoutClick = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutClick == null) {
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

      id = R.id.textViewDependent;
      TextView textViewDependent = ViewBindings.findChildViewById(rootView, id);
      if (textViewDependent == null) {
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

      // Reached only when all twelve lookups succeeded; the root cast fails with
      // ClassCastException if the layout's outer view is some other type.
      return new RecyclerItemRewardRedeemBinding((RelativeLayout) rootView, imageViewAccept,
          imageViewDelete, imageViewDenied, imageViewImage, linearLayoutActions,
          relativeLayoutClick, textViewCategory, textViewDate, textViewDependent, textViewPoints,
          textViewStatus, textViewTitle);
    }
    // getResourceName resolves id through the root's Resources, so the message shows the symbolic
    // name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
