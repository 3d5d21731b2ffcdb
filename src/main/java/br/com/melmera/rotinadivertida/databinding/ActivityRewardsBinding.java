/*
 * Gives typed access to the form views of the rewards screen layout: text fields and their input
 * layouts, a checkbox, an image, a progress bar, a list and a save button. A caller gets an
 * instance only through inflate or bind. inflate inflates the layout and hands the new root to
 * bind. bind checks each required id in turn and fails fast on the first absent one; otherwise it
 * builds the binding around a CoordinatorLayout root. The references never change after
 * construction.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.textfield.TextInputLayout;

public final class ActivityRewardsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final CheckBox checkBoxEnable;

  @NonNull
  public final EditText editTextCategory;

  @NonNull
  public final EditText editTextName;

  @NonNull
  public final EditText editTextNote;

  @NonNull
  public final EditText editTextPoints;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerViewRewardDependent;

  @NonNull
  public final TextInputLayout textInputLayoutCategory;

  @NonNull
  public final TextInputLayout textInputLayoutName;

  @NonNull
  public final TextInputLayout textInputLayoutPoints;

  /**
   * Only bind calls this, after confirming each view is non-null, so none of the public fields can
   * hold null.
   */
  private ActivityRewardsBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnSave,
      @NonNull CheckBox checkBoxEnable, @NonNull EditText editTextCategory,
      @NonNull EditText editTextName, @NonNull EditText editTextNote,
      @NonNull EditText editTextPoints, @NonNull ImageView imageViewImage,
      @NonNull LinearLayout layoutContent, @NonNull ProgressBar progressBarLoading,
      @NonNull RecyclerView recyclerViewRewardDependent,
      @NonNull TextInputLayout textInputLayoutCategory, @NonNull TextInputLayout textInputLayoutName,
      @NonNull TextInputLayout textInputLayoutPoints) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.checkBoxEnable = checkBoxEnable;
    this.editTextCategory = editTextCategory;
    this.editTextName = editTextName;
    this.editTextNote = editTextNote;
    this.editTextPoints = editTextPoints;
    this.imageViewImage = imageViewImage;
    this.layoutContent = layoutContent;
    this.progressBarLoading = progressBarLoading;
    this.recyclerViewRewardDependent = recyclerViewRewardDependent;
    this.textInputLayoutCategory = textInputLayoutCategory;
    this.textInputLayoutName = textInputLayoutName;
    this.textInputLayoutPoints = textInputLayoutPoints;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment. The inflated root therefore starts without layout
    // parameters derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to LayoutInflater and the view is added manually afterwards. This
    // keeps the returned value the layout root even when attaching, because LayoutInflater would
    // otherwise return the parent.
    View root = inflater.inflate(R.layout.activity_rewards, parent, false);
    // Requires a non-null parent whenever attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The labelled block ends in one of two ways. A successful pass returns the binding from
    // inside it. The first failed lookup breaks out with id naming that view. Lookups run in the
    // order listed, so the first absent view in this order is the one reported.
    missingId: {
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.checkBoxEnable;
      CheckBox checkBoxEnable = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxEnable == null) {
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

      id = R.id.editTextPoints;
      EditText editTextPoints = ViewBindings.findChildViewById(rootView, id);
      if (editTextPoints == null) {
        break missingId;
      }

      id = R.id.imageViewImage;
      // As with every lookup here, the view type comes from the assigned variable. A matching id
      // on a view of another class throws ClassCastException instead of being reported as missing.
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

      id = R.id.recyclerViewRewardDependent;
      RecyclerView recyclerViewRewardDependent = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRewardDependent == null) {
        break missingId;
      }

      id = R.id.textInputLayoutCategory;
      TextInputLayout textInputLayoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCategory == null) {
        break missingId;
      }

      id = R.id.textInputLayoutName;
      TextInputLayout textInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutName == null) {
        break missingId;
      }

      id = R.id.textInputLayoutPoints;
      TextInputLayout textInputLayoutPoints = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPoints == null) {
        break missingId;
      }

      // The root is cast only once all thirteen child lookups have succeeded. A root of any other
      // class fails here with a ClassCastException.
      return new ActivityRewardsBinding((CoordinatorLayout) rootView, btnSave, checkBoxEnable,
          editTextCategory, editTextName, editTextNote, editTextPoints, imageViewImage, layoutContent,
          progressBarLoading, recyclerViewRewardDependent, textInputLayoutCategory,
          textInputLayoutName, textInputLayoutPoints);
    }
    // Example: if the view with id progressBarLoading is absent, the eight lookups before it
    // succeed, id keeps R.id.progressBarLoading, and the exception message ends with its full
    // resource name, of the form package:id/progressBarLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
