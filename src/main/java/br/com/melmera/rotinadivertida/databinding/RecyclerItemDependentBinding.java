/*
 * Binds the dependent list item layout to typed fields. `inflate` builds the tree from
 * `R.layout.recycler_item_dependent` and passes its root to `bind`. `bind` looks up thirteen
 * required children by id, in declaration order, and stops with an exception at the first one
 * missing. The root is a `RelativeLayout` returned by `getRoot()`, with no alias field. The fields
 * include a card, a circular photo, gender, reminder and task and point management icons, edit and
 * delete icons, an actions row, a click area, and title, age and description texts.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class RecyclerItemDependentBinding implements ViewBinding {
  /**
   * This is the item root returned by `getRoot()`. None of the public fields is this same view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardViewDependent;

  @NonNull
  public final ImageView imageViewDelete;

  @NonNull
  public final ImageView imageViewEdit;

  @NonNull
  public final ImageView imageViewGender;

  @NonNull
  public final ImageView imageViewManagePoints;

  @NonNull
  public final ImageView imageViewManageTasks;

  @NonNull
  public final CircleImageView imageViewPhoto;

  @NonNull
  public final ImageView imageViewReminder;

  @NonNull
  public final LinearLayout linearLayoutActions;

  @NonNull
  public final RelativeLayout relativeLayoutClickArea;

  @NonNull
  public final TextView textViewAge;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTitle;

  private RecyclerItemDependentBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardViewDependent, @NonNull ImageView imageViewDelete,
      @NonNull ImageView imageViewEdit, @NonNull ImageView imageViewGender,
      @NonNull ImageView imageViewManagePoints, @NonNull ImageView imageViewManageTasks,
      @NonNull CircleImageView imageViewPhoto, @NonNull ImageView imageViewReminder,
      @NonNull LinearLayout linearLayoutActions, @NonNull RelativeLayout relativeLayoutClickArea,
      @NonNull TextView textViewAge, @NonNull TextView textViewDescription,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.cardViewDependent = cardViewDependent;
    this.imageViewDelete = imageViewDelete;
    this.imageViewEdit = imageViewEdit;
    this.imageViewGender = imageViewGender;
    this.imageViewManagePoints = imageViewManagePoints;
    this.imageViewManageTasks = imageViewManageTasks;
    this.imageViewPhoto = imageViewPhoto;
    this.imageViewReminder = imageViewReminder;
    this.linearLayoutActions = linearLayoutActions;
    this.relativeLayoutClickArea = relativeLayoutClickArea;
    this.textViewAge = textViewAge;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemDependentBinding inflate(@NonNull LayoutInflater inflater) {
    // This creates an unattached item with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemDependentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `attachToRoot` is false so the inflater returns the new root rather than `parent`, which
    // `bind` must receive. Attaching happens by hand below.
    View root = inflater.inflate(R.layout.recycler_item_dependent, parent, false);
    // When `attachToParent` is true, `parent` must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemDependentBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the lookup, so a break leaves `id` pointing at the first
    // missing view. Later views are not checked.
    missingId: {
      id = R.id.cardViewDependent;
      CardView cardViewDependent = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDependent == null) {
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

      id = R.id.imageViewGender;
      ImageView imageViewGender = ViewBindings.findChildViewById(rootView, id);
      if (imageViewGender == null) {
        break missingId;
      }

      id = R.id.imageViewManagePoints;
      ImageView imageViewManagePoints = ViewBindings.findChildViewById(rootView, id);
      if (imageViewManagePoints == null) {
        break missingId;
      }

      id = R.id.imageViewManageTasks;
      ImageView imageViewManageTasks = ViewBindings.findChildViewById(rootView, id);
      if (imageViewManageTasks == null) {
        break missingId;
      }

      id = R.id.imageViewPhoto;
      // The view under this id must be a `CircleImageView`. A plain `ImageView` here would throw
      // `ClassCastException` at this assignment rather than a missing-id error.
      CircleImageView imageViewPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPhoto == null) {
        break missingId;
      }

      id = R.id.imageViewReminder;
      ImageView imageViewReminder = ViewBindings.findChildViewById(rootView, id);
      if (imageViewReminder == null) {
        break missingId;
      }

      id = R.id.linearLayoutActions;
      LinearLayout linearLayoutActions = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutActions == null) {
        break missingId;
      }

      id = R.id.relativeLayoutClickArea;
      RelativeLayout relativeLayoutClickArea = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutClickArea == null) {
        break missingId;
      }

      id = R.id.textViewAge;
      TextView textViewAge = ViewBindings.findChildViewById(rootView, id);
      if (textViewAge == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // This is reached only when all thirteen lookups found a view. The root cast throws
      // `ClassCastException` if the layout's root is not a `RelativeLayout`.
      return new RecyclerItemDependentBinding((RelativeLayout) rootView, cardViewDependent,
          imageViewDelete, imageViewEdit, imageViewGender, imageViewManagePoints,
          imageViewManageTasks, imageViewPhoto, imageViewReminder, linearLayoutActions,
          relativeLayoutClickArea, textViewAge, textViewDescription, textViewTitle);
    }
    // `getResourceName` renders the id as `package:id/name`. For example, a missing
    // `imageViewReminder` gives "Missing required view with ID: …:id/imageViewReminder".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
