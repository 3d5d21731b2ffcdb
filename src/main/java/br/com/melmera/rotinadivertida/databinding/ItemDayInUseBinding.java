/*
 * Wraps the item_day_in_use layout, holding its LinearLayout root, three ImageViews named checked,
 * error and unchecked, and two TextViews for the day and current day. The inflate overloads
 * produce a detached or attached root and pass it to bind. bind fills all five fields or throws on
 * the first child it cannot find, so a returned binding never has a null field.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

/**
 * A view binding for {@link LinearLayout} objects.
 */
public final class ItemDayInUseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewChecked;

  @NonNull
  public final ImageView imageViewError;

  @NonNull
  public final ImageView imageViewUnchecked;

  @NonNull
  public final TextView textViewCurrentDay;

  @NonNull
  public final TextView textViewDay;

  /**
   * Only bind calls this private constructor, so the references it stores are the ones bind has
   * already checked for null.
   */
  private ItemDayInUseBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewChecked, @NonNull ImageView imageViewError,
      @NonNull ImageView imageViewUnchecked, @NonNull TextView textViewCurrentDay,
      @NonNull TextView textViewDay) {
    this.rootView = rootView;
    this.imageViewChecked = imageViewChecked;
    this.imageViewError = imageViewError;
    this.imageViewUnchecked = imageViewUnchecked;
    this.textViewCurrentDay = textViewCurrentDay;
    this.textViewDay = textViewDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDayInUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDayInUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the parent's layout parameters on
    // the root while leaving the attach decision to attachToParent.
    View root = inflater.inflate(R.layout.item_day_in_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDayInUseBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups follow, each searching under rootView by ID. The first one returning null sets
    // id and jumps past the return to the throw.
    missingId: {
      ImageView imageViewChecked = ViewBindings.findChildViewById(rootView, R.id.imageViewChecked);
      if (imageViewChecked == null) {
        id = R.id.imageViewChecked;
        break missingId;
      }

      ImageView imageViewError = ViewBindings.findChildViewById(rootView, R.id.imageViewError);
      if (imageViewError == null) {
        id = R.id.imageViewError;
        break missingId;
      }

      ImageView imageViewUnchecked = ViewBindings.findChildViewById(rootView, R.id.imageViewUnchecked);
      if (imageViewUnchecked == null) {
        id = R.id.imageViewUnchecked;
        break missingId;
      }

      TextView textViewCurrentDay = ViewBindings.findChildViewById(rootView, R.id.textViewCurrentDay);
      if (textViewCurrentDay == null) {
        id = R.id.textViewCurrentDay;
        break missingId;
      }

      TextView textViewDay = ViewBindings.findChildViewById(rootView, R.id.textViewDay);
      if (textViewDay == null) {
        id = R.id.textViewDay;
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new ItemDayInUseBinding((LinearLayout) rootView, imageViewChecked, imageViewError,
          imageViewUnchecked, textViewCurrentDay, textViewDay);
    }
    // The thrown message joins a fixed prefix with the resource name of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
