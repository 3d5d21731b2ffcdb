/*
 * Binds the custom_dialog_discount_coupon layout: a LinearLayout root holding an ImageButton, two
 * Buttons and two TextViews, each kept in a public final field for callers to use. inflate builds
 * the view tree and hands it to bind, and bind can also wrap a tree inflated elsewhere. bind
 * fetches the five children in a fixed order and constructs the object only when all five exist.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class CustomDialogDiscountCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final Button buttonLater;

  @NonNull
  public final Button buttonRedeem;

  @NonNull
  public final TextView discountCoupon;

  @NonNull
  public final TextView textViewTitle;

  private CustomDialogDiscountCouponBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull Button buttonLater, @NonNull Button buttonRedeem,
      @NonNull TextView discountCoupon, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonLater = buttonLater;
    this.buttonRedeem = buttonRedeem;
    this.discountCoupon = discountCoupon;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogDiscountCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root comes back detached, and the layout attributes on its root element
    // have no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogDiscountCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_dialog_discount_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogDiscountCouponBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Example: if buttonClose and buttonLater are found but buttonRedeem is not, id still holds
    // R.id.buttonRedeem when the break fires. The message then names that view, and discountCoupon
    // and textViewTitle are never looked up.
    missingId: {
      id = R.id.buttonClose;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonLater;
      Button buttonLater = ViewBindings.findChildViewById(rootView, id);
      if (buttonLater == null) {
        break missingId;
      }

      id = R.id.buttonRedeem;
      Button buttonRedeem = ViewBindings.findChildViewById(rootView, id);
      if (buttonRedeem == null) {
        break missingId;
      }

      id = R.id.discountCoupon;
      TextView discountCoupon = ViewBindings.findChildViewById(rootView, id);
      if (discountCoupon == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type makes this throw
      // ClassCastException instead of returning.
      return new CustomDialogDiscountCouponBinding((LinearLayout) rootView, buttonClose,
          buttonLater, buttonRedeem, discountCoupon, textViewTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
