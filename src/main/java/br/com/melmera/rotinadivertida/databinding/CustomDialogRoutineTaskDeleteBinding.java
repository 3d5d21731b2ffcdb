/*
 * Binds the task-delete dialog layout, whose root is a LinearLayout, to a holder exposing twelve
 * child views: a select-all checkbox, the task's image, name and hour, and the cancel and delete
 * text views among them. inflate creates the tree and always delegates to bind. bind resolves each
 * id in a fixed order and builds the holder only when every view exists; otherwise it throws with
 * the resource name of the first absent one. The holder keeps no state beyond these final
 * references, so rebinding a fresh tree means calling bind again and discarding the old holder.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class CustomDialogRoutineTaskDeleteBinding implements ViewBinding {
  /**
   * The inflated tree's root, returned as a LinearLayout by getRoot. It is not one of the twelve
   * public child views.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxSelectAll;

  @NonNull
  public final View dividerTitle;

  @NonNull
  public final ImageView imageViewTaskImage;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout linearLayoutRoutines;

  @NonNull
  public final LinearLayout relativeLayoutActions;

  @NonNull
  public final RelativeLayout relativeLayoutTask;

  @NonNull
  public final TextView textViewBtnCancel;

  @NonNull
  public final TextView textViewBtnDelete;

  @NonNull
  public final TextView textViewTaskHour;

  @NonNull
  public final TextView textViewTaskName;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Reachable only through bind, which calls it after every required child has been located, so no
   * argument is ever null when the holder is created.
   */
  private CustomDialogRoutineTaskDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxSelectAll, @NonNull View dividerTitle,
      @NonNull ImageView imageViewTaskImage, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout linearLayoutRoutines, @NonNull LinearLayout relativeLayoutActions,
      @NonNull RelativeLayout relativeLayoutTask, @NonNull TextView textViewBtnCancel,
      @NonNull TextView textViewBtnDelete, @NonNull TextView textViewTaskHour,
      @NonNull TextView textViewTaskName, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.checkboxSelectAll = checkboxSelectAll;
    this.dividerTitle = dividerTitle;
    this.imageViewTaskImage = imageViewTaskImage;
    this.layoutContent = layoutContent;
    this.linearLayoutRoutines = linearLayoutRoutines;
    this.relativeLayoutActions = relativeLayoutActions;
    this.relativeLayoutTask = relativeLayoutTask;
    this.textViewBtnCancel = textViewBtnCancel;
    this.textViewBtnDelete = textViewBtnDelete;
    this.textViewTaskHour = textViewTaskHour;
    this.textViewTaskName = textViewTaskName;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogRoutineTaskDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which suits a dialog whose content view is
    // set afterwards. The root's own layout_ attributes are not applied in this form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogRoutineTaskDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here, even when the caller asked to attach. The explicit
    // addView below does the attaching instead, so the inflated layout root, not the parent, is
    // what gets bound.
    View root = inflater.inflate(R.layout.custom_dialog_routine_task_delete, parent, false);
    // If attachToParent is true while parent is null, addView fails with NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogRoutineTaskDeleteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Falling out of this labeled block by break is the only path to the exception below. A normal
    // exit never happens, because the block ends in a return.
    missingId: {
      id = R.id.checkboxSelectAll;
      // Lookups skip the root itself and search its descendants. A view found under the right id
      // but with an incompatible class makes this assignment throw ClassCastException rather than
      // break.
      CheckBox checkboxSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSelectAll == null) {
        break missingId;
      }

      id = R.id.dividerTitle;
      View dividerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dividerTitle == null) {
        break missingId;
      }

      id = R.id.imageViewTaskImage;
      ImageView imageViewTaskImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTaskImage == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayoutRoutines;
      LinearLayout linearLayoutRoutines = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRoutines == null) {
        break missingId;
      }

      id = R.id.relativeLayoutActions;
      LinearLayout relativeLayoutActions = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutActions == null) {
        break missingId;
      }

      id = R.id.relativeLayoutTask;
      RelativeLayout relativeLayoutTask = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutTask == null) {
        break missingId;
      }

      id = R.id.textViewBtnCancel;
      TextView textViewBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBtnCancel == null) {
        break missingId;
      }

      id = R.id.textViewBtnDelete;
      TextView textViewBtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (textViewBtnDelete == null) {
        break missingId;
      }

      id = R.id.textViewTaskHour;
      TextView textViewTaskHour = ViewBindings.findChildViewById(rootView, id);
      if (textViewTaskHour == null) {
        break missingId;
      }

      id = R.id.textViewTaskName;
      TextView textViewTaskName = ViewBindings.findChildViewById(rootView, id);
      if (textViewTaskName == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast requires the layout root to be a
      // LinearLayout.
      return new CustomDialogRoutineTaskDeleteBinding((LinearLayout) rootView, checkboxSelectAll,
          dividerTitle, imageViewTaskImage, layoutContent, linearLayoutRoutines,
          relativeLayoutActions, relativeLayoutTask, textViewBtnCancel, textViewBtnDelete,
          textViewTaskHour, textViewTaskName, textViewTitle);
    }
    // id still holds the last id tried, which is the one whose lookup returned null. For example,
    // a layout without textViewBtnDelete yields a message ending in ":id/textViewBtnDelete".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
