/*
 * Builds typed references to the views of the activity_audio_record layout: each inflate overload
 * creates the view tree and passes its root to bind, which looks up five required children beneath
 * that root and hands them, with the root, to the private constructor. Instances are immutable,
 * and a tree lacking any of those ids makes bind throw rather than return a partly filled binding.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

/**
 * Binds activity_audio_record, the dialog-like recorder; the record and play buttons are added to
 * linearLayoutRecordActions in code.
 */
public final class ActivityAudioRecordBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind casts its argument to LinearLayout, so a layout whose outermost
   * element is another type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final LinearLayout linearLayoutRecordActions;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final TextView textViewRecordLabel;

  private ActivityAudioRecordBinding(@NonNull LinearLayout rootView, @NonNull Button buttonClose,
      @NonNull Button buttonSave, @NonNull LinearLayout linearLayoutRecordActions,
      @NonNull ProgressBar progressBarLoading, @NonNull TextView textViewRecordLabel) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonSave = buttonSave;
    this.linearLayoutRecordActions = linearLayoutRecordActions;
    this.progressBarLoading = progressBarLoading;
    this.textViewRecordLabel = textViewRecordLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so a given parent only supplies layout params for the
    // root, and attaching is left to addView below; with attachToParent true a null parent fails
    // at that call.
    View root = inflater.inflate(R.layout.activity_audio_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioRecordBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the single error path after the block, and id still holds the
    // id just tried, so the message names the first missing view. Example: buttonClose is found
    // and buttonSave is absent, so id is R.id.buttonSave at the break and the three later ids are
    // never tried.
    missingId: {
      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.linearLayoutRecordActions;
      LinearLayout linearLayoutRecordActions = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRecordActions == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.textViewRecordLabel;
      TextView textViewRecordLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewRecordLabel == null) {
        break missingId;
      }

      return new ActivityAudioRecordBinding((LinearLayout) rootView, buttonClose, buttonSave,
          linearLayoutRecordActions, progressBarLoading, textViewRecordLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
