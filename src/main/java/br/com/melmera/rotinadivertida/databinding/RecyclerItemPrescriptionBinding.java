/*
 * Wraps the prescription row layout so callers reach its eight child views through typed final
 * fields instead of repeated lookups. Either inflate overload inflates
 * R.layout.recycler_item_prescription and hands the root to bind. bind finds each child by id in a
 * fixed order and builds the instance through the private constructor. If any child is absent,
 * bind stops at the first gap and throws a NullPointerException naming that resource, so a
 * returned binding always has every field set.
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

public final class RecyclerItemPrescriptionBinding implements ViewBinding {
  /**
   * Outermost RelativeLayout of the row; it is private, so callers reach it only through
   * getRoot().
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewDelete;

  @NonNull
  public final ImageView imageViewEdit;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final ImageView imageViewInfo;

  @NonNull
  public final LinearLayout linearLayoutActions;

  @NonNull
  public final RelativeLayout relativeLayoutClick;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private so that every instance passes through bind, which has already checked all eight
   * children for null.
   */
  private RecyclerItemPrescriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewDelete, @NonNull ImageView imageViewEdit,
      @NonNull ImageView imageViewImage, @NonNull ImageView imageViewInfo,
      @NonNull LinearLayout linearLayoutActions, @NonNull RelativeLayout relativeLayoutClick,
      @NonNull TextView textViewCategory, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewDelete = imageViewDelete;
    this.imageViewEdit = imageViewEdit;
    this.imageViewImage = imageViewImage;
    this.imageViewInfo = imageViewInfo;
    this.linearLayoutActions = linearLayoutActions;
    this.relativeLayoutClick = relativeLayoutClick;
    this.textViewCategory = textViewCategory;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemPrescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is no container to build layout params from, and the row stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemPrescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true. Here parent only supplies
    // layout params and the addView below does the attaching, so bind always receives the inflated
    // root rather than the parent.
    View root = inflater.inflate(R.layout.recycler_item_prescription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemPrescriptionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labeled block leaves id
    // naming the first missing view. For example, with imageViewEdit absent, imageViewDelete is
    // found and the break reports imageViewEdit.
    missingId: {
      id = R.id.imageViewDelete;
      ImageView imageViewDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDelete == null) {
        break missingId;
      }

      id = R.id.imageViewEdit;
      ImageView imageViewEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEdit == null) {
        break missingId;
      }

      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      id = R.id.imageViewInfo;
      ImageView imageViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInfo == null) {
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

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException, not the NullPointerException below, if the
      // layout's top view is not a RelativeLayout.
      return new RecyclerItemPrescriptionBinding((RelativeLayout) rootView, imageViewDelete,
          imageViewEdit, imageViewImage, imageViewInfo, linearLayoutActions, relativeLayoutClick,
          textViewCategory, textViewTitle);
    }
    // Reached only by a break; getResourceName turns the numeric id into its package-qualified
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
