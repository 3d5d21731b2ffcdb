/*
 * Binds the recycler_item_task layout, whose RelativeLayout root carries seven image views, a
 * LinearLayout, a RelativeLayout click area and three text views. Inflation and binding share one
 * path: inflate builds the root and hands it to bind. bind fills all twelve child fields or
 * throws. The fields are final and set once, so a held binding can be read repeatedly without
 * further lookups.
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

public final class RecyclerItemTaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewDelete;

  @NonNull
  public final ImageView imageViewDisable;

  @NonNull
  public final ImageView imageViewEdit;

  @NonNull
  public final ImageView imageViewEnable;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final ImageView imageViewInfo;

  @NonNull
  public final ImageView imageViewReadOnly;

  @NonNull
  public final LinearLayout linearLayoutActions;

  @NonNull
  public final RelativeLayout relativeLayoutClick;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Takes the children in the same order bind looks them up. Adding a view to the layout means
   * extending the fields, this parameter list and the lookup chain together.
   */
  private RecyclerItemTaskBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewDelete, @NonNull ImageView imageViewDisable,
      @NonNull ImageView imageViewEdit, @NonNull ImageView imageViewEnable,
      @NonNull ImageView imageViewImage, @NonNull ImageView imageViewInfo,
      @NonNull ImageView imageViewReadOnly, @NonNull LinearLayout linearLayoutActions,
      @NonNull RelativeLayout relativeLayoutClick, @NonNull TextView textViewCategory,
      @NonNull TextView textViewStatus, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewDelete = imageViewDelete;
    this.imageViewDisable = imageViewDisable;
    this.imageViewEdit = imageViewEdit;
    this.imageViewEnable = imageViewEnable;
    this.imageViewImage = imageViewImage;
    this.imageViewInfo = imageViewInfo;
    this.imageViewReadOnly = imageViewReadOnly;
    this.linearLayoutActions = linearLayoutActions;
    this.relativeLayoutClick = relativeLayoutClick;
    this.textViewCategory = textViewCategory;
    this.textViewStatus = textViewStatus;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; when attachToParent is true it must be
    // non-null, or the addView call below throws a NullPointerException.
    View root = inflater.inflate(R.layout.recycler_item_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemTaskBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Twelve lookups run in sequence, each overwriting id before its search. If the first six are
    // found and imageViewReadOnly is not, the block exits with id equal to R.id.imageViewReadOnly
    // and the remaining five views are skipped. Each result is assigned to its declared widget
    // type, so a view of another class under one of these ids fails with a ClassCastException
    // rather than a missing-view error.
    missingId: {
      id = R.id.imageViewDelete;
      ImageView imageViewDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDelete == null) {
        break missingId;
      }

      id = R.id.imageViewDisable;
      ImageView imageViewDisable = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDisable == null) {
        break missingId;
      }

      id = R.id.imageViewEdit;
      ImageView imageViewEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEdit == null) {
        break missingId;
      }

      id = R.id.imageViewEnable;
      ImageView imageViewEnable = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEnable == null) {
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

      id = R.id.imageViewReadOnly;
      ImageView imageViewReadOnly = ViewBindings.findChildViewById(rootView, id);
      if (imageViewReadOnly == null) {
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

      // Every argument was checked non-null above, and the root must be a RelativeLayout for the
      // cast to succeed.
      return new RecyclerItemTaskBinding((RelativeLayout) rootView, imageViewDelete, imageViewDisable, imageViewEdit, imageViewEnable, imageViewImage, imageViewInfo, imageViewReadOnly, linearLayoutActions, relativeLayoutClick, textViewCategory, textViewStatus, textViewTitle);
    }
    // Reached only by a break, so id always names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
