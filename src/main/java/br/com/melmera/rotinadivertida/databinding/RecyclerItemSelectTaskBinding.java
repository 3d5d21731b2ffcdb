/*
 * Binds the recycler_item_select_task layout, a RelativeLayout root holding an image, a clickable
 * RelativeLayout and two text views. Both inflate overloads funnel into bind, which finds the four
 * children and wraps them with the root in a holder whose fields never change. A layout lacking
 * any of the children makes bind throw instead of returning.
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

public final class RecyclerItemSelectTaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final RelativeLayout relativeLayoutClick;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final TextView textViewTitle;

  private RecyclerItemSelectTaskBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewImage, @NonNull RelativeLayout relativeLayoutClick,
      @NonNull TextView textViewCategory, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewImage = imageViewImage;
    this.relativeLayoutClick = relativeLayoutClick;
    this.textViewCategory = textViewCategory;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemSelectTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller receives a free-standing root to place wherever it
    // belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemSelectTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added by hand afterwards, and a
    // true flag with a null parent ends in a NullPointerException from addView.
    View root = inflater.inflate(R.layout.recycler_item_select_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemSelectTaskBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, and the first null result leaves its id in id; with
    // imageViewImage and relativeLayoutClick present but textViewCategory absent, the message
    // names textViewCategory and textViewTitle is not searched.
    missingId: {
      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      id = R.id.relativeLayoutClick;
      RelativeLayout relativeLayoutClick = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutClick == null) {
        break missingId;
      }

      id = R.id.textViewCategory;
      TextView textViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategory == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Casting requires a RelativeLayout root, matching the type returned by getRoot.
      return new RecyclerItemSelectTaskBinding((RelativeLayout) rootView, imageViewImage,
          relativeLayoutClick, textViewCategory, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
