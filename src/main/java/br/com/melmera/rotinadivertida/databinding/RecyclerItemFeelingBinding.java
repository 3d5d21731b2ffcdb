/*
 * Wraps the recycler_item_feeling layout, giving typed, non-null access to its card, image, click
 * area and five text views so callers avoid repeated id lookups. Callers either use one of the two
 * inflate methods, which both end in bind, or pass an already inflated view straight to bind. bind
 * resolves every child view once, in a fixed order, and either returns a fully populated holder or
 * throws, so there is no partly bound state. The root must be a RelativeLayout, since bind casts
 * it to that type.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class RecyclerItemFeelingBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, which returns it as a RelativeLayout rather
   * than a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardViewItem;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final RelativeLayout relativeLayoutClickArea;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewDependent;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTask;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so instances come only from bind, after each view has been checked to be non-null.
   */
  private RecyclerItemFeelingBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardViewItem, @NonNull ImageView imageViewImage,
      @NonNull RelativeLayout relativeLayoutClickArea, @NonNull TextView textViewDate,
      @NonNull TextView textViewDependent, @NonNull TextView textViewStatus,
      @NonNull TextView textViewTask, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.cardViewItem = cardViewItem;
    this.imageViewImage = imageViewImage;
    this.relativeLayoutClickArea = relativeLayoutClickArea;
    this.textViewDate = textViewDate;
    this.textViewDependent = textViewDependent;
    this.textViewStatus = textViewStatus;
    this.textViewTask = textViewTask;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemFeelingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a container to resolve its layout parameters
    // against, and it is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemFeelingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters suited to it. Attaching is
    // always false here and is done separately below, so the inflater returns this layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.recycler_item_feeling, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemFeelingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several views are missing the error names the first
      // one: with textViewDate and textViewTitle both absent, id still holds textViewDate when the
      // break happens.
      id = R.id.cardViewItem;
      CardView cardViewItem = ViewBindings.findChildViewById(rootView, id);
      if (cardViewItem == null) {
        break missingId;
      }

      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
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

      id = R.id.textViewDependent;
      TextView textViewDependent = ViewBindings.findChildViewById(rootView, id);
      if (textViewDependent == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.textViewTask;
      TextView textViewTask = ViewBindings.findChildViewById(rootView, id);
      if (textViewTask == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Even after every child is found, this cast throws ClassCastException if the root is not a
      // RelativeLayout.
      return new RecyclerItemFeelingBinding((RelativeLayout) rootView, cardViewItem, imageViewImage,
          relativeLayoutClickArea, textViewDate, textViewDependent, textViewStatus, textViewTask,
          textViewTitle);
    }
    // Reached only through a break, so id is the lookup that returned null. getResourceName turns
    // it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
