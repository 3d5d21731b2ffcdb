/*
 * Shows the premium plans screen and runs the whole in-app billing flow for it. On creation it
 * reads intent extras and remote-config flags, then connects the billing client; once connected it
 * queries owned in-app and subscription purchases, records the owned state locally and on the
 * server, and only then loads subscription product details to fill the plan cards. A valid
 * affiliate coupon switches the screen to the affiliate SKU set and reloads prices, which are
 * compared against the normal prices kept from an earlier load. Selecting a plan twice or pressing
 * the buy button launches the purchase, and completed purchases are posted to the server and
 * acknowledged, which closes the screen.
 */
package br.com.melmera.rotinadivertida.view.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityPricingPlansBinding;
import br.com.melmera.rotinadivertida.databinding.CustomDialogDiscountCouponBinding;
import br.com.melmera.rotinadivertida.entity.PremiumPurchase;
import br.com.melmera.rotinadivertida.entity.PurchasePrice;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.LocaleHelper;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.PremiumPurchaseWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.UserWebClient;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.MainActivity;
import br.com.melmera.rotinadivertida.view.login.LoginActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class PricingPlansActivity extends BaseActivity implements View.OnClickListener, PurchasesUpdatedListener {
    public static final String EXTRA_IS_FROM_WALKTHROUGH = "extraIsFromWalkthrough";
    public static final String EXTRA_NOTIFICATION_COUPON = "extraNotificationCoupon";
    private final String TAG = getClass().getSimpleName();
    private final Activity mActivity = this;
    private final Context mContext = this;
    private ActivityPricingPlansBinding binding;
    private BillingClient billingClient;
    /**
     * Starts on the yearly plan, so the first tap on the annual card already counts as a repeat
     * selection in setSelectedPlan and launches the purchase.
     */
    private String selectedPlan = "premium_upgrade_yearly";
    /**
     * Set by managePurchaseList; owned state is only computed once both this flag and the
     * subscription flag below are true.
     */
    private boolean isQueryPurchaseInappLoaded = false;
    private boolean isQueryPurchaseSubsLoaded = false;
    /**
     * Owned purchases and their product ids are appended by each of the two purchase queries and
     * never cleared, so the second query's results add to the first's.
     */
    private final List<Purchase> mPurchaseList = new ArrayList<>();
    private final List<String> mProductIdList = new ArrayList<>();
    /**
     * Replaced by loadProductList on each load; buySignature only finds products that are in this
     * list, so buying before a load completes does nothing.
     */
    private List<ProductDetails> mProductDetailsList = new ArrayList<>();
    /**
     * Keyed by product id and filled while showing prices, so handlePurchase can attach the price
     * shown to the user when posting the purchase.
     */
    private final Map<String, PurchasePrice> mProductsPriceMap = new HashMap<>();
    /**
     * Set from the purchase check or the back handler; when true the back button never offers the
     * discount dialog.
     */
    boolean isProSigned = false;
    private User mUser;
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    /**
     * Once true, product queries use the affiliate SKU list and the screen shows the affiliate
     * plan cards instead of the normal ones.
     */
    private boolean isCouponApplied = false;
    private String appliedCoupon = "";
    /**
     * Normal prices kept from a load without coupon, used as the struck-through reference and
     * discount base when the affiliate prices are shown.
     */
    private double priceNormalMonthly = 0D;
    private double priceNormalAnnual = 0D;
    private String priceNormalMonthlyFormatted = "";
    private String priceNormalAnnualFormatted = "";
    /**
     * These four values come from remote config in onCreate and keep their defaults if that step
     * is skipped.
     */
    boolean enableDiscountCoupon = false;
    boolean showDialogDiscountCoupon = false;
    boolean enableOnboardBilling = false;
    String discountCoupon = "";
    /**
     * Guards the discount dialog so back shows it at most once; it starts true when a notification
     * coupon arrived, since that coupon is applied directly.
     */
    boolean couponDialogShowed = false;
    /**
     * Coupon received through the intent; while non-empty it replaces the product load with coupon
     * validation and suppresses the server premium update.
     */
    private String mNotificationCoupon = "";
    /**
     * Tracks the keyboard state between layout passes so the scroll reset runs only on the
     * open-to-closed transition.
     */
    private boolean isKeyboardOpened = false;
    private boolean isFromWalkthrough = false;
    private boolean inAppPurchasesQueried = false; // Controla se as queries de INApp e Subs já foram efetuadas.
    private boolean subsPurchasesQueried = false;  // Controla se as queries de INApp e Subs já foram efetuadas.

    /**
     * Registered in onCreate; the back button either offers the discount coupon once or leaves the
     * screen through closeActivity.
     */
    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            AnalyticsTracker.sendEventAction(mContext, "ProPricingPlans", "btn back");
            // Precedence makes this (user exists and is premium) or the app-wide pro flag, so the
            // pro flag alone also counts without a user.
            if (mUser != null && mUser.isPremium(mContext) || App.isPro(mContext)) {
                isProSigned = true;
            }
            // The dialog appears only when remote config allows it, no coupon is applied yet, it
            // has not been shown and the user is not pro; otherwise the screen closes.
            if (!isCouponApplied && showDialogDiscountCoupon && !couponDialogShowed && !isProSigned) {
                showDiscountCouponDialog();
            } else {
                closeActivity();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exceptions from setup are only logged, so a failure leaves the activity open in whatever
        // state it reached.
        try {
            binding = ActivityPricingPlansBinding.inflate(getLayoutInflater());
            View rootView = binding.getRoot();
            setContentView(rootView);

            LocaleHelper.changeAppLocale(mContext);

            AnalyticsTracker.logEventViewCart(this);

            AnalyticsTracker.sendScreenName(this, "parent / pricing plans");

            // Without a connection the method returns here, so billing never starts and the back
            // callback is not registered; onDestroy checks for a null client for this reason.
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                NetworkUtil.showDialogNotConected(this, false, true);
                return;
            }

            //region Recupera os dados da Intent
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra(EXTRA_IS_FROM_WALKTHROUGH)) {
                    isFromWalkthrough = getIntent().getBooleanExtra(EXTRA_IS_FROM_WALKTHROUGH, false);
                }

                if (getIntent().hasExtra(EXTRA_NOTIFICATION_COUPON)) {
                    mNotificationCoupon = getIntent().getStringExtra(EXTRA_NOTIFICATION_COUPON);
                    // A non-empty notification coupon marks the dialog as shown so back will not
                    // offer a second coupon.
                    if (!Util.isNullOrEmpty(mNotificationCoupon)) {
                        couponDialogShowed = true;
                    }
                }
            }
            //endregion

            setSupportActionBar(findViewById(R.id.toolbar));

            // May be null for users who are not logged in; many later steps branch on this.
            mUser = App.getUser(mContext);

            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            enableDiscountCoupon = remoteConfig.getBoolean("android_enable_discount_coupon");
            showDialogDiscountCoupon = remoteConfig.getBoolean("android_show_dialog_discount_coupon");
            enableOnboardBilling = remoteConfig.getBoolean("android_enable_onboard_billing");
            discountCoupon = remoteConfig.getString("pro_discount_coupon");

            // The coupon entry row is hidden by default and only shown when remote config enables
            // coupons.
            if (enableDiscountCoupon) {
                binding.linearLayoutDiscountCoupon.setVisibility(View.VISIBLE);
            }

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setTitle(getString(R.string.title_screen_pricing_plans));
            }

            binding.linearLayoutBadgeMonthly.setVisibility(View.GONE);
            binding.linearLayoutBadgeAnnual.setVisibility(View.GONE);

            binding.cardViewMonthlyPlan.setOnClickListener(this);
            binding.cardViewAnnualPlan.setOnClickListener(this);
            binding.cardViewAffiliateMonthlyPlan.setOnClickListener(this);
            binding.cardViewAffiliateAnnualPlan.setOnClickListener(this);
            binding.buttonCouponApply.setOnClickListener(this);
            binding.buttonGetPremium.setOnClickListener(this);
            binding.buttonClose.setOnClickListener(this);
            binding.buttonSubscriptions.setOnClickListener(this);

            setCouponListener();
            checkKeyboardStatus();

            // Billing starts last so that the views and listeners it updates are already bound.
            startBilling();

            getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Keeps the apply button and coupon field styling in step with what the user types.
     */
    private void setCouponListener() {
        binding.editTextCoupon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is measured after trimming, so spaces alone do not enable the button.
                int couponLength = s.toString().trim().length();
                binding.buttonCouponApply.setEnabled(couponLength >= 3);
                // At exactly three characters both branches act: the button is enabled and the
                // field returns to its neutral styling, clearing any earlier valid or invalid
                // message; for example typing "AB" disables the button and resets the colours.
                if (couponLength <= 3) {
                    int colorPrimary = ContextCompat.getColor(mContext, R.color.colorPrimary);
                    binding.textInputLayoutCoupon.setBoxStrokeColor(colorPrimary);
                    binding.cardViewDiscountCoupon.setStrokeColor(ContextCompat.getColor(mContext, R.color.grey));
                    binding.textViewDiscountCouponMessage.setVisibility(View.GONE);
                    binding.textInputLayoutCoupon.setDefaultHintTextColor(ColorStateList.valueOf(colorPrimary));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Detects the soft keyboard by comparing the visible window frame with the full root view
     * height on every layout pass.
     */
    private void checkKeyboardStatus() {
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            binding.getRoot().getWindowVisibleDisplayFrame(r);
            int screenHeight = binding.getRoot().getRootView().getHeight();

            int keypadHeight = screenHeight - r.bottom;

            // More than 15 percent of the screen hidden counts as an open keyboard; for a 2000 px
            // screen whose visible frame ends at 1200 px, 800 exceeds 300, so it is open.
            if (keypadHeight > screenHeight * 0.15) {
                isKeyboardOpened = true;
            } else if (isKeyboardOpened) {
                isKeyboardOpened = false;
                // Posting the scroll lets the layout settle after the keyboard closes before
                // returning the plan list to the top.
                binding.scrollViewPlans.post(() -> binding.scrollViewPlans.fullScroll(ScrollView.FOCUS_UP));
            }
        });
    }

    /**
     * Records the chosen plan and treats a second selection of the same plan as a request to buy
     * it.
     */
    void setSelectedPlan(String plan) {
        // Any applied coupon reports the selection as a promotion selection instead of a plain
        // item selection.
        if (appliedCoupon.length() > 0) {
            AnalyticsTracker.sendEvent(mContext, FirebaseAnalytics.Event.SELECT_PROMOTION, plan);
        } else {
            AnalyticsTracker.sendEvent(mContext, FirebaseAnalytics.Event.SELECT_ITEM, plan);
        }

        // Compared before the field is updated, so only a repeat of the current plan reaches
        // buySignature.
        if (plan.equals(selectedPlan)) {
            buySignature(selectedPlan);
        }

        selectedPlan = plan;
    }

    @Override
    protected void onDestroy() {
        // Sem conexão o billing não é iniciado
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    /**
     * Routes clicks; each plan card pair highlights the chosen card with the selected stroke and
     * resets its partner, so only one card per pair looks selected.
     */
    @Override
    public void onClick(View v) {
        try {
            // The normal and affiliate pairs are styled separately because only one pair is
            // visible at a time, depending on whether a coupon is applied.
            if (v.equals(binding.cardViewMonthlyPlan)) {
                setSelectedPlan("premium_upgrade_monthly");
                binding.cardViewMonthlyPlan.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.premium_plan_selected));
                binding.cardViewMonthlyPlan.setStrokeColor(ContextCompat.getColor(mContext, R.color.buttonBlue));
                binding.cardViewAnnualPlan.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.premium_plan_unselected));
                binding.cardViewAnnualPlan.setStrokeColor(ContextCompat.getColor(mContext, R.color.md_blue_100));
            } else if (v.equals(binding.cardViewAnnualPlan)) {
                setSelectedPlan("premium_upgrade_yearly");
                binding.cardViewMonthlyPlan.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.premium_plan_unselected));
                binding.cardViewMonthlyPlan.setStrokeColor(ContextCompat.getColor(mContext, R.color.md_blue_100));
                binding.cardViewAnnualPlan.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.premium_plan_selected));
                binding.cardViewAnnualPlan.setStrokeColor(ContextCompat.getColor(mContext, R.color.buttonBlue));

            } else if (v.equals(binding.cardViewAffiliateMonthlyPlan)) {
                setSelectedPlan("premium_upgrade_affiliate_monthly");
                binding.cardViewAffiliateMonthlyPlan.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.premium_plan_selected));
                binding.cardViewAffiliateMonthlyPlan.setStrokeColor(ContextCompat.getColor(mContext, R.color.buttonBlue));
                binding.cardViewAffiliateAnnualPlan.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.premium_plan_unselected));
                binding.cardViewAffiliateAnnualPlan.setStrokeColor(ContextCompat.getColor(mContext, R.color.md_blue_100));
            } else if (v.equals(binding.cardViewAffiliateAnnualPlan)) {
                setSelectedPlan("premium_upgrade_affiliate_yearly");
                binding.cardViewAffiliateMonthlyPlan.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.premium_plan_unselected));
                binding.cardViewAffiliateMonthlyPlan.setStrokeColor(ContextCompat.getColor(mContext, R.color.md_blue_100));
                binding.cardViewAffiliateAnnualPlan.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.premium_plan_selected));
                binding.cardViewAffiliateAnnualPlan.setStrokeColor(ContextCompat.getColor(mContext, R.color.buttonBlue));
            } else if (v.equals(binding.buttonCouponApply)) {
                validateCouponDiscount();
            } else if (v.equals(binding.buttonSubscriptions)) {
                openPlayStoreAccount();
            } else if (v.equals(binding.buttonClose)) {
                onBackPressed();
            } else if (v.equals(binding.buttonGetPremium)) {
                // The keyboard is hidden first so it does not sit over the purchase flow.
                Util.hideKeyboard(mContext, binding.editTextCoupon);
                printLog(mContext, "selectedPlan:" + selectedPlan);
                buySignature(selectedPlan);
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Creates the billing client with this activity as purchase listener and connects; results
     * arrive on the listener callbacks, not here.
     */
    private void startBilling() {
        try {
            showLoading();
            Log.d(TAG, "===> startBilling");
            billingClient = BillingClient.newBuilder(mContext)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    Log.d(TAG, "==> onBillingSetupFinished code:" + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Users flagged as pro admin skip the owned-purchase check and go straight
                        // to loading prices.
                        if (mUser != null && mUser.isProAdmin()) {
                            loadProductItems();
                        } else {
                            // Both queries run in parallel; queryPurchases waits for both to
                            // finish before loading products.
                            queryPurchases(BillingClient.ProductType.INAPP);
                            queryPurchases(BillingClient.ProductType.SUBS);
                        }
                    } else {
                        // Any setup result other than OK leaves the screen, since no prices or
                        // purchases can be loaded.
                        closeActivity();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.d(TAG, "==> onBillingServiceDisconnected");
                }
            });

            // Shared by every acknowledgement in handlePurchase; a successful acknowledgement ends
            // the screen through closeActivity.
            acknowledgePurchaseResponseListener = billingResult -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "==> acknowledgePurchaseResponseListener - OK");
                    closeActivity();
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Log.d(TAG, "==> acknowledgePurchaseResponseListener - USER_CANCELED");
                } else {
                    Log.d(TAG, "==> acknowledgePurchaseResponseListener - CODE" + billingResult.getResponseCode());
                }
            };
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            closeActivity();
        }
    }

    /**
     * Queries owned purchases of one product type and hands them to managePurchaseList on the UI
     * thread, because the billing callback may run on another thread.
     */
    public void queryPurchases(final String productType) {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                (billingResult, list) -> {
                    runOnUiThread(() -> {
                        // The in-app flag is derived from the requested type, so
                        // managePurchaseList knows which of its two load flags to set.
                        managePurchaseList(billingResult.getResponseCode(), list, BillingClient.ProductType.INAPP.equals(productType));

                        // Atualiza os flags baseado no tipo de produto
                        if (BillingClient.ProductType.INAPP.equals(productType)) {
                            inAppPurchasesQueried = true;
                        } else if (BillingClient.ProductType.SUBS.equals(productType)) {
                            subsPurchasesQueried = true;
                        }

                        // Verifica se ambos os tipos foram consultados
                        if (inAppPurchasesQueried && subsPurchasesQueried) {
                            loadProductItems();
                        }
                    });
                }
        );
    }

    /**
     * Collects purchased products from one query and, once both query types have reported, derives
     * and stores the user's premium state.
     */
    public void managePurchaseList(int responseCode, List<Purchase> purchaseList, boolean isInApp) {
        try {
            /*
            Verifica se a chamada foi bem sucedida, se não for, informa o usuário da falha
             */
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                // A failed query shows the failure dialog but still counts as loaded below, so the
                // other query can still complete the check.
                purchaseFailed();
            } else {
                if (!purchaseList.isEmpty()) {
                    for (Purchase purchase : purchaseList) {
                        // Pending or other non-purchased states are ignored and do not count
                        // toward premium.
                        if (Purchase.PurchaseState.PURCHASED == purchase.getPurchaseState()) {
                            mPurchaseList.add(purchase);
                            mProductIdList.addAll(purchase.getProducts());
                        }
                    }
                }
            }
            printLog(mContext, "isINAPP: " + isInApp + " - Produtos: " + String.join(",", mProductIdList));

            if (isInApp)
                isQueryPurchaseInappLoaded = true;
            else
                isQueryPurchaseSubsLoaded = true;

            if (isQueryPurchaseInappLoaded && isQueryPurchaseSubsLoaded) {
                printLog(mContext, "Produtos comprados: " + String.join(",", mProductIdList));
                // The lifetime product id and the five subscription ids decide the two kinds of
                // premium; for example owning only "premium_upgrade_monthly" gives hasLifetime
                // false and hasSubscription true.
                boolean hasLifetime = mProductIdList.contains("app_pro_feature");
                Set<String> subscriptionSkuSet = new HashSet<>(Arrays.asList(
                        "premium_upgrade_monthly",
                        "premium_upgrade_semiannual",
                        "premium_upgrade_yearly",
                        "premium_upgrade_affiliate_monthly",
                        "premium_upgrade_affiliate_yearly"
                ));
                boolean hasSubscription = mProductIdList.stream().anyMatch(subscriptionSkuSet::contains);

                isProSigned = hasLifetime || hasSubscription;
                App.setPro(mContext, isProSigned);
                // The first argument is true whenever any purchased product was found, even one
                // outside the lifetime and subscription sets.
                updateUserPremium(mProductIdList.size() > 0, hasLifetime, hasSubscription, mProductIdList);
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Copies the computed premium state onto the stored user and, unless a notification coupon is
     * pending, sends it to the server; without a user nothing is stored here.
     */
    private void updateUserPremium(boolean isPro, boolean isLifetime, boolean hasSignature, List<String> skuList) {
        if (mUser != null) {
            mUser.setPro(isPro);
            mUser.setLifetime(isLifetime);
            mUser.setHasSignature(hasSignature);
            App.setUser(mContext, mUser);

            // Atualizar o Premium na API
            if (Util.isNullOrEmpty(mNotificationCoupon)) {
                updatePremiumWS(mUser.isPremium(mContext), mUser.isLifetime(), mUser.hasSignature(), skuList);
            }
        }
    }

    //region Coupon Discount
    private void validateCouponDiscount() {
        try {
            binding.textViewDiscountCouponMessage.setVisibility(View.GONE);
            binding.cardViewDiscountCoupon.setStrokeColor(ContextCompat.getColor(mContext, R.color.greyLight));
            // The text is trimmed, so a coupon of spaces only is treated as empty and reported
            // invalid without a server call.
            String couponCode = Objects.requireNonNull(binding.editTextCoupon.getText()).toString().trim();

            if (Util.isNullOrEmpty(couponCode)) {
                showCouponDiscountMessage(true);
            } else {
                Util.hideKeyboard(mActivity);
                getValidateAffiliateCodeWS(couponCode);
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Styles the coupon area red for an invalid code or green for an applied one; without a user
     * it returns immediately and leaves the field untouched.
     */
    void showCouponDiscountMessage(boolean invalidCoupon) {
        if (mUser == null) {
            return;
        }
        String discountMessage = invalidCoupon ? getString(R.string.label_discount_coupon_invalid) : getString(R.string.label_discount_coupon_applied);
        int textColor = ContextCompat.getColor(mContext, invalidCoupon ? R.color.red : R.color.green);
        if (invalidCoupon) {
            binding.textInputLayoutCoupon.setBoxStrokeColor(ContextCompat.getColor(mContext, R.color.red));
        } else {
            binding.textInputLayoutCoupon.setBoxStrokeColor(ContextCompat.getColor(mContext, R.color.green));
            // Only an applied coupon locks the field, so an invalid one can still be edited; the
            // apply button is disabled in both cases until the text changes again.
            binding.editTextCoupon.setEnabled(false);
        }
        binding.buttonCouponApply.setEnabled(false);
        binding.textViewDiscountCouponMessage.setText(discountMessage);
        binding.textViewDiscountCouponMessage.setTextColor(textColor);
        binding.textInputLayoutCoupon.setDefaultHintTextColor(ColorStateList.valueOf(textColor));
        binding.cardViewDiscountCoupon.setStrokeColor(textColor);
        binding.textViewDiscountCouponMessage.setVisibility(View.VISIBLE);
    }
    //endregion

    private void openPlayStoreAccount() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions?package=br.com.melmera.rotinadivertida"));
            startActivity(intent);
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the toolbar shows no menu entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes through the back path, so it also gets the one-time coupon dialog
        // logic.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaves the screen; when it was opened from the walkthrough it first opens login for users
     * without an account or the main screen for logged-in users.
     */
    private void closeActivity() {
        if (mUser == null && isFromWalkthrough) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }
        if (mUser != null && isFromWalkthrough) {
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    //region Dialogs
    private void showDiscountCouponDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        CustomDialogDiscountCouponBinding dialogBinding =
                CustomDialogDiscountCouponBinding.inflate(getLayoutInflater());
        View dialogView = dialogBinding.getRoot();
        dialogBinding.discountCoupon.setText(discountCoupon);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_rounded_corner_dialog);
        dialog.show();
        // Marked as shown right after display, so a later back press closes the screen instead of
        // reopening the dialog.
        couponDialogShowed = true;
        dialogBinding.buttonClose.setOnClickListener(v -> {
            dialog.dismiss();
            closeActivity();
        });
        dialogBinding.buttonRedeem.setOnClickListener(v -> {
            try {
                dialog.dismiss();
                binding.editTextCoupon.setText(discountCoupon);
                binding.editTextCoupon.requestFocus();
                validateCouponDiscount();
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }
        });
    }
    //endregion

    private void showLoading() {
        // Both loading helpers post to the UI thread because they are also reached from billing
        // and network callbacks.
        runOnUiThread(() -> binding.progressBarLoading.setVisibility(View.VISIBLE));
    }

    private void hideLoading() {
        runOnUiThread(() -> binding.progressBarLoading.setVisibility(View.GONE));
    }

    /**
     * Finds the first paid pricing phase of a subscription product, skipping the offer with id
     * "freetrial"; returns null for products without offers, without a paid phase, or when reading
     * fails.
     */
    private ProductDetails.PricingPhase getPricingPhase(ProductDetails productDetails) {
        try {
            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
            if (subscriptionOfferDetails != null && subscriptionOfferDetails.size() > 0) {
                for (ProductDetails.SubscriptionOfferDetails subscriptionOffer : subscriptionOfferDetails) {
                    if (!"freetrial".equals(subscriptionOffer.getOfferId())) {
                        List<ProductDetails.PricingPhase> pricingPhases = subscriptionOffer.getPricingPhases().getPricingPhaseList();
                        if (pricingPhases.size() > 0) {
                            for (ProductDetails.PricingPhase pricing : pricingPhases) {
                                // Phases with zero micros are free periods, so the loop moves on
                                // to the first phase that costs something.
                                if (pricing.getPriceAmountMicros() > 0) {
                                    return pricing;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
        return null;
    }

    /**
     * Loads subscription details and fills the plan cards; when a notification coupon is pending
     * and no coupon is applied yet, it validates that coupon instead, and applyCoupon then calls
     * this method again with the coupon applied.
     */
    private void loadProductItems() {
        try {
            if (isCouponApplied || Util.isNullOrEmpty(mNotificationCoupon)) {
                showLoading();
                loadProductList(new QueryProductListener() {
                    @Override
                    public void onComplete(List<ProductDetails> productDetailsList) {
                        Log.d(TAG, "==> onComplete");
                        try {
                            // The coupon state picks which pair of plan cards is visible.
                            binding.linearLayoutSignatures.setVisibility(isCouponApplied ? View.GONE : View.VISIBLE);
                            binding.linearLayoutAffiliateSignatures.setVisibility(isCouponApplied ? View.VISIBLE : View.GONE);
                            double priceMonthlyPlan = 0D;
                            double priceAnnualPlan = 0D;
                            double monthPriceBase = 0D;
                            // A first pass finds the monthly price used as the base for the annual
                            // savings, so the yearly case works whatever order the products arrive
                            // in.
                            for (final ProductDetails productDetail : productDetailsList) {
                                String productId = productDetail.getProductId();
                                if (productId.equalsIgnoreCase(isCouponApplied ? "premium_upgrade_affiliate_monthly" : "premium_upgrade_monthly")) {
                                    ProductDetails.PricingPhase pricing = getPricingPhase(productDetail);
                                    if (pricing != null) {
                                        monthPriceBase = Util.valueMillisToDouble(pricing.getPriceAmountMicros());
                                    }
                                }
                            }
                            Log.d(TAG, "#==> monthPriceBase:" + monthPriceBase);
                            for (ProductDetails productDetail : productDetailsList) {
                                Log.d(TAG, "#==> item title:" + productDetail.getTitle());
                                Log.d(TAG, "#==> ProductId:" + productDetail.getProductId());
                                Log.d(TAG, "#==> description:" + productDetail.getDescription());
                                ProductDetails.PricingPhase pricingPhase = getPricingPhase(productDetail);
                                // Products without a paid phase are skipped entirely, so they get
                                // no card text and no entry in the price map.
                                if (pricingPhase == null) {
                                    continue;
                                }
                                switch (productDetail.getProductId()) {
                                    case "premium_upgrade_monthly": {
                                        priceMonthlyPlan = Util.valueMillisToDouble(pricingPhase.getPriceAmountMicros());
                                        // Kept in a field so a later coupon load can show the
                                        // normal price struck through and compute the affiliate
                                        // discount against it.
                                        priceNormalMonthly = priceMonthlyPlan;
                                        binding.textViewMonthlyTitle.setText(productDetail.getName());
                                        binding.textViewMonthlyValue.setText(String.format("%s / %s",
                                                pricingPhase.getFormattedPrice(),
                                                getString(R.string.label_month).toLowerCase()));
                                        priceNormalMonthlyFormatted = pricingPhase.getFormattedPrice();
                                        break;
                                    }
                                    case "premium_upgrade_affiliate_monthly": {
                                        binding.textViewAffiliateMonthlyTitle.setText(productDetail.getName());
                                        binding.textViewAffiliateMonthlyValue.setText(String.format("%s / %s",
                                                pricingPhase.getFormattedPrice(),
                                                getString(R.string.label_month).toLowerCase()));
                                        double monthPriceCoupon = Util.valueMillisToDouble(pricingPhase.getPriceAmountMicros());
                                        // The affiliate monthly discount is measured against the
                                        // normal monthly price saved from an earlier load without
                                        // coupon.
                                        setDiscountTextOnPlan(binding.textViewAffiliateMonthlySave, priceNormalMonthly, monthPriceCoupon);
                                        binding.textViewMonthlyLastValue.setText(priceNormalMonthlyFormatted);
                                        binding.textViewMonthlyLastValue.setPaintFlags(binding.textViewMonthlyLastValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        break;
                                    }
                                    case "premium_upgrade_yearly": {
                                        priceAnnualPlan = Util.valueMillisToDouble(pricingPhase.getPriceAmountMicros());
                                        priceNormalAnnual = priceAnnualPlan;
                                        binding.textViewAnnualTitle.setText(productDetail.getName());
                                        binding.textViewAnnualValue.setText(String.format("%s / %s",
                                                pricingPhase.getFormattedPrice(),
                                                getString(R.string.label_year).toLowerCase()));
                                        // The savings compare the yearly price with twelve monthly
                                        // payments; with a base of 10.00 and a yearly price of
                                        // 96.00, the base is 120.00 and the saving is -((96 - 120)
                                        // / 120) * 100 = 20, shown as the save label followed by
                                        // 20%.
                                        double annualBaseMonthly = 12 * monthPriceBase;
                                        double pricePercentSaved = -((priceAnnualPlan - annualBaseMonthly) / annualBaseMonthly) * 100;
                                        if (pricePercentSaved > 0) {
                                            binding.textViewAnnualSave.setText(String.format(Locale.getDefault(),
                                                    "%s %d%%",
                                                    getString(R.string.label_save),
                                                    Math.round(pricePercentSaved)));
                                        } else {
                                            binding.textViewAnnualSave.setVisibility(View.GONE);
                                        }
                                        priceNormalAnnualFormatted = pricingPhase.getFormattedPrice();
                                        // The struck-through value is the twelve-month total
                                        // formatted in the product's currency, not a price
                                        // returned by the store.
                                        binding.textViewAnnualLastValue.setText(formatCurrencyValue(pricingPhase.getPriceCurrencyCode(), annualBaseMonthly));
                                        binding.textViewAnnualLastValue.setPaintFlags(binding.textViewAnnualLastValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        // The per-month equivalent divides the yearly price by 12,
                                        // so 96.00 shows as 8.00 per month.
                                        binding.textViewAnnualValueMonthly.setText(String.format("%s / %s",
                                                formatCurrencyValue(pricingPhase.getPriceCurrencyCode(), priceAnnualPlan / 12D),
                                                getString(R.string.label_month).toLowerCase()));
                                        binding.textViewAnnualValueMonthly.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                    case "premium_upgrade_affiliate_yearly": {
                                        binding.textViewAffiliateAnnualTitle.setText(productDetail.getName());
                                        double priceCouponYearly = Util.valueMillisToDouble(pricingPhase.getPriceAmountMicros());
                                        binding.textViewAffiliateAnnualValue.setText(String.format("%s / %s",
                                                pricingPhase.getFormattedPrice(),
                                                getString(R.string.label_year).toLowerCase()));
                                        // Affiliate yearly savings use the same formula through
                                        // setDiscountTextOnPlan, against the normal yearly price.
                                        setDiscountTextOnPlan(binding.textViewAffiliateAnnualSave, priceNormalAnnual, priceCouponYearly);
                                        binding.textViewAffiliateAnnualLastValue.setText(priceNormalAnnualFormatted);
                                        binding.textViewAffiliateAnnualLastValue.setPaintFlags(binding.textViewAffiliateAnnualLastValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        binding.textViewAffiliateAnnualValueMonthly.setText(String.format("%s / %s",
                                                formatCurrencyValue(pricingPhase.getPriceCurrencyCode(), priceCouponYearly / 12D),
                                                getString(R.string.label_month).toLowerCase()));
                                        binding.textViewAffiliateAnnualValueMonthly.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                                // Each shown product's price is stored so handlePurchase can
                                // include it in the purchase record; a failure here only skips
                                // that entry.
                                try {
                                    mProductsPriceMap.put(productDetail.getProductId(), new PurchasePrice(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode()));
                                } catch (Exception ex) {
                                    CrashlyticsUtil.logException(ex);
                                }
                            }

                            // The badges are hidden again after every load, keeping them out of
                            // view whichever plan set is shown.
                            binding.linearLayoutBadgeMonthly.setVisibility(View.GONE);
                            binding.linearLayoutBadgeAnnual.setVisibility(View.GONE);

                            Log.d(TAG, "#==> priceMonthlyPlan:" + priceMonthlyPlan);
                            Log.d(TAG, "#==> priceAnnualPlan:" + priceAnnualPlan);

                        } catch (Exception ex) {
                            CrashlyticsUtil.logException(ex);
                        }
                        // Runs after the try block, so the spinner is hidden even when filling the
                        // cards throws.
                        hideLoading();
                    }

                    @Override
                    public void onError() {
                        hideLoading();
                    }
                });
            } else {
                // Setting the text fires the coupon watcher before validation, which resets the
                // field styling.
                binding.editTextCoupon.setText(mNotificationCoupon);
                validateCouponDiscount();
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Formats an amount with the currency symbol and a locale picked from the currency code; for
     * example 8.0 with "BRL" uses the Brazilian Portuguese locale with a comma as decimal
     * separator.
     */
    public static String formatCurrencyValue(String currencyCode, double value) {
        Locale locale = findLocaleByCurrency(currencyCode);
        // Currency.getInstance throws IllegalArgumentException for an unrecognised code, which
        // reaches the caller's catch block.
        Currency currency = Currency.getInstance(currencyCode);

        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(locale);
        numberFormat.setCurrency(currency);

        return numberFormat.format(value);
    }

    // Método para encontrar um Locale correspondente ao código da moeda
    private static Locale findLocaleByCurrency(String currencyCode) {
        if ("USD".equals(currencyCode)) {
            return Locale.US; // Dólar Americano
        } else if ("BRL".equals(currencyCode)) {
            return new Locale("pt", "BR"); // Real Brasileiro
        } else if ("EUR".equals(currencyCode)) {
            return Locale.FRANCE; // Euro (usando locale da França como exemplo)
        } else {
            // Para outros códigos de moeda, retorne o locale padrão do sistema.
            // Isso garante que não causará uma exceção, mas pode não formatar a moeda corretamente.
            return Locale.getDefault();
        }
    }

    /**
     * Shows the percentage saved by the discounted price relative to the base; for a base of
     * 120.00 and a discounted price of 90.00 it shows 25%, and a zero or negative saving hides the
     * view.
     */
    private void setDiscountTextOnPlan(TextView tvDiscount, double priceBase, double priceWithDiscount) {
        double pricePercentSaved = -((priceWithDiscount - priceBase) / priceBase) * 100;
        if (pricePercentSaved > 0) {
            tvDiscount.setText(String.format(Locale.getDefault(),
                    "%s %d%%",
                    getString(R.string.label_save),
                    Math.round(pricePercentSaved)));
        } else {
            tvDiscount.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the results of purchase flows started by buySignature; only an OK result with a
     * non-null list is processed, other results are logged and an already owned item shows a
     * toast.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        try {
            Log.d(TAG, "==> onPurchasesUpdated");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Log.d(TAG, "==> ITEM_ALREADY_OWNED");
                Toast.makeText(mContext, getString(R.string.label_item_already_owned), Toast.LENGTH_LONG).show();
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.d(TAG, "==> USER_CANCELED");
            } else {
                Log.d(TAG, "==> billingResult.getResponseCode():" + billingResult.getResponseCode());
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Records a completed purchase locally and on the server, then acknowledges it if needed;
     * purchases in any other state are ignored.
     */
    void handlePurchase(Purchase purchase) {
        try {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (purchase.getProducts().size() > 0) {
                    // Only the first product id of the purchase is recorded, sent to the server
                    // and used for the signature decision.
                    String productId = purchase.getProducts().get(0);
                    String orderId = purchase.getOrderId();
                    PremiumPurchase premiumPurchase = new PremiumPurchase();
                    premiumPurchase.setOrderId(orderId);
                    premiumPurchase.setProductId(productId);
                    premiumPurchase.setQuantity(purchase.getQuantity());
                    premiumPurchase.setPackageName(purchase.getPackageName());
                    premiumPurchase.setPurchaseToken(purchase.getPurchaseToken());
                    premiumPurchase.setPurchaseState(purchase.getPurchaseState());
                    premiumPurchase.setAutoRenewing(purchase.isAutoRenewing());
                    premiumPurchase.setAcknowledged(purchase.isAcknowledged());
                    premiumPurchase.setPurchaseTime(purchase.getPurchaseTime());
                    // The affiliate code is attached only when a coupon was applied on this
                    // screen.
                    if (isCouponApplied) {
                        premiumPurchase.setAffiliateCode(appliedCoupon);
                    }

                    String currency = "";
                    double price = 0D;

                    try {
                        // The price comes from the map filled when the plans were shown; without
                        // an entry the note and price are left unset and analytics receives an
                        // empty currency and zero price.
                        PurchasePrice purchasePrice = mProductsPriceMap.get(productId);
                        if (purchasePrice != null) {
                            premiumPurchase.setNote(purchasePrice.getFormattedPrice());
                            premiumPurchase.setPriceJson(new Gson().toJson(purchasePrice));
                            currency = purchasePrice.getPriceCurrencyCode();
                            price = Util.valueMillisToDouble(purchasePrice.getPriceAmountMicros());
                        }
                    } catch (Exception ex) {
                        CrashlyticsUtil.logException(ex);
                    }

                    postPremiumPurchaseWS(premiumPurchase);

                    App.setPro(mContext, true);
                    // The lifetime product grants pro without marking a subscription; any other
                    // product also sets the signature flag.
                    if (!productId.equalsIgnoreCase("app_pro_feature")) {
                        App.setHasSignature(mContext, true);
                    }

                    if (mUser != null) {
                        mUser.setPro(true);
                        if (!productId.equalsIgnoreCase("app_pro_feature")) {
                            mUser.setHasSignature(true);
                        }
                        App.setUser(mContext, mUser);
                    }

                    AnalyticsTracker.logEventPurchase(mContext, orderId, productId, currency, price, appliedCoupon);
                }
                // Acknowledgement is requested even when the purchase lists no products; its
                // listener closes the screen on success.
                if (!purchase.isAcknowledged()) {
                    Log.d(TAG, "==> purchase.isAcknowledged");
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Tells the user that the purchase query failed; dismissing the dialog leaves the screen open.
     */
    private void purchaseFailed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.purchase_msg_fail))
                .setPositiveButton(android.R.string.ok, null);
        builder.create().show();
    }

    /**
     * Resets the product list and loads only subscription details into it, then reports the
     * collected list on the UI thread; the error path also reports the current list so the caller
     * still hides its spinner.
     */
    private void loadProductList(QueryProductListener listener) {
        try {
            mProductDetailsList = new ArrayList<>();
            queryProductDetails(BillingClient.ProductType.SUBS, new QueryProductListener() {
                @Override
                public void onComplete(List<ProductDetails> productDetailsList) {
                    // The shared list is what buySignature searches, so purchases only work for
                    // products loaded here.
                    mProductDetailsList.addAll(productDetailsList);
                    runOnUiThread(() -> {
                        listener.onComplete(mProductDetailsList);
                    });
                }

                @Override
                public void onError() {
                    runOnUiThread(() -> {
                        listener.onComplete(mProductDetailsList);
                    });
                }
            });
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Builds a details query for every SKU of the given type, using the affiliate SKU list when a
     * coupon is applied, and passes the result to the listener only when the response is OK.
     */
    public void queryProductDetails(String productType, QueryProductListener listener) {
        List<String> skuList = this.isCouponApplied ? BillingConstants.getSkuAffiliateList(productType) : BillingConstants.getSkuList(productType);
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : skuList) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(productType)
                            .build());
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    // Process the result.
                    Log.d(TAG, "==> productDetailsList: " + productDetailsList.size());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        listener.onComplete(productDetailsList);
                    }

                });
    }

    /**
     * Starts the purchase flow for the given product id, looked up in the loaded details; nothing
     * happens if subscriptions are unsupported or the id was not loaded.
     */
    private void buySignature(String productId) {
        try {
            Log.d(TAG, "==> buySignature");

            if (!areSubscriptionsSupported()) {
                return;
            }

            for (ProductDetails productDetails : mProductDetailsList) {
                if (productId.equalsIgnoreCase(productDetails.getProductId())) {
                    // The offer token selects which subscription offer is bought; without one no
                    // flow is launched, though the checkout event is still logged below.
                    String selectedOfferToken = getOfferToken(productDetails);
                    if (selectedOfferToken != null) {
                        ImmutableList productDetailsParamsList =
                                ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                .setProductDetails(productDetails)
                                                // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                                                // for a list of offers that are available to the user
                                                .setOfferToken(selectedOfferToken)
                                                .build()
                                );

                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();

                        // Launch the billing flow
                        BillingResult billingResponseCode = billingClient.launchBillingFlow(mActivity, billingFlowParams);
                        Log.d(TAG, "==> responseCode.getResponseCode():" + billingResponseCode.getResponseCode());
                    }

                    setFirebaseLogBeginCheckout(productDetails);
                    // Ids are unique among loaded products, so the search stops at the first
                    // match.
                    break;
                }
            }

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Picks the offer to buy, preferring the offer with id "freetrial" and falling back to the
     * first offer; returns null when the product has no subscription offers.
     */
    private String getOfferToken(ProductDetails productDetails) {
        String selectedOfferToken = null;
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
        if (subscriptionOfferDetails != null && subscriptionOfferDetails.size() > 0) {
            for (ProductDetails.SubscriptionOfferDetails subscriptionOffer : subscriptionOfferDetails) {
                if ("freetrial".equals(subscriptionOffer.getOfferId())) {
                    selectedOfferToken = subscriptionOffer.getOfferToken();
                    break;
                }
            }
            if (selectedOfferToken == null) {
                selectedOfferToken = subscriptionOfferDetails.get(0).getOfferToken();
            }
        }
        return selectedOfferToken;
    }

    /**
     * Logs the begin-checkout event with the first paid phase's price and currency; products
     * without a paid phase log nothing.
     */
    private void setFirebaseLogBeginCheckout(ProductDetails productDetails) {
        try {
            ProductDetails.PricingPhase pricingPhase = getPricingPhase(productDetails);
            if (pricingPhase != null) {
                String currency = pricingPhase.getPriceCurrencyCode();
                double price = Util.valueMillisToDouble(pricingPhase.getPriceAmountMicros());
                String productName = productDetails.getProductId();
                AnalyticsTracker.logEventBeginCheckout(mContext, productName, currency, price, appliedCoupon);
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    // Check if subscriptions are supported.
    private boolean areSubscriptionsSupported() {
        // A null client means billing never started, for instance when onCreate returned early for
        // lack of a connection.
        if (billingClient == null) {
            printLog(mActivity, "==> Billing client was null and quitting");
            return false;
        }

        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            printLog(mActivity, "==> areSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
        }

        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Sends the computed premium state and owned product ids to the server; offline it returns
     * without sending, and an unauthorized response logs the user out.
     */
    private void updatePremiumWS(boolean isPro, boolean hasLifetime, boolean hasSignature, List<String> productIds) {

        Log.d(TAG, "==> updatePremium isPremium:" + isPro + " - isLifetime:" + hasLifetime + " hasSignature:" + hasSignature);

        if (!NetworkUtil.hasInternetConnection(mContext)) {
            return;
        }

        UserWebClient userWebClient = new UserWebClient();
        userWebClient.putUpdatePremium(mContext, isPro, hasLifetime, hasSignature, productIds,
                new ICallbackRequest<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (mContext != null) {
                            AnalyticsTracker.sendEventLabelValue(mContext,
                                    "UpdatePremium",
                                    "result update premium", "success");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (mContext != null) {
                            AnalyticsTracker.sendEventLabelValue(mContext,
                                    "UpdatePremium",
                                    "result update premium", "fail");
                        }
                    }

                    @Override
                    public void onUnauthorized(int errorCode, String message) {
                        if (mContext != null) {
                            App.logout(mContext);
                        }
                    }
                });
    }

    /**
     * Checks an affiliate code with the server for logged-in users and applies it on success;
     * users without an account get the code applied without a server check.
     */
    private void getValidateAffiliateCodeWS(String affiliateCode) {
        if (mUser == null) {
            applyCoupon(affiliateCode);
            return;
        }
        // Offline the method returns silently, so the user sees no message and the coupon stays
        // unapplied.
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            return;
        }
        showLoading();

        PremiumPurchaseWebClient.getValidateAffiliateCode(mContext, affiliateCode,
                new ICallbackRequest<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (mContext != null) {
                            AnalyticsTracker.sendEventLabelValue(mContext,
                                    "EventValidateAffiliateCode",
                                    "result validate affiliate code", "success");
                        }
                        applyCoupon(affiliateCode);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // Any server error is shown as an invalid coupon, whatever the error code.
                        hideLoading();
                        showCouponDiscountMessage(true);
                    }

                    @Override
                    public void onUnauthorized(int errorCode, String message) {
                        if (mContext != null) {
                            App.logout(mContext);
                        }
                    }
                });
    }

    /**
     * Marks the coupon applied and reloads products; the flags are set before loadProductItems so
     * the reload takes its normal branch and queries the affiliate SKUs.
     */
    private void applyCoupon(String affiliateCode) {
        hideLoading();
        isCouponApplied = true;
        appliedCoupon = affiliateCode;
        showCouponDiscountMessage(false);
        // Preselects the affiliate yearly plan; if that plan was already the selected one,
        // setSelectedPlan treats this as a repeat selection and starts the purchase.
        setSelectedPlan("premium_upgrade_affiliate_yearly");
        AnalyticsTracker.sendEvent(mContext,
                FirebaseAnalytics.Event.VIEW_PROMOTION);
        loadProductItems();
    }

    /**
     * Posts the purchase record without a callback, so its result is not observed; offline the
     * record is not sent.
     */
    private void postPremiumPurchaseWS(PremiumPurchase purchase) {
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            return;
        }

        PremiumPurchaseWebClient.postCreatePremiumPurchase(mContext, purchase, null);
    }

    /**
     * Callback for product detail loads; the product query in this screen calls onComplete only
     * for OK responses.
     */
    public interface QueryProductListener {
        void onComplete(List<ProductDetails> productDetailsList);

        void onError();
    }
}
