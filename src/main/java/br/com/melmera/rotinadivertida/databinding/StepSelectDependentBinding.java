/*
 * Binds the step_select_dependent layout, whose LinearLayout root contains a CircleImageView, a
 * RecyclerView and a name TextView. inflate hands the new root to bind, which looks up the three
 * children and stores the root twice, as the root and as linearLayoutItem. It either returns the
 * holder or throws naming the first child it could not find.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class StepSelectDependentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView circleImageViewImage;

  @NonNull
  public final LinearLayout linearLayoutItem;

  @NonNull
  public final RecyclerView recyclerViewDependent;

  @NonNull
  public final TextView textViewName;

  private StepSelectDependentBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView circleImageViewImage, @NonNull LinearLayout linearLayoutItem,
      @NonNull RecyclerView recyclerViewDependent, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.circleImageViewImage = circleImageViewImage;
    this.linearLayoutItem = linearLayoutItem;
    this.recyclerViewDependent = recyclerViewDependent;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepSelectDependentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepSelectDependentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since the root is added with addView
    // afterwards.
    View root = inflater.inflate(R.layout.step_select_dependent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepSelectDependentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.circleImageViewImage;
      CircleImageView circleImageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (circleImageViewImage == null) {
        break missingId;
      }

      // linearLayoutItem is the root view itself, so it is taken by casting rather than searched
      // among the children and has no missing-view check. id still holds the image id at this
      // point, which does no harm because id is reassigned before the next possible break.
      LinearLayout linearLayoutItem = (LinearLayout) rootView;

      id = R.id.recyclerViewDependent;
      RecyclerView recyclerViewDependent = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDependent == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // The first and third arguments are the same LinearLayout, so getRoot and linearLayoutItem
      // return one object.
      return new StepSelectDependentBinding((LinearLayout) rootView, circleImageViewImage,
          linearLayoutItem, recyclerViewDependent, textViewName);
    }
    // For example, if the RecyclerView is absent, the message names recyclerViewDependent and
    // textViewName is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
