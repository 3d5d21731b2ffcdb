/*
 * Binds the activity_edit_routine_task layout: a CoordinatorLayout root with sixteen required
 * children, including text inputs, a checkbox, two images, two progress bars, a rating bar and
 * several containers. Either inflate overload creates the tree and passes its root to bind. bind
 * resolves each id in a fixed order and constructs the object only when all sixteen are present,
 * so every public field of an instance is set. The first missing id stops the lookups and is
 * reported in a NullPointerException.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class ActivityEditRoutineTaskBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final CheckBox checkboxSelectAll;

  @NonNull
  public final EditText editTextEndHour;

  /**
   * Separate from editTextEndHour and editTextNote; the three EditText fields differ only by id,
   * so code must pick the right field.
   */
  @NonNull
  public final EditText editTextHour;

  @NonNull
  public final EditText editTextNote;

  @NonNull
  public final ImageView imageViewTaskEdit;

  @NonNull
  public final ImageView imageViewTaskImage;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final LinearLayout linearLayoutRoutines;

  @NonNull
  public final ProgressBar progressBarHorizontalLoading;

  /**
   * Distinct from progressBarHorizontalLoading; each has its own id, and bind requires both to
   * exist.
   */
  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RatingBar ratingBarStars;

  @NonNull
  public final RelativeLayout relativeLayoutFooter;

  @NonNull
  public final RelativeLayout relativeLayoutTask;

  /**
   * Looked up by its own id, independently of ratingBarStars; bind only requires both to be
   * present.
   */
  @NonNull
  public final TextView textViewStarsLabel;

  @NonNull
  public final TextView textViewTaskTitle;

  /**
   * Argument order must match the call in bind. Several parameters share a type (three
   * RelativeLayout, three EditText, two ImageView, two ProgressBar, two TextView), so a swap would
   * still compile and bind the wrong views.
   */
  private ActivityEditRoutineTaskBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnSave, @NonNull CheckBox checkboxSelectAll,
      @NonNull EditText editTextEndHour, @NonNull EditText editTextHour,
      @NonNull EditText editTextNote, @NonNull ImageView imageViewTaskEdit,
      @NonNull ImageView imageViewTaskImage, @NonNull RelativeLayout layoutContent,
      @NonNull LinearLayout linearLayoutRoutines,
      @NonNull ProgressBar progressBarHorizontalLoading, @NonNull ProgressBar progressBarLoading,
      @NonNull RatingBar ratingBarStars, @NonNull RelativeLayout relativeLayoutFooter,
      @NonNull RelativeLayout relativeLayoutTask, @NonNull TextView textViewStarsLabel,
      @NonNull TextView textViewTaskTitle) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.checkboxSelectAll = checkboxSelectAll;
    this.editTextEndHour = editTextEndHour;
    this.editTextHour = editTextHour;
    this.editTextNote = editTextNote;
    this.imageViewTaskEdit = imageViewTaskEdit;
    this.imageViewTaskImage = imageViewTaskImage;
    this.layoutContent = layoutContent;
    this.linearLayoutRoutines = linearLayoutRoutines;
    this.progressBarHorizontalLoading = progressBarHorizontalLoading;
    this.progressBarLoading = progressBarLoading;
    this.ratingBarStars = ratingBarStars;
    this.relativeLayoutFooter = relativeLayoutFooter;
    this.relativeLayoutTask = relativeLayoutTask;
    this.textViewStarsLabel = textViewStarsLabel;
    this.textViewTaskTitle = textViewTaskTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditRoutineTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: no parent layout parameters and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditRoutineTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false, so a parent, when given, only supplies layout parameters for the
    // root.
    View root = inflater.inflate(R.layout.activity_edit_routine_task, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditRoutineTaskBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnSave;
      // The generic result is cast to Button at this assignment. A view with this id but another
      // type raises ClassCastException rather than the missing-view message; only null breaks the
      // block.
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.checkboxSelectAll;
      CheckBox checkboxSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSelectAll == null) {
        break missingId;
      }

      id = R.id.editTextEndHour;
      EditText editTextEndHour = ViewBindings.findChildViewById(rootView, id);
      if (editTextEndHour == null) {
        break missingId;
      }

      id = R.id.editTextHour;
      EditText editTextHour = ViewBindings.findChildViewById(rootView, id);
      if (editTextHour == null) {
        break missingId;
      }

      id = R.id.editTextNote;
      EditText editTextNote = ViewBindings.findChildViewById(rootView, id);
      if (editTextNote == null) {
        break missingId;
      }

      id = R.id.imageViewTaskEdit;
      ImageView imageViewTaskEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTaskEdit == null) {
        break missingId;
      }

      id = R.id.imageViewTaskImage;
      ImageView imageViewTaskImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTaskImage == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      // One of three RelativeLayout fields; layoutContent, relativeLayoutFooter and
      // relativeLayoutTask are each resolved by their own id.
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayoutRoutines;
      LinearLayout linearLayoutRoutines = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRoutines == null) {
        break missingId;
      }

      id = R.id.progressBarHorizontalLoading;
      ProgressBar progressBarHorizontalLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHorizontalLoading == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.ratingBarStars;
      RatingBar ratingBarStars = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarStars == null) {
        break missingId;
      }

      id = R.id.relativeLayoutFooter;
      RelativeLayout relativeLayoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutFooter == null) {
        break missingId;
      }

      id = R.id.relativeLayoutTask;
      RelativeLayout relativeLayoutTask = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutTask == null) {
        break missingId;
      }

      id = R.id.textViewStarsLabel;
      TextView textViewStarsLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewStarsLabel == null) {
        break missingId;
      }

      id = R.id.textViewTaskTitle;
      TextView textViewTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTaskTitle == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; a root that is not a CoordinatorLayout
      // fails this cast with ClassCastException.
      return new ActivityEditRoutineTaskBinding((CoordinatorLayout) rootView, btnSave,
          checkboxSelectAll, editTextEndHour, editTextHour, editTextNote, imageViewTaskEdit,
          imageViewTaskImage, layoutContent, linearLayoutRoutines, progressBarHorizontalLoading,
          progressBarLoading, ratingBarStars, relativeLayoutFooter, relativeLayoutTask,
          textViewStarsLabel, textViewTaskTitle);
    }
    // Example: if the first twelve lookups succeed and relativeLayoutFooter is missing, id holds
    // R.id.relativeLayoutFooter at the break. The message names it, and relativeLayoutTask,
    // textViewStarsLabel and textViewTaskTitle are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
