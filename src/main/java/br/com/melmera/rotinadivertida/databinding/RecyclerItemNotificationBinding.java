/*
 * Wraps the recycler_item_notification layout, exposing two images, a clickable RelativeLayout
 * area and date, summary and title texts under a LinearLayout root. Both inflate methods end in
 * bind. bind resolves the six children in a fixed order and returns a holder whose fields are all
 * non-null, and otherwise throws a NullPointerException naming the first missing id. Because the
 * constructor is private, bind is the only way to obtain an instance.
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

public final class RecyclerItemNotificationBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout. bind casts the received root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final ImageView imageViewStatus;

  /**
   * Found among the root's descendants by its own id, so it is a separate view from the root.
   */
  @NonNull
  public final RelativeLayout relativeLayoutClickArea;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewSummary;

  @NonNull
  public final TextView textViewTitle;

  private RecyclerItemNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewImage, @NonNull ImageView imageViewStatus,
      @NonNull RelativeLayout relativeLayoutClickArea, @NonNull TextView textViewDate,
      @NonNull TextView textViewSummary, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewImage = imageViewImage;
    this.imageViewStatus = imageViewStatus;
    this.relativeLayoutClickArea = relativeLayoutClickArea;
    this.textViewDate = textViewDate;
    this.textViewSummary = textViewSummary;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. When requested it is done by addView below,
    // and a null parent then throws.
    View root = inflater.inflate(R.layout.recycler_item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow this order, so with imageViewStatus and textViewSummary both absent, the
      // break happens with id set to imageViewStatus and only that view is named.
      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      id = R.id.imageViewStatus;
      ImageView imageViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStatus == null) {
        break missingId;
      }

      id = R.id.relativeLayoutClickArea;
      RelativeLayout relativeLayoutClickArea = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutClickArea == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewSummary;
      TextView textViewSummary = ViewBindings.findChildViewById(rootView, id);
      if (textViewSummary == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new RecyclerItemNotificationBinding((LinearLayout) rootView, imageViewImage,
          imageViewStatus, relativeLayoutClickArea, textViewDate, textViewSummary, textViewTitle);
    }
    // id holds the lookup that failed. getResourceName gives a package:type/name string, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
