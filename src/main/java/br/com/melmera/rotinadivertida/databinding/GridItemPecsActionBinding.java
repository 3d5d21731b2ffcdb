/*
 * Inflates or wraps the grid_item_pecs_action layout and keeps final references to its image
 * container, image and task text. Both inflate overloads hand the root to bind, the sole creator
 * of instances, which checks each child id in turn. The root RelativeLayout is stored both as the
 * private rootView and as the public relativeLayoutGrid.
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

public final class GridItemPecsActionBinding implements ViewBinding {
  /**
   * The root view, returned by getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field name notwithstanding, the type is RelativeLayout, and the view under this id must be
   * one.
   */
  @NonNull
  public final RelativeLayout frameLayoutImage;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final RelativeLayout relativeLayoutGrid;

  @NonNull
  public final TextView textViewTask;

  private GridItemPecsActionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout frameLayoutImage, @NonNull ImageView imageViewImage,
      @NonNull RelativeLayout relativeLayoutGrid, @NonNull TextView textViewTask) {
    this.rootView = rootView;
    this.frameLayoutImage = frameLayoutImage;
    this.imageViewImage = imageViewImage;
    this.relativeLayoutGrid = relativeLayoutGrid;
    this.textViewTask = textViewTask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemPecsActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemPecsActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays false so the inflater returns the item root rather than the parent. The
    // parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.grid_item_pecs_action, parent, false);
    // This requires a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemPecsActionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, reported below.
    int id;
    missingId: {
      // The first missing id in the order frameLayoutImage, imageViewImage, textViewTask is the
      // one reported. With both images absent, the message names frameLayoutImage.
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

      // The root itself needs no lookup and cannot be missing, so it gets no null check and leaves
      // id unchanged. A non-RelativeLayout root throws ClassCastException here.
      RelativeLayout relativeLayoutGrid = (RelativeLayout) rootView;

      id = R.id.textViewTask;
      TextView textViewTask = ViewBindings.findChildViewById(rootView, id);
      if (textViewTask == null) {
        break missingId;
      }

      return new GridItemPecsActionBinding((RelativeLayout) rootView, frameLayoutImage,
          imageViewImage, relativeLayoutGrid, textViewTask);
    }
    // The resource name of the failed id forms the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
