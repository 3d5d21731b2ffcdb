/*
 * Holds typed references to the views of the audio_record_bar layout: two plain Buttons and a
 * RecordButton with its RecordView, held inside a RelativeLayout child. Both inflate methods
 * inflate the layout and pass the root to bind. bind finds all five children by id, and either
 * builds the instance or throws naming the first one it could not find.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.devlomi.record_view.RecordButton;
import com.devlomi.record_view.RecordView;

public final class AudioRecordBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnPlay;

  @NonNull
  public final Button btnRecord;

  /**
   * This is a child found by the id parent_layout, not the root. The root is kept separately in
   * rootView and returned by getRoot.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final RecordButton recordButton;

  @NonNull
  public final RecordView recordView;

  private AudioRecordBarBinding(@NonNull RelativeLayout rootView, @NonNull Button btnPlay,
      @NonNull Button btnRecord, @NonNull RelativeLayout parentLayout,
      @NonNull RecordButton recordButton, @NonNull RecordView recordView) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.btnRecord = btnRecord;
    this.parentLayout = parentLayout;
    this.recordButton = recordButton;
    this.recordView = recordView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioRecordBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioRecordBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.audio_record_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioRecordBarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: btnPlay, btnRecord, parent_layout, record_button, record_view.
    // The first null stops the search, and its id is the one reported below.
    missingId: {
      id = R.id.btnPlay;
      Button btnPlay = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      Button btnRecord = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.parent_layout;
      RelativeLayout parentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      // The ids for the last three lookups use underscores and are mapped to the camel-case
      // fields; a view with the right id but the wrong class throws ClassCastException here.
      id = R.id.record_button;
      RecordButton recordButton = (RecordButton) ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.record_view;
      RecordView recordView = (RecordView) ViewBindings.findChildViewById(rootView, id);
      if (recordView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; this cast runs only after all five lookups have passed.
      return new AudioRecordBarBinding((RelativeLayout) rootView, btnPlay, btnRecord, parentLayout,
          recordButton, recordView);
    }
    // Turns the failed id into its package:type/entry name, for example one ending in
    // :id/record_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
