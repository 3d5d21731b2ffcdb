/*
 * Holds typed references to the six views of activity_routine, namely a Button, a CheckBox, three
 * EditText fields and a ProgressBar, under a CoordinatorLayout root. inflate builds the hierarchy
 * and hands it to bind. bind confirms each view by id and stops at the first absent one with a
 * NullPointerException that names it, so a returned binding always carries all six.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

/**
 * Binds activity_routine.
 */
public final class ActivityRoutineBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final CheckBox checkboxEnable;

  @NonNull
  public final EditText editTextName;

  @NonNull
  public final EditText editTextNote;

  @NonNull
  public final EditText editTextWeekday;

  @NonNull
  public final ProgressBar progressBarLoading;

  /**
   * Called only from bind, after every field has been found.
   */
  private ActivityRoutineBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnSave,
      @NonNull CheckBox checkboxEnable, @NonNull EditText editTextName,
      @NonNull EditText editTextNote, @NonNull EditText editTextWeekday,
      @NonNull ProgressBar progressBarLoading) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.checkboxEnable = checkboxEnable;
    this.editTextName = editTextName;
    this.editTextNote = editTextNote;
    this.editTextWeekday = editTextWeekday;
    this.progressBarLoading = progressBarLoading;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are dropped and nothing is attached;
    // the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is passed, so the returned view is this layout's
    // root, the one bind searches, not the parent. A true attachToParent needs a non-null parent,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.activity_routine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoutineBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below follows the same pattern: set id, search under rootView, and break out on
    // null so the code after the block can report id.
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

      id = R.id.editTextWeekday;
      EditText editTextWeekday = ViewBindings.findChildViewById(rootView, id);
      if (editTextWeekday == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; a root that is not a CoordinatorLayout throws
      // ClassCastException here.
      return new ActivityRoutineBinding((CoordinatorLayout) rootView, btnSave, checkboxEnable,
          editTextName, editTextNote, editTextWeekday, progressBarLoading);
    }
    // If btnSave and checkboxEnable exist but editTextName does not, id holds R.id.editTextName
    // here and the remaining three lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
