/*
 * Binds the task-detail dialog layout to a holder of sixteen child views. These cover a header and
 * actions row, the audio, cancel, close and complete image views, a RoundedImageView for the task
 * picture, and text views for note, points, status, time and title. inflate produces the tree from
 * the layout resource and hands its root to bind. bind finds each child by id in declaration order
 * and constructs the holder only if all are present; otherwise it throws a NullPointerException
 * naming the first missing id. All fields are final references set in the private constructor, so
 * the holder is tied to exactly one inflated tree and holds no other state.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class CustomDialogRoutineTaskDetailBinding implements ViewBinding {
  /**
   * The RelativeLayout at the top of the inflated tree. It is exposed only through getRoot and is
   * not searched by the child lookups in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dividerImage;

  @NonNull
  public final View dividerTitle;

  @NonNull
  public final ImageView imageViewAudio;

  @NonNull
  public final ImageView imageViewCancel;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final ImageView imageViewComplete;

  @NonNull
  public final LinearLayout linearLayoutActions;

  @NonNull
  public final RelativeLayout relativeLayoutHeader;

  /**
   * Typed as the RoundedImageView class from the com.makeramen library. The view with this id in
   * the layout must be that class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView roundedImageViewImage;

  @NonNull
  public final ScrollView scrollViewContent;

  @NonNull
  public final TextView textViewNote;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTaskPoints;

  @NonNull
  public final TextView textViewTime;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so within this class holders come only from bind, and only when all sixteen views
   * were found.
   */
  private CustomDialogRoutineTaskDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull View dividerImage, @NonNull View dividerTitle, @NonNull ImageView imageViewAudio,
      @NonNull ImageView imageViewCancel, @NonNull ImageView imageViewClose,
      @NonNull ImageView imageViewComplete, @NonNull LinearLayout linearLayoutActions,
      @NonNull RelativeLayout relativeLayoutHeader,
      @NonNull RoundedImageView roundedImageViewImage, @NonNull ScrollView scrollViewContent,
      @NonNull TextView textViewNote, @NonNull TextView textViewPoints,
      @NonNull TextView textViewStatus, @NonNull TextView textViewTaskPoints,
      @NonNull TextView textViewTime, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.dividerImage = dividerImage;
    this.dividerTitle = dividerTitle;
    this.imageViewAudio = imageViewAudio;
    this.imageViewCancel = imageViewCancel;
    this.imageViewClose = imageViewClose;
    this.imageViewComplete = imageViewComplete;
    this.linearLayoutActions = linearLayoutActions;
    this.relativeLayoutHeader = relativeLayoutHeader;
    this.roundedImageViewImage = roundedImageViewImage;
    this.scrollViewContent = scrollViewContent;
    this.textViewNote = textViewNote;
    this.textViewPoints = textViewPoints;
    this.textViewStatus = textViewStatus;
    this.textViewTaskPoints = textViewTaskPoints;
    this.textViewTime = textViewTime;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogRoutineTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching. Layout parameters from the root's XML are then not
    // turned into LayoutParams until the root is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogRoutineTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build LayoutParams for the root, while false keeps it
    // detached. This way bind always receives the layout's own root, whatever attachToParent says.
    View root = inflater.inflate(R.layout.custom_dialog_routine_task_detail, parent, false);
    // Attaching is done by hand after inflation. A true flag with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogRoutineTaskDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its id first and breaks on null, so after a break id identifies the view
    // that was absent. The first gap in this order ends the search, so later missing views are not
    // reported.
    missingId: {
      id = R.id.dividerImage;
      // findChildViewById looks only below rootView, not at rootView itself, and returns null for
      // an id that is absent from the tree.
      View dividerImage = ViewBindings.findChildViewById(rootView, id);
      if (dividerImage == null) {
        break missingId;
      }

      id = R.id.dividerTitle;
      View dividerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dividerTitle == null) {
        break missingId;
      }

      id = R.id.imageViewAudio;
      ImageView imageViewAudio = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAudio == null) {
        break missingId;
      }

      id = R.id.imageViewCancel;
      ImageView imageViewCancel = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCancel == null) {
        break missingId;
      }

      id = R.id.imageViewClose;
      ImageView imageViewClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.imageViewComplete;
      ImageView imageViewComplete = ViewBindings.findChildViewById(rootView, id);
      if (imageViewComplete == null) {
        break missingId;
      }

      id = R.id.linearLayoutActions;
      LinearLayout linearLayoutActions = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutActions == null) {
        break missingId;
      }

      id = R.id.relativeLayoutHeader;
      RelativeLayout relativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.roundedImageViewImage;
      // A view found under this id but of an incompatible class makes this assignment throw
      // ClassCastException instead of reaching the break.
      RoundedImageView roundedImageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (roundedImageViewImage == null) {
        break missingId;
      }

      id = R.id.scrollViewContent;
      ScrollView scrollViewContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContent == null) {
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

      id = R.id.textViewTaskPoints;
      TextView textViewTaskPoints = ViewBindings.findChildViewById(rootView, id);
      if (textViewTaskPoints == null) {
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

      // Only reached when none of the sixteen lookups broke out. The root must be a
      // RelativeLayout, or the cast throws ClassCastException.
      return new CustomDialogRoutineTaskDetailBinding((RelativeLayout) rootView, dividerImage,
          dividerTitle, imageViewAudio, imageViewCancel, imageViewClose, imageViewComplete,
          linearLayoutActions, relativeLayoutHeader, roundedImageViewImage, scrollViewContent,
          textViewNote, textViewPoints, textViewStatus, textViewTaskPoints, textViewTime,
          textViewTitle);
    }
    // getResourceName maps the int id back to its package-qualified name. For example, a missing
    // textViewTime reports a name ending in ":id/textViewTime".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
