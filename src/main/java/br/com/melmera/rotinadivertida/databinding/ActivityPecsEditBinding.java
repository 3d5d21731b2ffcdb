/*
 * Gives typed references to the views of the activity_pecs_edit layout: five EditTexts, two
 * TextInputLayouts, an ImageView, a CheckBox, a Button, a ScrollView, a RelativeLayout, a
 * LinearLayout, a ProgressBar and the includeAudioBar include. inflate inflates the layout and
 * passes its root to bind; bind can also take a tree already inflated from that layout. bind looks
 * up all fifteen views in the order the fields are declared, wraps the include in an
 * AudioRecordBarBinding, and throws naming the first view it cannot find.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.textfield.TextInputLayout;

public final class ActivityPecsEditBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final CheckBox checkboxEnable;

  @NonNull
  public final EditText editTextAction;

  @NonNull
  public final EditText editTextCategory;

  @NonNull
  public final EditText editTextName;

  @NonNull
  public final EditText editTextNote;

  @NonNull
  public final EditText editTextSyllables;

  @NonNull
  public final ImageView imageViewImage;

  /**
   * Unlike the other fields this holds a binding, not a view; it is built from the view found
   * under R.id.includeAudioBar.
   */
  @NonNull
  public final AudioRecordBarBinding includeAudioBar;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RelativeLayout relativelayoutButtons;

  @NonNull
  public final ScrollView scrollViewContent;

  @NonNull
  public final TextInputLayout textInputLayoutAction;

  @NonNull
  public final TextInputLayout textInputLayoutCategory;

  /**
   * Private, so only bind creates instances; the sixteen arguments are assigned one-to-one to
   * final fields.
   */
  private ActivityPecsEditBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnSave,
      @NonNull CheckBox checkboxEnable, @NonNull EditText editTextAction,
      @NonNull EditText editTextCategory, @NonNull EditText editTextName,
      @NonNull EditText editTextNote, @NonNull EditText editTextSyllables,
      @NonNull ImageView imageViewImage, @NonNull AudioRecordBarBinding includeAudioBar,
      @NonNull LinearLayout layoutContent, @NonNull ProgressBar progressBarLoading,
      @NonNull RelativeLayout relativelayoutButtons, @NonNull ScrollView scrollViewContent,
      @NonNull TextInputLayout textInputLayoutAction,
      @NonNull TextInputLayout textInputLayoutCategory) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.checkboxEnable = checkboxEnable;
    this.editTextAction = editTextAction;
    this.editTextCategory = editTextCategory;
    this.editTextName = editTextName;
    this.editTextNote = editTextNote;
    this.editTextSyllables = editTextSyllables;
    this.imageViewImage = imageViewImage;
    this.includeAudioBar = includeAudioBar;
    this.layoutContent = layoutContent;
    this.progressBarLoading = progressBarLoading;
    this.relativelayoutButtons = relativelayoutButtons;
    this.scrollViewContent = scrollViewContent;
    this.textInputLayoutAction = textInputLayoutAction;
    this.textInputLayoutCategory = textInputLayoutCategory;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPecsEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPecsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself, which bind expects,
    // while a given parent still provides layout params; parent must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_pecs_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPecsEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so a break leaves it on the first missing view: if
    // editTextNote and imageViewImage are both absent, the checks stop at editTextNote, and
    // imageViewImage and every later view are never looked up.
    missingId: {
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.checkboxEnable;
      CheckBox checkboxEnable = ViewBindings.findChildViewById(rootView, id);
      if (checkboxEnable == null) {
        break missingId;
      }

      id = R.id.editTextAction;
      EditText editTextAction = ViewBindings.findChildViewById(rootView, id);
      if (editTextAction == null) {
        break missingId;
      }

      id = R.id.editTextCategory;
      EditText editTextCategory = ViewBindings.findChildViewById(rootView, id);
      if (editTextCategory == null) {
        break missingId;
      }

      id = R.id.editTextName;
      EditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editTextNote;
      EditText editTextNote = ViewBindings.findChildViewById(rootView, id);
      if (editTextNote == null) {
        break missingId;
      }

      id = R.id.editTextSyllables;
      EditText editTextSyllables = ViewBindings.findChildViewById(rootView, id);
      if (editTextSyllables == null) {
        break missingId;
      }

      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      id = R.id.includeAudioBar;
      // Found as a plain View because the include's root is only needed to build the nested
      // binding below.
      View includeAudioBar = ViewBindings.findChildViewById(rootView, id);
      if (includeAudioBar == null) {
        break missingId;
      }
      // Bound only after the include's root is confirmed non-null; a missing include breaks out
      // before AudioRecordBarBinding.bind is reached.
      AudioRecordBarBinding binding_includeAudioBar = AudioRecordBarBinding.bind(includeAudioBar);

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

      id = R.id.relativelayoutButtons;
      RelativeLayout relativelayoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutButtons == null) {
        break missingId;
      }

      id = R.id.scrollViewContent;
      ScrollView scrollViewContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContent == null) {
        break missingId;
      }

      id = R.id.textInputLayoutAction;
      TextInputLayout textInputLayoutAction = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutAction == null) {
        break missingId;
      }

      id = R.id.textInputLayoutCategory;
      TextInputLayout textInputLayoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCategory == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout; a tree whose root is another type throws
      // ClassCastException here.
      return new ActivityPecsEditBinding((CoordinatorLayout) rootView, btnSave, checkboxEnable,
          editTextAction, editTextCategory, editTextName, editTextNote, editTextSyllables,
          imageViewImage, binding_includeAudioBar, layoutContent, progressBarLoading,
          relativelayoutButtons, scrollViewContent, textInputLayoutAction,
          textInputLayoutCategory);
    }
    // Resources.getResourceName converts id into its resource name, so the message names the
    // missing view; an ID unknown to these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
