/*
 * Holds typed references to the views of the recycler_item_select_dependent layout: a
 * RelativeLayout root with a card, two images, a click area and three text views. Both inflate
 * overloads end in bind, and callers that already have an inflated root can call bind directly.
 * bind resolves every child once and builds the instance from them. A layout missing any listed id
 * fails with an exception instead of yielding a partly filled binding.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class RecyclerItemSelectDependentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardViewDependent;

  @NonNull
  public final ImageView imageViewGender;

  @NonNull
  public final CircleImageView imageViewPhoto;

  @NonNull
  public final RelativeLayout relativeLayoutClickArea;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so bind is the only way to build an instance and every field has already been found
   * in the layout.
   */
  private RecyclerItemSelectDependentBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardViewDependent, @NonNull ImageView imageViewGender,
      @NonNull CircleImageView imageViewPhoto, @NonNull RelativeLayout relativeLayoutClickArea,
      @NonNull TextView textViewPoints, @NonNull TextView textViewStatus,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.cardViewDependent = cardViewDependent;
    this.imageViewGender = imageViewGender;
    this.imageViewPhoto = imageViewPhoto;
    this.relativeLayoutClickArea = relativeLayoutClickArea;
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
  public static RecyclerItemSelectDependentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemSelectDependentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done below with addView, so a true
    // attachToParent with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.recycler_item_select_dependent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemSelectDependentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching, so a break leaves the missing one in id; if the
    // card is found but imageViewGender is not, the message names imageViewGender and the five
    // later views are never searched.
    missingId: {
      id = R.id.cardViewDependent;
      CardView cardViewDependent = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDependent == null) {
        break missingId;
      }

      id = R.id.imageViewGender;
      ImageView imageViewGender = ViewBindings.findChildViewById(rootView, id);
      if (imageViewGender == null) {
        break missingId;
      }

      id = R.id.imageViewPhoto;
      CircleImageView imageViewPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPhoto == null) {
        break missingId;
      }

      id = R.id.relativeLayoutClickArea;
      RelativeLayout relativeLayoutClickArea = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutClickArea == null) {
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

      // The cast requires the bound root to be a RelativeLayout; any other root type throws a
      // ClassCastException.
      return new RecyclerItemSelectDependentBinding((RelativeLayout) rootView, cardViewDependent,
          imageViewGender, imageViewPhoto, relativeLayoutClickArea, textViewPoints, textViewStatus,
          textViewTitle);
    }
    // The number is turned into a readable name in package:type/entry form only on this failure
    // path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
