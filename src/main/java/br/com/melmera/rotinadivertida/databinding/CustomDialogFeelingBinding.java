/*
 * Binds the custom_dialog_feeling layout, whose root is a RelativeLayout, to twelve typed child
 * references: a plain View, nine ImageViews, a ScrollView and a TextView. The inflate overloads
 * create the tree and pass its root to bind, and bind may also be called on an existing tree. bind
 * resolves all twelve ids one after another and constructs the object only when none is missing.
 * Every public field of an instance is therefore non-null and fixed for its lifetime.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class CustomDialogFeelingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dividerTitle;

  @NonNull
  public final ImageView imageViewAnger;

  @NonNull
  public final ImageView imageViewEmbarrassment;

  @NonNull
  public final ImageView imageViewFear;

  @NonNull
  public final ImageView imageViewHappiness;

  @NonNull
  public final ImageView imageViewJoy;

  @NonNull
  public final ImageView imageViewProud;

  @NonNull
  public final ImageView imageViewSadness;

  @NonNull
  public final ImageView imageViewUpset;

  @NonNull
  public final ImageView imageViewWorry;

  @NonNull
  public final ScrollView scrollViewContent;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private: instances come only from bind, which passes each child in the same order the fields
   * are declared.
   */
  private CustomDialogFeelingBinding(@NonNull RelativeLayout rootView,
      @NonNull View dividerTitle, @NonNull ImageView imageViewAnger,
      @NonNull ImageView imageViewEmbarrassment, @NonNull ImageView imageViewFear,
      @NonNull ImageView imageViewHappiness, @NonNull ImageView imageViewJoy,
      @NonNull ImageView imageViewProud, @NonNull ImageView imageViewSadness,
      @NonNull ImageView imageViewUpset, @NonNull ImageView imageViewWorry,
      @NonNull ScrollView scrollViewContent, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.dividerTitle = dividerTitle;
    this.imageViewAnger = imageViewAnger;
    this.imageViewEmbarrassment = imageViewEmbarrassment;
    this.imageViewFear = imageViewFear;
    this.imageViewHappiness = imageViewHappiness;
    this.imageViewJoy = imageViewJoy;
    this.imageViewProud = imageViewProud;
    this.imageViewSadness = imageViewSadness;
    this.imageViewUpset = imageViewUpset;
    this.imageViewWorry = imageViewWorry;
    this.scrollViewContent = scrollViewContent;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogFeelingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogFeelingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here, so the inflater only uses parent for the root's
    // layout params. The optional addView below does the attaching, and a null parent with
    // attachToParent true fails at that call with NullPointerException.
    View root = inflater.inflate(R.layout.custom_dialog_feeling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogFeelingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order. If, say, imageViewFear is absent, anger and embarrassment have
    // already been found and id equals R.id.imageViewFear at the break. The six image views after
    // it, plus scrollViewContent and textViewTitle, are not checked.
    missingId: {
      id = R.id.dividerTitle;
      View dividerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dividerTitle == null) {
        break missingId;
      }

      id = R.id.imageViewAnger;
      ImageView imageViewAnger = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAnger == null) {
        break missingId;
      }

      id = R.id.imageViewEmbarrassment;
      ImageView imageViewEmbarrassment = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEmbarrassment == null) {
        break missingId;
      }

      id = R.id.imageViewFear;
      ImageView imageViewFear = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFear == null) {
        break missingId;
      }

      id = R.id.imageViewHappiness;
      ImageView imageViewHappiness = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHappiness == null) {
        break missingId;
      }

      id = R.id.imageViewJoy;
      ImageView imageViewJoy = ViewBindings.findChildViewById(rootView, id);
      if (imageViewJoy == null) {
        break missingId;
      }

      id = R.id.imageViewProud;
      ImageView imageViewProud = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProud == null) {
        break missingId;
      }

      id = R.id.imageViewSadness;
      ImageView imageViewSadness = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSadness == null) {
        break missingId;
      }

      id = R.id.imageViewUpset;
      ImageView imageViewUpset = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUpset == null) {
        break missingId;
      }

      id = R.id.imageViewWorry;
      ImageView imageViewWorry = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWorry == null) {
        break missingId;
      }

      id = R.id.scrollViewContent;
      ScrollView scrollViewContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContent == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root cast assumes the layout root is a RelativeLayout; a different root type throws
      // ClassCastException even after all children were found.
      return new CustomDialogFeelingBinding((RelativeLayout) rootView, dividerTitle, imageViewAnger,
          imageViewEmbarrassment, imageViewFear, imageViewHappiness, imageViewJoy, imageViewProud,
          imageViewSadness, imageViewUpset, imageViewWorry, scrollViewContent, textViewTitle);
    }
    // Reached only through a break, so id is the resource id of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
