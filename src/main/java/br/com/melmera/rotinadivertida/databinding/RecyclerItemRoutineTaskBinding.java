/*
 * Inflates the recycler_item_routine_task layout, or takes a root inflated elsewhere, and binds
 * fourteen required child views to final fields. Control always passes through bind: both inflate
 * overloads call it, and it alone calls the private constructor. bind checks the ids in a fixed
 * order and throws with the resource name of the first one missing, so a returned binding never
 * holds a null view. The binding keeps no state beyond the references it holds.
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

public final class RecyclerItemRoutineTaskBinding implements ViewBinding {
  /**
   * The view passed to bind. It is cast to RelativeLayout, so the layout's top element must have
   * that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field below is set from a successful lookup of the id of the same name.
   */
  @NonNull
  public final ImageView imageViewChangeStatus;

  @NonNull
  public final ImageView imageViewDelete;

  @NonNull
  public final ImageView imageViewEdit;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final ImageView imageViewInfo;

  @NonNull
  public final ImageView imageViewOptions;

  @NonNull
  public final ImageView imageViewReadOnly;

  @NonNull
  public final LinearLayout linearLayoutActions;

  @NonNull
  public final RelativeLayout relativeLayoutClick;

  @NonNull
  public final TextView textViewNote;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTime;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so only bind creates instances, and only once all fourteen views are found.
   */
  private RecyclerItemRoutineTaskBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewChangeStatus, @NonNull ImageView imageViewDelete,
      @NonNull ImageView imageViewEdit, @NonNull ImageView imageViewImage,
      @NonNull ImageView imageViewInfo, @NonNull ImageView imageViewOptions,
      @NonNull ImageView imageViewReadOnly, @NonNull LinearLayout linearLayoutActions,
      @NonNull RelativeLayout relativeLayoutClick, @NonNull TextView textViewNote,
      @NonNull TextView textViewPoints, @NonNull TextView textViewStatus,
      @NonNull TextView textViewTime, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewChangeStatus = imageViewChangeStatus;
    this.imageViewDelete = imageViewDelete;
    this.imageViewEdit = imageViewEdit;
    this.imageViewImage = imageViewImage;
    this.imageViewInfo = imageViewInfo;
    this.imageViewOptions = imageViewOptions;
    this.imageViewReadOnly = imageViewReadOnly;
    this.linearLayoutActions = linearLayoutActions;
    this.relativeLayoutClick = relativeLayoutClick;
    this.textViewNote = textViewNote;
    this.textViewPoints = textViewPoints;
    this.textViewStatus = textViewStatus;
    this.textViewTime = textViewTime;
    this.textViewTitle = textViewTitle;
  }

  /**
   * Always returns the same root; the fourteen bound views are all inside it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given here, so the inflated root gets no layout parameters from a parent and is
   * not attached anywhere.
   */
  @NonNull
  public static RecyclerItemRoutineTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater for layout parameters only; addView does the attaching, and it
   * needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static RecyclerItemRoutineTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_routine_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing id makes bind throw here, after the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Searches rootView for each required id and either returns a full binding or throws.
   */
  @NonNull
  public static RecyclerItemRoutineTaskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so a break out of this labeled block leaves it holding
    // the id that failed. For example, if imageViewInfo is absent, the ids checked before it all
    // succeeded, and imageViewInfo is the one reported.
    missingId: {
      id = R.id.imageViewChangeStatus;
      ImageView imageViewChangeStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewChangeStatus == null) {
        break missingId;
      }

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

      id = R.id.imageViewOptions;
      ImageView imageViewOptions = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOptions == null) {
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

      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.textViewTime;
      TextView textViewTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewTime == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only with all fourteen views non-null. A root that is not a RelativeLayout throws
      // a ClassCastException at the cast.
      return new RecyclerItemRoutineTaskBinding((RelativeLayout) rootView, imageViewChangeStatus,
          imageViewDelete, imageViewEdit, imageViewImage, imageViewInfo, imageViewOptions,
          imageViewReadOnly, linearLayoutActions, relativeLayoutClick, textViewNote, textViewPoints,
          textViewStatus, textViewTime, textViewTitle);
    }
    // The resource name in the message tells a maintainer which view the layout lacks, rather than
    // showing a numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never see a partly bound row.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
