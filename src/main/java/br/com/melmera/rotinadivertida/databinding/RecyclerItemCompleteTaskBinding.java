/*
 * Binds the task completion list item layout to typed fields. `inflate` builds the tree from
 * `R.layout.recycler_item_complete_task` and passes the root to `bind`. `bind` resolves ten
 * required children, in a fixed order, and throws on the first one absent. Unlike the other item
 * bindings, no field aliases the root, so the outer `RelativeLayout` is reached only through
 * `getRoot()`. The fields cover four action icons, an actions row, a click area, and the hour,
 * points, status and title texts.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class RecyclerItemCompleteTaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewCancel;

  @NonNull
  public final ImageView imageViewComplete;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final ImageView imageViewReset;

  @NonNull
  public final LinearLayout linearLayoutActions;

  @NonNull
  public final RelativeLayout relativeLayoutClick;

  @NonNull
  public final TextView textViewHour;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTitle;

  private RecyclerItemCompleteTaskBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewCancel, @NonNull ImageView imageViewComplete,
      @NonNull ImageView imageViewImage, @NonNull ImageView imageViewReset,
      @NonNull LinearLayout linearLayoutActions, @NonNull RelativeLayout relativeLayoutClick,
      @NonNull TextView textViewHour, @NonNull TextView textViewPoints,
      @NonNull TextView textViewStatus, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewCancel = imageViewCancel;
    this.imageViewComplete = imageViewComplete;
    this.imageViewImage = imageViewImage;
    this.imageViewReset = imageViewReset;
    this.linearLayoutActions = linearLayoutActions;
    this.relativeLayoutClick = relativeLayoutClick;
    this.textViewHour = textViewHour;
    this.textViewPoints = textViewPoints;
    this.textViewStatus = textViewStatus;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemCompleteTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are derived from a container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemCompleteTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `attachToRoot` stays false so the call returns the item root itself. With true, the inflater
    // would return `parent`, and `bind` would look inside the wrong view.
    View root = inflater.inflate(R.layout.recycler_item_complete_task, parent, false);
    // The manual add needs a non-null `parent` when `attachToParent` is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemCompleteTaskBinding bind(@NonNull View rootView) {
    int id;
    // Setting `id` before every lookup means a break leaves the missing view's id in `id`. Only
    // the first missing view, in the order below, is ever reported.
    missingId: {
      id = R.id.imageViewCancel;
      // The found view is cast to `ImageView` through type inference. A different class under this
      // id throws `ClassCastException` at this line.
      ImageView imageViewCancel = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCancel == null) {
        break missingId;
      }

      id = R.id.imageViewComplete;
      ImageView imageViewComplete = ViewBindings.findChildViewById(rootView, id);
      if (imageViewComplete == null) {
        break missingId;
      }

      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      id = R.id.imageViewReset;
      ImageView imageViewReset = ViewBindings.findChildViewById(rootView, id);
      if (imageViewReset == null) {
        break missingId;
      }

      id = R.id.linearLayoutActions;
      LinearLayout linearLayoutActions = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutActions == null) {
        break missingId;
      }

      id = R.id.relativeLayoutClick;
      RelativeLayout relativeLayoutClick = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutClick == null) {
        break missingId;
      }

      id = R.id.textViewHour;
      TextView textViewHour = ViewBindings.findChildViewById(rootView, id);
      if (textViewHour == null) {
        break missingId;
      }

      id = R.id.textViewPoints;
      TextView textViewPoints = ViewBindings.findChildViewById(rootView, id);
      if (textViewPoints == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // This runs only once all ten lookups are non-null, so every field satisfies its `@NonNull`
      // mark. The root cast throws `ClassCastException` if the layout root is not a
      // `RelativeLayout`.
      return new RecyclerItemCompleteTaskBinding((RelativeLayout) rootView, imageViewCancel,
          imageViewComplete, imageViewImage, imageViewReset, linearLayoutActions,
          relativeLayoutClick, textViewHour, textViewPoints, textViewStatus, textViewTitle);
    }
    // The id is turned into its `package:id/name` string. For example, if `textViewHour` is
    // missing, the message ends in `id/textViewHour`, and the later views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
