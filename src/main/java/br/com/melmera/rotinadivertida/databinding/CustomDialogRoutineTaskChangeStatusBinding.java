/*
 * Gives typed access to the views of the status-change dialog layout. The inflate methods build
 * the layout's view tree and pass its root to bind, which looks up each required child by id and
 * either returns a holder or throws, naming the first id it could not find. Callers read the
 * public view fields directly, such as the three radio buttons and radioGroupStatus, and use
 * getRoot as the dialog's content view. Each field is final and set once in the private
 * constructor, so a holder always refers to the single tree it was bound to.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class CustomDialogRoutineTaskChangeStatusBinding implements ViewBinding {
  /**
   * Kept private. Callers reach the root only through getRoot, whose return type is already
   * narrowed to RelativeLayout, so they need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dividerTitle;

  @NonNull
  public final RadioButton radioButtonCanceled;

  @NonNull
  public final RadioButton radioButtonDone;

  @NonNull
  public final RadioButton radioButtonOpen;

  @NonNull
  public final RadioGroup radioGroupStatus;

  @NonNull
  public final RelativeLayout relativelayoutTitle;

  @NonNull
  public final ScrollView scrollViewContent;

  @NonNull
  public final TextView textViewAdInfo;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so the class itself creates holders only through bind, which passes a view for every
   * argument only after each lookup has succeeded.
   */
  private CustomDialogRoutineTaskChangeStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull View dividerTitle, @NonNull RadioButton radioButtonCanceled,
      @NonNull RadioButton radioButtonDone, @NonNull RadioButton radioButtonOpen,
      @NonNull RadioGroup radioGroupStatus, @NonNull RelativeLayout relativelayoutTitle,
      @NonNull ScrollView scrollViewContent, @NonNull TextView textViewAdInfo,
      @NonNull TextView textViewSubtitle, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.dividerTitle = dividerTitle;
    this.radioButtonCanceled = radioButtonCanceled;
    this.radioButtonDone = radioButtonDone;
    this.radioButtonOpen = radioButtonOpen;
    this.radioGroupStatus = radioGroupStatus;
    this.relativelayoutTitle = relativelayoutTitle;
    this.scrollViewContent = scrollViewContent;
    this.textViewAdInfo = textViewAdInfo;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogRoutineTaskChangeStatusBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater has no container to build LayoutParams from. The root's
    // layout attributes from the XML therefore have no effect until it is added to a parent with
    // its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogRoutineTaskChangeStatusBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are resolved against it. Attaching
    // is left to the next lines, which keeps the inflated root, not the parent, as the value
    // handed to bind.
    View root = inflater.inflate(R.layout.custom_dialog_routine_task_change_status, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogRoutineTaskChangeStatusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the view that was
    // absent. Only the first missing view in this order is reported, even if several are missing.
    missingId: {
      id = R.id.dividerTitle;
      // findChildViewById searches below rootView and returns null when nothing matches. The
      // assignment to a narrower type throws ClassCastException if the view with this id has an
      // incompatible class.
      View dividerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dividerTitle == null) {
        break missingId;
      }

      id = R.id.radioButtonCanceled;
      RadioButton radioButtonCanceled = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCanceled == null) {
        break missingId;
      }

      id = R.id.radioButtonDone;
      RadioButton radioButtonDone = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDone == null) {
        break missingId;
      }

      id = R.id.radioButtonOpen;
      RadioButton radioButtonOpen = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonOpen == null) {
        break missingId;
      }

      id = R.id.radioGroupStatus;
      RadioGroup radioGroupStatus = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupStatus == null) {
        break missingId;
      }

      id = R.id.relativelayoutTitle;
      RelativeLayout relativelayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutTitle == null) {
        break missingId;
      }

      id = R.id.scrollViewContent;
      ScrollView scrollViewContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContent == null) {
        break missingId;
      }

      id = R.id.textViewAdInfo;
      TextView textViewAdInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdInfo == null) {
        break missingId;
      }

      id = R.id.textViewSubtitle;
      TextView textViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // This line is reached only after all ten lookups succeed. The root cast then throws
      // ClassCastException if the tree is not rooted in a RelativeLayout.
      return new CustomDialogRoutineTaskChangeStatusBinding((RelativeLayout) rootView, dividerTitle,
          radioButtonCanceled, radioButtonDone, radioButtonOpen, radioGroupStatus,
          relativelayoutTitle, scrollViewContent, textViewAdInfo, textViewSubtitle, textViewTitle);
    }
    // Turns the numeric id back into its full resource name. For example, a missing
    // radioButtonDone gives a message ending in ":id/radioButtonDone".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
