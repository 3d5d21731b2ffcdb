/*
 * Builds typed references to the activity_pricing_plans layout, the largest binding here with
 * thirty-five required child views. The inflate overloads create the tree and pass its root to
 * bind. bind resolves the children beneath that root one by one, in alphabetical order of their
 * ids, and hands them with the root to the private constructor. The fields form an unprefixed set
 * and an Affiliate-prefixed set of cards and text views, plus coupon views. bind treats them all
 * the same, and a single missing id aborts the whole binding with a NullPointerException.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds activity_pricing_plans. The plan cards are MaterialCardViews because the screen marks the
 * selected plan through their stroke.
 */
public final class ActivityPricingPlansBinding implements ViewBinding {
  /**
   * Outermost element of the layout; bind casts the passed view to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Four Buttons follow; like every field here they are final and assigned once in the
   * constructor, so replacing a view in the tree later does not update the binding.
   */
  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonCouponApply;

  @NonNull
  public final Button buttonGetPremium;

  @NonNull
  public final Button buttonSubscriptions;

  /**
   * Declared as MaterialCardView, so the views carrying these five ids must be MaterialCardView or
   * a subclass; a plain CardView fails the typed lookup in bind with ClassCastException.
   */
  @NonNull
  public final MaterialCardView cardViewAffiliateAnnualPlan;

  @NonNull
  public final MaterialCardView cardViewAffiliateMonthlyPlan;

  @NonNull
  public final MaterialCardView cardViewAnnualPlan;

  @NonNull
  public final MaterialCardView cardViewDiscountCoupon;

  @NonNull
  public final MaterialCardView cardViewMonthlyPlan;

  /**
   * Typed as TextInputEditText, a Material EditText subclass; an ordinary EditText under this id
   * would fail the typed lookup in bind.
   */
  @NonNull
  public final TextInputEditText editTextCoupon;

  /**
   * The five LinearLayouts are bound only as containers; the binding reaches their children only
   * if those children have ids of their own among these fields.
   */
  @NonNull
  public final LinearLayout linearLayoutAffiliateSignatures;

  @NonNull
  public final LinearLayout linearLayoutBadgeAnnual;

  @NonNull
  public final LinearLayout linearLayoutBadgeMonthly;

  @NonNull
  public final LinearLayout linearLayoutDiscountCoupon;

  @NonNull
  public final LinearLayout linearLayoutSignatures;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final ScrollView scrollViewPlans;

  @NonNull
  public final TextInputLayout textInputLayoutCoupon;

  /**
   * The Affiliate-prefixed text views share their suffixes with the unprefixed ones declared
   * further down, but each has its own id, so setting one set never changes the other.
   */
  @NonNull
  public final TextView textViewAffiliateAnnualLastValue;

  @NonNull
  public final TextView textViewAffiliateAnnualSave;

  @NonNull
  public final TextView textViewAffiliateAnnualTitle;

  @NonNull
  public final TextView textViewAffiliateAnnualValue;

  @NonNull
  public final TextView textViewAffiliateAnnualValueMonthly;

  @NonNull
  public final TextView textViewAffiliateMonthlySave;

  @NonNull
  public final TextView textViewAffiliateMonthlyTitle;

  @NonNull
  public final TextView textViewAffiliateMonthlyValue;

  @NonNull
  public final TextView textViewAnnualLastValue;

  @NonNull
  public final TextView textViewAnnualSave;

  @NonNull
  public final TextView textViewAnnualTitle;

  @NonNull
  public final TextView textViewAnnualValue;

  @NonNull
  public final TextView textViewAnnualValueMonthly;

  @NonNull
  public final TextView textViewDiscountCouponMessage;

  @NonNull
  public final TextView textViewMonthlyLastValue;

  @NonNull
  public final TextView textViewMonthlyTitle;

  @NonNull
  public final TextView textViewMonthlyValue;

  /**
   * Thirty-five view arguments follow the root in alphabetical order of their names, matching the
   * call at the end of bind. Seventeen are TextViews and five are MaterialCardViews, so reordering
   * within either group compiles silently yet wires fields to the wrong views.
   */
  private ActivityPricingPlansBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonClose, @NonNull Button buttonCouponApply,
      @NonNull Button buttonGetPremium, @NonNull Button buttonSubscriptions,
      @NonNull MaterialCardView cardViewAffiliateAnnualPlan,
      @NonNull MaterialCardView cardViewAffiliateMonthlyPlan,
      @NonNull MaterialCardView cardViewAnnualPlan,
      @NonNull MaterialCardView cardViewDiscountCoupon,
      @NonNull MaterialCardView cardViewMonthlyPlan, @NonNull TextInputEditText editTextCoupon,
      @NonNull LinearLayout linearLayoutAffiliateSignatures,
      @NonNull LinearLayout linearLayoutBadgeAnnual, @NonNull LinearLayout linearLayoutBadgeMonthly,
      @NonNull LinearLayout linearLayoutDiscountCoupon,
      @NonNull LinearLayout linearLayoutSignatures, @NonNull ProgressBar progressBarLoading,
      @NonNull ScrollView scrollViewPlans, @NonNull TextInputLayout textInputLayoutCoupon,
      @NonNull TextView textViewAffiliateAnnualLastValue,
      @NonNull TextView textViewAffiliateAnnualSave, @NonNull TextView textViewAffiliateAnnualTitle,
      @NonNull TextView textViewAffiliateAnnualValue,
      @NonNull TextView textViewAffiliateAnnualValueMonthly,
      @NonNull TextView textViewAffiliateMonthlySave,
      @NonNull TextView textViewAffiliateMonthlyTitle,
      @NonNull TextView textViewAffiliateMonthlyValue, @NonNull TextView textViewAnnualLastValue,
      @NonNull TextView textViewAnnualSave, @NonNull TextView textViewAnnualTitle,
      @NonNull TextView textViewAnnualValue, @NonNull TextView textViewAnnualValueMonthly,
      @NonNull TextView textViewDiscountCouponMessage, @NonNull TextView textViewMonthlyLastValue,
      @NonNull TextView textViewMonthlyTitle, @NonNull TextView textViewMonthlyValue) {
    // Plain assignments with no checks; the arguments are non-null only because bind, the sole
    // caller, returns before this point if any lookup failed.
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonCouponApply = buttonCouponApply;
    this.buttonGetPremium = buttonGetPremium;
    this.buttonSubscriptions = buttonSubscriptions;
    this.cardViewAffiliateAnnualPlan = cardViewAffiliateAnnualPlan;
    this.cardViewAffiliateMonthlyPlan = cardViewAffiliateMonthlyPlan;
    this.cardViewAnnualPlan = cardViewAnnualPlan;
    this.cardViewDiscountCoupon = cardViewDiscountCoupon;
    this.cardViewMonthlyPlan = cardViewMonthlyPlan;
    this.editTextCoupon = editTextCoupon;
    this.linearLayoutAffiliateSignatures = linearLayoutAffiliateSignatures;
    this.linearLayoutBadgeAnnual = linearLayoutBadgeAnnual;
    this.linearLayoutBadgeMonthly = linearLayoutBadgeMonthly;
    this.linearLayoutDiscountCoupon = linearLayoutDiscountCoupon;
    this.linearLayoutSignatures = linearLayoutSignatures;
    this.progressBarLoading = progressBarLoading;
    this.scrollViewPlans = scrollViewPlans;
    this.textInputLayoutCoupon = textInputLayoutCoupon;
    this.textViewAffiliateAnnualLastValue = textViewAffiliateAnnualLastValue;
    this.textViewAffiliateAnnualSave = textViewAffiliateAnnualSave;
    this.textViewAffiliateAnnualTitle = textViewAffiliateAnnualTitle;
    this.textViewAffiliateAnnualValue = textViewAffiliateAnnualValue;
    this.textViewAffiliateAnnualValueMonthly = textViewAffiliateAnnualValueMonthly;
    this.textViewAffiliateMonthlySave = textViewAffiliateMonthlySave;
    this.textViewAffiliateMonthlyTitle = textViewAffiliateMonthlyTitle;
    this.textViewAffiliateMonthlyValue = textViewAffiliateMonthlyValue;
    this.textViewAnnualLastValue = textViewAnnualLastValue;
    this.textViewAnnualSave = textViewAnnualSave;
    this.textViewAnnualTitle = textViewAnnualTitle;
    this.textViewAnnualValue = textViewAnnualValue;
    this.textViewAnnualValueMonthly = textViewAnnualValueMonthly;
    this.textViewDiscountCouponMessage = textViewDiscountCouponMessage;
    this.textViewMonthlyLastValue = textViewMonthlyLastValue;
    this.textViewMonthlyTitle = textViewMonthlyTitle;
    this.textViewMonthlyValue = textViewMonthlyValue;
  }

  /**
   * Returns the same CoordinatorLayout that bind received, so callers can pass it straight to
   * setContentView or addView.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPricingPlansBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root carries no container layout params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPricingPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; a non-null parent only lends layout params to the
    // root, and addView below performs the attach, which throws if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.activity_pricing_plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPricingPlansBinding bind(@NonNull View rootView) {
    int id;
    // With thirty-five lookups in a row, the label gives them one shared failure path: each null
    // result breaks out with id still holding the id just tried, skipping every later lookup.
    // Example: if only editTextCoupon is missing, the first nine lookups succeed, the break
    // happens at the tenth, and the exception names editTextCoupon.
    missingId: {
      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonCouponApply;
      Button buttonCouponApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonCouponApply == null) {
        break missingId;
      }

      id = R.id.buttonGetPremium;
      Button buttonGetPremium = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetPremium == null) {
        break missingId;
      }

      id = R.id.buttonSubscriptions;
      Button buttonSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscriptions == null) {
        break missingId;
      }

      // The assignment to a MaterialCardView local casts the found view, so a wrongly typed view
      // throws ClassCastException on this line rather than reaching the null check.
      id = R.id.cardViewAffiliateAnnualPlan;
      MaterialCardView cardViewAffiliateAnnualPlan = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAffiliateAnnualPlan == null) {
        break missingId;
      }

      id = R.id.cardViewAffiliateMonthlyPlan;
      MaterialCardView cardViewAffiliateMonthlyPlan = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAffiliateMonthlyPlan == null) {
        break missingId;
      }

      id = R.id.cardViewAnnualPlan;
      MaterialCardView cardViewAnnualPlan = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAnnualPlan == null) {
        break missingId;
      }

      id = R.id.cardViewDiscountCoupon;
      MaterialCardView cardViewDiscountCoupon = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDiscountCoupon == null) {
        break missingId;
      }

      id = R.id.cardViewMonthlyPlan;
      MaterialCardView cardViewMonthlyPlan = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMonthlyPlan == null) {
        break missingId;
      }

      id = R.id.editTextCoupon;
      TextInputEditText editTextCoupon = ViewBindings.findChildViewById(rootView, id);
      if (editTextCoupon == null) {
        break missingId;
      }

      // Shares a prefix with linearLayoutSignatures below, but the two are separate ids;
      // alphabetical order puts the Affiliate one first, so it is the one reported if both are
      // missing.
      id = R.id.linearLayoutAffiliateSignatures;
      LinearLayout linearLayoutAffiliateSignatures = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAffiliateSignatures == null) {
        break missingId;
      }

      id = R.id.linearLayoutBadgeAnnual;
      LinearLayout linearLayoutBadgeAnnual = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBadgeAnnual == null) {
        break missingId;
      }

      id = R.id.linearLayoutBadgeMonthly;
      LinearLayout linearLayoutBadgeMonthly = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBadgeMonthly == null) {
        break missingId;
      }

      id = R.id.linearLayoutDiscountCoupon;
      LinearLayout linearLayoutDiscountCoupon = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDiscountCoupon == null) {
        break missingId;
      }

      id = R.id.linearLayoutSignatures;
      LinearLayout linearLayoutSignatures = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSignatures == null) {
        break missingId;
      }

      // R.id.progressBarLoading is the same constant the other bindings use, but the search only
      // covers descendants of this rootView, so a progress bar in another layout never satisfies
      // it.
      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      // Found by id like the other children; being a ScrollView does not make it the root, which
      // stays the CoordinatorLayout cast at the end.
      id = R.id.scrollViewPlans;
      ScrollView scrollViewPlans = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewPlans == null) {
        break missingId;
      }

      // Looked up separately from editTextCoupon; bind does not check that the edit text sits
      // inside this layout, only that both ids exist beneath the root.
      id = R.id.textInputLayoutCoupon;
      TextInputLayout textInputLayoutCoupon = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCoupon == null) {
        break missingId;
      }

      // The seventeen TextView lookups run last, from the Affiliate annual ones through
      // textViewMonthlyValue, so a missing TextView is reported only when every view before it was
      // found.
      id = R.id.textViewAffiliateAnnualLastValue;
      TextView textViewAffiliateAnnualLastValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffiliateAnnualLastValue == null) {
        break missingId;
      }

      id = R.id.textViewAffiliateAnnualSave;
      TextView textViewAffiliateAnnualSave = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffiliateAnnualSave == null) {
        break missingId;
      }

      id = R.id.textViewAffiliateAnnualTitle;
      TextView textViewAffiliateAnnualTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffiliateAnnualTitle == null) {
        break missingId;
      }

      id = R.id.textViewAffiliateAnnualValue;
      TextView textViewAffiliateAnnualValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffiliateAnnualValue == null) {
        break missingId;
      }

      id = R.id.textViewAffiliateAnnualValueMonthly;
      TextView textViewAffiliateAnnualValueMonthly = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffiliateAnnualValueMonthly == null) {
        break missingId;
      }

      id = R.id.textViewAffiliateMonthlySave;
      TextView textViewAffiliateMonthlySave = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffiliateMonthlySave == null) {
        break missingId;
      }

      id = R.id.textViewAffiliateMonthlyTitle;
      TextView textViewAffiliateMonthlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffiliateMonthlyTitle == null) {
        break missingId;
      }

      id = R.id.textViewAffiliateMonthlyValue;
      TextView textViewAffiliateMonthlyValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffiliateMonthlyValue == null) {
        break missingId;
      }

      id = R.id.textViewAnnualLastValue;
      TextView textViewAnnualLastValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnnualLastValue == null) {
        break missingId;
      }

      id = R.id.textViewAnnualSave;
      TextView textViewAnnualSave = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnnualSave == null) {
        break missingId;
      }

      id = R.id.textViewAnnualTitle;
      TextView textViewAnnualTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnnualTitle == null) {
        break missingId;
      }

      id = R.id.textViewAnnualValue;
      TextView textViewAnnualValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnnualValue == null) {
        break missingId;
      }

      id = R.id.textViewAnnualValueMonthly;
      TextView textViewAnnualValueMonthly = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnnualValueMonthly == null) {
        break missingId;
      }

      // Its place after the annual text views and before the monthly ones follows the alphabetical
      // order of the ids; that order only matters for which missing view gets reported.
      id = R.id.textViewDiscountCouponMessage;
      TextView textViewDiscountCouponMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewDiscountCouponMessage == null) {
        break missingId;
      }

      id = R.id.textViewMonthlyLastValue;
      TextView textViewMonthlyLastValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewMonthlyLastValue == null) {
        break missingId;
      }

      id = R.id.textViewMonthlyTitle;
      TextView textViewMonthlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewMonthlyTitle == null) {
        break missingId;
      }

      // Final lookup; passing its null check is what allows the constructor call below.
      id = R.id.textViewMonthlyValue;
      TextView textViewMonthlyValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewMonthlyValue == null) {
        break missingId;
      }

      // Arguments are listed in the same order as the constructor parameters, with the root cast
      // first; the cast throws ClassCastException if the layout's outermost element is not a
      // CoordinatorLayout.
      return new ActivityPricingPlansBinding((CoordinatorLayout) rootView, buttonClose,
          buttonCouponApply, buttonGetPremium, buttonSubscriptions, cardViewAffiliateAnnualPlan,
          cardViewAffiliateMonthlyPlan, cardViewAnnualPlan, cardViewDiscountCoupon,
          cardViewMonthlyPlan, editTextCoupon, linearLayoutAffiliateSignatures,
          linearLayoutBadgeAnnual, linearLayoutBadgeMonthly, linearLayoutDiscountCoupon,
          linearLayoutSignatures, progressBarLoading, scrollViewPlans, textInputLayoutCoupon,
          textViewAffiliateAnnualLastValue, textViewAffiliateAnnualSave,
          textViewAffiliateAnnualTitle, textViewAffiliateAnnualValue,
          textViewAffiliateAnnualValueMonthly, textViewAffiliateMonthlySave,
          textViewAffiliateMonthlyTitle, textViewAffiliateMonthlyValue, textViewAnnualLastValue,
          textViewAnnualSave, textViewAnnualTitle, textViewAnnualValue, textViewAnnualValueMonthly,
          textViewDiscountCouponMessage, textViewMonthlyLastValue, textViewMonthlyTitle,
          textViewMonthlyValue);
    }
    // Converts the failing id into its package:id/name resource name, so the thrown
    // NullPointerException identifies the view by name rather than by integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
