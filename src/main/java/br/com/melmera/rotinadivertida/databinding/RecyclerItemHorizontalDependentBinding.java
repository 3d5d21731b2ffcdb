/*
 * Wraps the recycler_item_horizontal_dependent layout: a circular image from the CircleImageView
 * library, two selection image views and a name text under a RelativeLayout root. inflate builds
 * the views and hands the root to bind. bind resolves the four children in order and either
 * returns the complete holder or throws a NullPointerException naming the first missing id. The
 * constructor is private, so bind is the only source of instances.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class RecyclerItemHorizontalDependentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the library's CircleImageView, so the view with this id must be that class or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CircleImageView circleImageView;

  @NonNull
  public final ImageView imageViewSelected;

  @NonNull
  public final ImageView imageViewSelected2;

  @NonNull
  public final TextView textViewName;

  private RecyclerItemHorizontalDependentBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView circleImageView, @NonNull ImageView imageViewSelected,
      @NonNull ImageView imageViewSelected2, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.circleImageView = circleImageView;
    this.imageViewSelected = imageViewSelected;
    this.imageViewSelected2 = imageViewSelected2;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemHorizontalDependentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemHorizontalDependentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns this layout's root. When attachToParent is
    // true the root is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_item_horizontal_dependent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemHorizontalDependentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The order is fixed: if imageViewSelected2 and textViewName are both missing, id holds
      // imageViewSelected2 at the break, and only that id is reported.
      id = R.id.circleImageView;
      CircleImageView circleImageView = ViewBindings.findChildViewById(rootView, id);
      if (circleImageView == null) {
        break missingId;
      }

      id = R.id.imageViewSelected;
      ImageView imageViewSelected = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSelected == null) {
        break missingId;
      }

      id = R.id.imageViewSelected2;
      ImageView imageViewSelected2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSelected2 == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // Returning here skips the throw below. The cast requires a RelativeLayout root.
      return new RecyclerItemHorizontalDependentBinding((RelativeLayout) rootView, circleImageView,
          imageViewSelected, imageViewSelected2, textViewName);
    }
    // Only reachable by a break, so id is the lookup that returned null, turned into its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
