/*
 * Wraps the recycler_item_pecs layout, exposing thirteen child views under a RelativeLayout root:
 * seven image views, an actions LinearLayout, a clickable RelativeLayout and four text views.
 * Instances are built only by bind, reached either directly or through the two inflate methods.
 * bind looks up each child by id in a fixed order and stops at the first one that is absent,
 * throwing a NullPointerException whose message carries that id's resource name. Otherwise every
 * field is non-null, and each bind call creates a new holder.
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

public final class RecyclerItemPecsBinding implements ViewBinding {
  /**
   * Kept private. getRoot returns it typed as RelativeLayout, the same type bind casts the
   * received view to.
   */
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
  public final TextView textViewAction;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private and called only after all thirteen lookups succeed, so no field is ever null.
   */
  private RecyclerItemPecsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewDelete, @NonNull ImageView imageViewDisable,
      @NonNull ImageView imageViewEdit, @NonNull ImageView imageViewEnable,
      @NonNull ImageView imageViewImage, @NonNull ImageView imageViewInfo,
      @NonNull ImageView imageViewReadOnly, @NonNull LinearLayout linearLayoutActions,
      @NonNull RelativeLayout relativeLayoutClick, @NonNull TextView textViewAction,
      @NonNull TextView textViewCategory, @NonNull TextView textViewStatus,
      @NonNull TextView textViewTitle) {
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
    this.textViewAction = textViewAction;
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
  public static RecyclerItemPecsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated with no container for its layout parameters and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemPecsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's root. Attachment, if asked
    // for, happens below via addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_item_pecs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so an inflated layout gets the same missing-view checks as a
    // view passed to bind directly.
    return bind(root);
  }

  @NonNull
  public static RecyclerItemPecsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id is declared outside this labeled block so that, after a break, the code below still holds
    // the id of the lookup that failed.
    missingId: {
      // Lookups run top to bottom. With imageViewEdit and textViewStatus both absent, id still
      // holds imageViewEdit when control breaks, so only that view is named in the error.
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

      // The action image views are looked up from the root like every other field, not from inside
      // this layout, so each lookup stands on its own.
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

      id = R.id.textViewAction;
      TextView textViewAction = ViewBindings.findChildViewById(rootView, id);
      if (textViewAction == null) {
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

      // If every lookup succeeds the method returns here and the throw below is skipped. The root
      // must be a RelativeLayout or this cast throws ClassCastException.
      return new RecyclerItemPecsBinding((RelativeLayout) rootView, imageViewDelete,
          imageViewDisable, imageViewEdit, imageViewEnable, imageViewImage, imageViewInfo,
          imageViewReadOnly, linearLayoutActions, relativeLayoutClick, textViewAction,
          textViewCategory, textViewStatus, textViewTitle);
    }
    // Only a break reaches this point, so id is the failing lookup. Its resource name makes the
    // thrown NullPointerException identify exactly which view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
