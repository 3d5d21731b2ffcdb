/*
 * Binds the activity_dependent_points layout: a CoordinatorLayout root with five required
 * children. inflate creates the tree and passes the root to bind, which checks each id in turn and
 * builds the object only when all five are present. Otherwise bind throws, naming the first id it
 * could not find.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.textfield.TextInputLayout;

public final class ActivityDependentPointsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText editTextCurrentPoints;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  /**
   * Found by its own id rather than as the parent of editTextCurrentPoints; bind checks only that
   * each id exists.
   */
  @NonNull
  public final TextInputLayout textInputLayoutCurrentPoints;

  private ActivityDependentPointsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnSave, @NonNull EditText editTextCurrentPoints,
      @NonNull LinearLayout layoutContent, @NonNull ProgressBar progressBarLoading,
      @NonNull TextInputLayout textInputLayoutCurrentPoints) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.editTextCurrentPoints = editTextCurrentPoints;
    this.layoutContent = layoutContent;
    this.progressBarLoading = progressBarLoading;
    this.textInputLayoutCurrentPoints = textInputLayoutCurrentPoints;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDependentPointsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with false: no parent layout parameters and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDependentPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false, so any parent only supplies layout parameters; adding to it is
    // handled next.
    View root = inflater.inflate(R.layout.activity_dependent_points, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which therefore needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDependentPointsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnSave;
      // Null here means no view with this id under rootView, and the block is left at once.
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.editTextCurrentPoints;
      EditText editTextCurrentPoints = ViewBindings.findChildViewById(rootView, id);
      if (editTextCurrentPoints == null) {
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

      id = R.id.textInputLayoutCurrentPoints;
      TextInputLayout textInputLayoutCurrentPoints = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCurrentPoints == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a CoordinatorLayout fails
      // this cast with ClassCastException.
      return new ActivityDependentPointsBinding((CoordinatorLayout) rootView, btnSave,
          editTextCurrentPoints, layoutContent, progressBarLoading, textInputLayoutCurrentPoints);
    }
    // Example: with btnSave and editTextCurrentPoints found but layoutContent missing, id holds
    // R.id.layoutContent. The message names it, and the last two lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
