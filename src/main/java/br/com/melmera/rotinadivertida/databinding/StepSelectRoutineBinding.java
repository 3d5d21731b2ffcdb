/*
 * Binds the step_select_routine layout: a ScrollView root holding a CheckBox and a LinearLayout.
 * Both inflate overloads end in bind, which requires both children to exist and throws otherwise.
 * getRoot returns the concrete ScrollView type, so callers need no cast.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class StepSelectRoutineBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox checkboxSelectAll;

  @NonNull
  public final LinearLayout linearLayoutRoutines;

  private StepSelectRoutineBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox checkboxSelectAll, @NonNull LinearLayout linearLayoutRoutines) {
    this.rootView = rootView;
    this.checkboxSelectAll = checkboxSelectAll;
    this.linearLayoutRoutines = linearLayoutRoutines;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StepSelectRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepSelectRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added below, and that
    // path needs a non-null parent.
    View root = inflater.inflate(R.layout.step_select_routine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepSelectRoutineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The checkbox is searched first, so a layout missing both views reports checkboxSelectAll,
    // not linearLayoutRoutines.
    missingId: {
      id = R.id.checkboxSelectAll;
      CheckBox checkboxSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSelectAll == null) {
        break missingId;
      }

      id = R.id.linearLayoutRoutines;
      LinearLayout linearLayoutRoutines = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRoutines == null) {
        break missingId;
      }

      // Requires a ScrollView root; any other root type raises a ClassCastException here.
      return new StepSelectRoutineBinding((ScrollView) rootView, checkboxSelectAll,
          linearLayoutRoutines);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
