/*
 * Binds the step_select_task layout, whose LinearLayout root holds a RoundedImageView and a name
 * TextView. The root also serves as linearLayoutItem. Both inflate overloads end in bind, which
 * finds the two children, reuses the root for the item field and returns the holder. If either
 * child is missing, bind throws instead.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class StepSelectTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView imageViewImage;

  @NonNull
  public final LinearLayout linearLayoutItem;

  @NonNull
  public final TextView textViewName;

  private StepSelectTaskBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView imageViewImage, @NonNull LinearLayout linearLayoutItem,
      @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.imageViewImage = imageViewImage;
    this.linearLayoutItem = linearLayoutItem;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepSelectTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepSelectTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; a true attachToParent with a null parent fails
    // in addView below.
    View root = inflater.inflate(R.layout.step_select_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepSelectTaskBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imageViewImage;
      // The result is assigned as a RoundedImageView, so a view of another class under this id
      // raises a ClassCastException rather than the missing-view error.
      RoundedImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      // The item container is the root itself, taken by cast rather than searched among the
      // children; it has no null check, so it can never be the id reported as missing.
      LinearLayout linearLayoutItem = (LinearLayout) rootView;

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // The root is passed twice, as the root and as linearLayoutItem, so both refer to one
      // object.
      return new StepSelectTaskBinding((LinearLayout) rootView, imageViewImage, linearLayoutItem,
          textViewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
