/*
 * Provides typed access to the thirteen child views of the rewards row layout: six image views, an
 * actions LinearLayout, a clickable RelativeLayout and five text views. The inflate overloads
 * build R.layout.recycler_item_rewards and route the root through bind, the one path to the
 * private constructor. bind resolves each child by id in declaration order and returns a fully
 * populated binding, or throws a NullPointerException naming the first id it could not find.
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

public final class RecyclerItemRewardsBinding implements ViewBinding {
  /**
   * Outer RelativeLayout returned by getRoot(); distinct from the relativeLayoutClick child.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public fields are final and filled once by bind, so each keeps pointing at the same child
   * view for the life of the binding.
   */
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
  public final LinearLayout linearLayoutActions;

  @NonNull
  public final RelativeLayout relativeLayoutClick;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final TextView textViewDependents;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Only bind reaches this private constructor, and only after finding all thirteen children.
   */
  private RecyclerItemRewardsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewDelete, @NonNull ImageView imageViewDisable,
      @NonNull ImageView imageViewEdit, @NonNull ImageView imageViewEnable,
      @NonNull ImageView imageViewImage, @NonNull ImageView imageViewInfo,
      @NonNull LinearLayout linearLayoutActions, @NonNull RelativeLayout relativeLayoutClick,
      @NonNull TextView textViewCategory, @NonNull TextView textViewDependents,
      @NonNull TextView textViewPoints, @NonNull TextView textViewStatus,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewDelete = imageViewDelete;
    this.imageViewDisable = imageViewDisable;
    this.imageViewEdit = imageViewEdit;
    this.imageViewEnable = imageViewEnable;
    this.imageViewImage = imageViewImage;
    this.imageViewInfo = imageViewInfo;
    this.linearLayoutActions = linearLayoutActions;
    this.relativeLayoutClick = relativeLayoutClick;
    this.textViewCategory = textViewCategory;
    this.textViewDependents = textViewDependents;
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
  public static RecyclerItemRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places getRoot() in a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, even when attachToParent is true. Attaching would make
    // inflate return parent, and bind would then search the wrong root.
    View root = inflater.inflate(R.layout.recycler_item_rewards, parent, false);
    if (attachToParent) {
      // Explicit attach after inflation; parent is dereferenced here, so this branch needs a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemRewardsBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a lookup returns null the break leaves id set to
    // that view. The order decides which id is reported when several are absent: with both
    // imageViewEnable and textViewStatus missing, the error names imageViewEnable.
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

      id = R.id.textViewDependents;
      TextView textViewDependents = ViewBindings.findChildViewById(rootView, id);
      if (textViewDependents == null) {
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

      // The root cast throws ClassCastException if the layout's outer view is not a
      // RelativeLayout, since no instanceof check precedes it.
      return new RecyclerItemRewardsBinding((RelativeLayout) rootView, imageViewDelete,
          imageViewDisable, imageViewEdit, imageViewEnable, imageViewImage, imageViewInfo,
          linearLayoutActions, relativeLayoutClick, textViewCategory, textViewDependents,
          textViewPoints, textViewStatus, textViewTitle);
    }
    // Reached only through a break; getResourceName gives the package-qualified name for id, which
    // the exception message appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
