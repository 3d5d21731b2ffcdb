/*
 * Binds the step_select_stars layout, a LinearLayout root holding a RatingBar and a TextView
 * label. inflate creates the root and passes it straight to bind. bind finds both children and
 * builds the holder, or throws with the name of the first missing one. The fields are set once and
 * never change afterwards.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class StepSelectStarsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatingBar ratingBarStars;

  @NonNull
  public final TextView textViewStarsLabel;

  private StepSelectStarsBinding(@NonNull LinearLayout rootView,
      @NonNull RatingBar ratingBarStars, @NonNull TextView textViewStarsLabel) {
    this.rootView = rootView;
    this.ratingBarStars = ratingBarStars;
    this.textViewStarsLabel = textViewStarsLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepSelectStarsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is unattached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepSelectStarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens below with addView, which throws a NullPointerException if attachToParent
    // is true but parent is null.
    View root = inflater.inflate(R.layout.step_select_stars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepSelectStarsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The rating bar is checked before the label; with the rating bar present and the label
    // absent, id ends as R.id.textViewStarsLabel and the message names it.
    missingId: {
      id = R.id.ratingBarStars;
      RatingBar ratingBarStars = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarStars == null) {
        break missingId;
      }

      id = R.id.textViewStarsLabel;
      TextView textViewStarsLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewStarsLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout, matching the return type of getRoot.
      return new StepSelectStarsBinding((LinearLayout) rootView, ratingBarStars, textViewStarsLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
