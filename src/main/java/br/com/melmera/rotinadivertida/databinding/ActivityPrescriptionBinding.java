/*
 * Gives an activity typed, non-null references to the views of the prescription form layout. Both
 * inflate overloads inflate that layout and hand its root to bind; callers with an already
 * inflated root call bind directly. bind looks up each required child by id in a fixed order and
 * throws on the first one that is absent. Only after every lookup succeeds does it call the
 * private constructor, so any instance that exists has every field set.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityPrescriptionBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which the ViewBinding interface requires; it is the
   * same view that was inflated or passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText editTextAppointmentDate;

  @NonNull
  public final EditText editTextCRM;

  @NonNull
  public final TextInputEditText editTextDescription;

  @NonNull
  public final EditText editTextDoctor;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final TextInputLayout textInputLayoutAppointmentDate;

  @NonNull
  public final TextInputLayout textInputLayoutDescription;

  /**
   * Private, so bind is the only caller, and it passes views only after each one was found.
   */
  private ActivityPrescriptionBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnSave,
      @NonNull EditText editTextAppointmentDate, @NonNull EditText editTextCRM,
      @NonNull TextInputEditText editTextDescription, @NonNull EditText editTextDoctor,
      @NonNull ImageView imageViewImage, @NonNull LinearLayout layoutContent,
      @NonNull ProgressBar progressBarLoading, @NonNull TextInputLayout textInputLayoutAppointmentDate,
      @NonNull TextInputLayout textInputLayoutDescription) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.editTextAppointmentDate = editTextAppointmentDate;
    this.editTextCRM = editTextCRM;
    this.editTextDescription = editTextDescription;
    this.editTextDoctor = editTextDoctor;
    this.imageViewImage = imageViewImage;
    this.layoutContent = layoutContent;
    this.progressBarLoading = progressBarLoading;
    this.textInputLayoutAppointmentDate = textInputLayoutAppointmentDate;
    this.textInputLayoutDescription = textInputLayoutDescription;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params generated from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than the parent; a
    // non-null parent still lets the root's layout params be built from it. When attachToParent is
    // true the root is added by hand, so parent must then be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_prescription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing the exception is thrown with
    // the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPrescriptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order and id is overwritten before each lookup. If btnSave and
      // editTextCRM were both absent, the first break happens here with id still holding btnSave's
      // id, so the message names btnSave.
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.editTextAppointmentDate;
      EditText editTextAppointmentDate = ViewBindings.findChildViewById(rootView, id);
      if (editTextAppointmentDate == null) {
        break missingId;
      }

      id = R.id.editTextCRM;
      EditText editTextCRM = ViewBindings.findChildViewById(rootView, id);
      if (editTextCRM == null) {
        break missingId;
      }

      id = R.id.editTextDescription;
      TextInputEditText editTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (editTextDescription == null) {
        break missingId;
      }

      id = R.id.editTextDoctor;
      EditText editTextDoctor = ViewBindings.findChildViewById(rootView, id);
      if (editTextDoctor == null) {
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

      id = R.id.textInputLayoutAppointmentDate;
      TextInputLayout textInputLayoutAppointmentDate = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutAppointmentDate == null) {
        break missingId;
      }

      id = R.id.textInputLayoutDescription;
      TextInputLayout textInputLayoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutDescription == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; any other root type throws
      // a ClassCastException here, after all children were found.
      return new ActivityPrescriptionBinding((CoordinatorLayout) rootView, btnSave,
          editTextAppointmentDate, editTextCRM, editTextDescription, editTextDoctor, imageViewImage,
          layoutContent, progressBarLoading, textInputLayoutAppointmentDate,
          textInputLayoutDescription);
    }
    // getResourceName gives the "package:type/entry" form, e.g.
    // "br.com.melmera.rotinadivertida:id/btnSave".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps callers from ever holding a binding with an unset
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
