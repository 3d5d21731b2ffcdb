/*
 * Wraps the recycler_item_filter_category layout, exposing its image container, image, name text
 * and the root itself as typed fields. Both inflate methods funnel into bind, which looks up three
 * children by id and throws a NullPointerException naming the first one that is absent. The root
 * view doubles as relativeLayoutGrid, so that field and getRoot refer to the same RelativeLayout.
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

public final class RecyclerItemFilterCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout frameLayoutImage;

  @NonNull
  public final ImageView imageViewImage;

  /**
   * Same object as rootView: bind assigns it from the root, not from a child lookup.
   */
  @NonNull
  public final RelativeLayout relativeLayoutGrid;

  @NonNull
  public final TextView textViewName;

  private RecyclerItemFilterCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout frameLayoutImage, @NonNull ImageView imageViewImage,
      @NonNull RelativeLayout relativeLayoutGrid, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.frameLayoutImage = frameLayoutImage;
    this.imageViewImage = imageViewImage;
    this.relativeLayoutGrid = relativeLayoutGrid;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemFilterCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemFilterCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater so it returns the layout root. Any attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_item_filter_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemFilterCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Checked in the order written, so if both frameLayoutImage and textViewName are missing,
      // the message names frameLayoutImage.
      id = R.id.frameLayoutImage;
      RelativeLayout frameLayoutImage = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutImage == null) {
        break missingId;
      }

      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      // Taken by casting the root rather than by a child lookup, so no null check applies and id
      // is not updated. A root that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout relativeLayoutGrid = (RelativeLayout) rootView;

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      return new RecyclerItemFilterCategoryBinding((RelativeLayout) rootView, frameLayoutImage,
          imageViewImage, relativeLayoutGrid, textViewName);
    }
    // Only reached via a break, so id names the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
