/*
 * Binds the routine-completed dialog layout to a holder with a close image, a Lottie animation
 * view and three text views for the done label, points and subtitle. inflate creates the tree from
 * the layout resource and hands the root to bind. bind looks up the children by id and throws
 * naming the first missing one. Here the root LinearLayout also fills the linearLayoutContent
 * field, so getRoot and linearLayoutContent return the same view.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.airbnb.lottie.LottieAnimationView;

public final class CustomDialogTaskRoutineCompletedBinding implements ViewBinding {
  /**
   * The same object as linearLayoutContent, because bind passes the root into both constructor
   * slots.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final TextView textViewDone;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewSubtitle;

  /**
   * Private, so the class creates holders only through bind, after every required view has been
   * found.
   */
  private CustomDialogTaskRoutineCompletedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewClose, @NonNull LinearLayout linearLayoutContent,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull TextView textViewDone,
      @NonNull TextView textViewPoints, @NonNull TextView textViewSubtitle) {
    this.rootView = rootView;
    this.imageViewClose = imageViewClose;
    this.linearLayoutContent = linearLayoutContent;
    this.lottieAnimationView = lottieAnimationView;
    this.textViewDone = textViewDone;
    this.textViewPoints = textViewPoints;
    this.textViewSubtitle = textViewSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogTaskRoutineCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout attributes are not converted to LayoutParams at
    // inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogTaskRoutineCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so the root handed to bind is always the layout's
    // own root. With attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.custom_dialog_task_routine_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogTaskRoutineCompletedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the absent view. Only the
    // first missing view in this order is reported.
    missingId: {
      id = R.id.imageViewClose;
      // findChildViewById searches below rootView but never matches rootView itself. It returns
      // null when no descendant has the id.
      ImageView imageViewClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose == null) {
        break missingId;
      }

      // The content container is the root itself, so it is cast rather than looked up, because the
      // child search would not find the root. A root that is not a LinearLayout throws
      // ClassCastException here, before the lottieAnimationView and text views are checked.
      LinearLayout linearLayoutContent = (LinearLayout) rootView;

      id = R.id.lottieAnimationView;
      // The view found under this id must be a LottieAnimationView or subclass, or the assignment
      // throws ClassCastException instead of breaking.
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.textViewDone;
      TextView textViewDone = ViewBindings.findChildViewById(rootView, id);
      if (textViewDone == null) {
        break missingId;
      }

      id = R.id.textViewPoints;
      TextView textViewPoints = ViewBindings.findChildViewById(rootView, id);
      if (textViewPoints == null) {
        break missingId;
      }

      id = R.id.textViewSubtitle;
      TextView textViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      // rootView is cast a second time for the root slot, so the holder receives the same
      // LinearLayout twice.
      return new CustomDialogTaskRoutineCompletedBinding((LinearLayout) rootView, imageViewClose,
          linearLayoutContent, lottieAnimationView, textViewDone, textViewPoints, textViewSubtitle);
    }
    // The int id is mapped back to its resource name. For example, a missing textViewPoints yields
    // a message ending in ":id/textViewPoints".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
