/*
 * Holds typed references to the eleven child views of the activity_dependent layout, under a
 * CoordinatorLayout root. Either inflate overload creates the view tree and passes its root to
 * bind. bind looks up each child by id in a fixed order and constructs the object only when every
 * lookup succeeds; otherwise it throws with the first missing id. Callers then use the public
 * final fields for the text inputs, radio buttons, image, progress bar, info text and save button,
 * and use getRoot for the whole tree.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.textfield.TextInputLayout;

public final class ActivityDependentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText editTextBirthday;

  @NonNull
  public final EditText editTextName;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RadioButton radioButtonFemale;

  @NonNull
  public final RadioButton radioButtonMale;

  /**
   * Found by its own id, like the two RadioButton fields; those buttons are looked up from
   * rootView directly, not through this group.
   */
  @NonNull
  public final RadioGroup radioGroupGender;

  /**
   * Looked up independently of editTextBirthday, so bind does not check that one contains the
   * other; only each id's presence is verified.
   */
  @NonNull
  public final TextInputLayout textInputLayoutBirthday;

  @NonNull
  public final TextView textViewInfo;

  /**
   * Argument order must match the call in bind. Pairs share a type (two EditText, two
   * RadioButton), so swapping them would still compile and bind the wrong views.
   */
  private ActivityDependentBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnSave,
      @NonNull EditText editTextBirthday, @NonNull EditText editTextName,
      @NonNull ImageView imageViewImage, @NonNull LinearLayout layoutContent,
      @NonNull ProgressBar progressBarLoading, @NonNull RadioButton radioButtonFemale,
      @NonNull RadioButton radioButtonMale, @NonNull RadioGroup radioGroupGender,
      @NonNull TextInputLayout textInputLayoutBirthday, @NonNull TextView textViewInfo) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.editTextBirthday = editTextBirthday;
    this.editTextName = editTextName;
    this.imageViewImage = imageViewImage;
    this.layoutContent = layoutContent;
    this.progressBarLoading = progressBarLoading;
    this.radioButtonFemale = radioButtonFemale;
    this.radioButtonMale = radioButtonMale;
    this.radioGroupGender = radioGroupGender;
    this.textInputLayoutBirthday = textInputLayoutBirthday;
    this.textViewInfo = textViewInfo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDependentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDependentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; a non-null parent only provides layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_dependent, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDependentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnSave;
      // A null result means no view with this id exists under rootView, which ends the block
      // early.
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.editTextBirthday;
      EditText editTextBirthday = ViewBindings.findChildViewById(rootView, id);
      if (editTextBirthday == null) {
        break missingId;
      }

      id = R.id.editTextName;
      EditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.radioButtonFemale;
      RadioButton radioButtonFemale = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonFemale == null) {
        break missingId;
      }

      id = R.id.radioButtonMale;
      RadioButton radioButtonMale = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonMale == null) {
        break missingId;
      }

      id = R.id.radioGroupGender;
      RadioGroup radioGroupGender = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupGender == null) {
        break missingId;
      }

      id = R.id.textInputLayoutBirthday;
      TextInputLayout textInputLayoutBirthday = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutBirthday == null) {
        break missingId;
      }

      id = R.id.textViewInfo;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a CoordinatorLayout.
      return new ActivityDependentBinding((CoordinatorLayout) rootView, btnSave, editTextBirthday,
          editTextName, imageViewImage, layoutContent, progressBarLoading, radioButtonFemale,
          radioButtonMale, radioGroupGender, textInputLayoutBirthday, textViewInfo);
    }
    // Example: if the first nine views are found and textInputLayoutBirthday is missing, id holds
    // R.id.textInputLayoutBirthday at the break. That name appears in the message, and
    // textViewInfo is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
