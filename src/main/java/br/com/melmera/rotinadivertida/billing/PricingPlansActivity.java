/*
 * Lets a user buy a one-time pro unlock or one of three subscriptions, and records the result on
 * the stored user. A card click sets pendingSku, asks billingClient for product details of the
 * matching type, and launches the purchase flow for the chosen item. Purchase updates arrive in e
 * and pass through handlePurchase, which acknowledges unacknowledged purchases through
 * acknowledgeListener; onAcknowledgePurchase then marks the user pro, saves it and closes the
 * screen. onPurchaseFlowResult maps each product id to the isPro and hasSignature flags and
 * reports them through PremiumUpdateRequest. onCreate must finish first, because it builds
 * billingClient and sets acknowledgeListener before any click listener can fire.
 */
package br.com.melmera.rotinadivertida.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;

import app.common.core.base.BaseActivity;
import app.common.core.base.UserSession;
import app.common.core.base.api.request.PremiumUpdateRequest;
import app.common.core.base.api.request.ResponseCallback;
import app.common.core.base.billing.BillingSetupListener;
import app.common.core.base.util.Analytics;
import app.common.core.base.util.AppInitializer;
import app.common.core.base.util.NetworkUtils;

import com.google.android.material.card.MaterialCardView;

import d.b.a.a.c_2;
import d.b.a.a.f_2;
import d.b.a.a.g_2;
import d.b.a.a.h_2;
import d.b.a.a.i_2;
import d.b.a.a.j_2;
import d.b.a.a.k_2;
import d.b.a.a.u;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the plan cards and the subscriptions button. It also implements
 * i_2, so onCreate can hand this activity to the client constructor as that listener.
 */
public class PricingPlansActivity extends BaseActivity implements View.OnClickListener, i_2 {

    public final String TAG = PricingPlansActivity.class.getSimpleName();
    public MaterialCardView monthlyCard, semiannualCard, annualCard, monthlyCardOneTime;
    public TextView oneTimeTitle, oneTimeValue, oneTimeSave,monthlyTitle, monthlyValue, semiannualTitle, semiannualValue1,
            semiannualValue2, semiannualSave, annualTitle, annualValue1, annualValue2, annualSave;
    public LinearLayout badgeMonthly, badgeSemiannual, badgeAnnual, badgeOneTime;
    public TextView badgeOneTimeText;
    public Button subscriptionsButton;
    /**
     * Both fields hold this activity. context feeds analytics, the session and the client
     * constructor, and activity is the host passed when launching a purchase flow.
     */
    public Activity activity = this;
    public Context context = this;
    public ProgressBar progressBar;
    /**
     * Built only in onCreate, after the network check passes. It stays null if onCreate returns
     * early, but then no card listeners are attached either.
     */
    public c_2 billingClient;
    /**
     * Loaded from UserSession and may be null. Every write to isPro or hasSignature is guarded by
     * a null check, so purchases still complete without a stored user.
     */
    public User user;

    /**
     * These ids are compared against a purchase's b() value in onPurchaseFlowResult and against
     * item e() values in onSubscriptionDetails. A renamed product id must be changed here too, or
     * purchases of it stop updating the user.
     */
    private static final String SKU_UNLIMITED_YEARLY = "premium_upgrade_yearly";
    private static final String SKU_UNLIMITED_SEMIANNUAL = "premium_upgrade_semiannual";
    private static final String SKU_UNLIMITED_MONTHLY = "premium_upgrade_monthly";
    private static final String SKU_UNLOCK_APP_PRO_FEATURES = "app_pro_feature";

    public List<j_2> skuDetailsList = new ArrayList<>();
    public boolean subscriptionsLoaded = false;
    public boolean inappLoaded = false;
    /**
     * Overwritten on every card click and read only by analytics. After two clicks, success and
     * failure events carry the last clicked id, even if the earlier flow is the one that
     * completed.
     */
    public String pendingSku = "";

    /**
     * Assigned at the end of onCreate. handlePurchase passes it along with every acknowledgement,
     * so the acknowledgement result always lands in onAcknowledgePurchase.
     */
    public d.b.a.a.b_2 acknowledgeListener;

    @Override
    public void onBackPressed() {
        Analytics.logAction(context, "ProPricingPlans", "btn back");
        finish();
        // Must follow finish() so the slide-left animation applies to this activity's exit.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View view) {
        try {


            // Views are matched by reference against the fields bound in onCreate. A view that
            // matches none of them is ignored.
            if (view.equals(subscriptionsButton)) {

                try {

                    // Opens the store's subscription management page filtered to this app's
                    // package. Failures to start it are handled here, so a missing handler never
                    // reaches the outer catch.
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/account/subscriptions?package=br.com.melmera.rotinadivertida"
                            ));
                    startActivity(intent);
                } catch (Exception e) {
                    x.c1(e);
                }
            } else if (view.equals(monthlyCard)) {
                buySubscription(SKU_UNLIMITED_MONTHLY);
            } else if (view.equals(semiannualCard)) {
                buySubscription(SKU_UNLIMITED_SEMIANNUAL);
            } else if (view.equals(annualCard)) {
                buySubscription(SKU_UNLIMITED_YEARLY);
            } else if (view.equals(monthlyCardOneTime)) {
                buyPro();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean areSubscriptionsSupported2() {

        c_2 client = billingClient;
        // If onCreate never built a client, this logs and returns false, and buySubscription then
        // silently does nothing.
        if (client != null) {
            // subscription support depends on the client being ready and its feature flag
            d.b.a.a.d_2 clientImpl = (d.b.a.a.d_2) client;
            g_2 responseCode;
            if (!clientImpl.f()) {
                responseCode = u.l;
            } else if (clientImpl.i) {
                responseCode = u.k;
            } else {
                responseCode = u.h;
            }
            if (responseCode.a != 0) {
                Log.d(TAG, "===> " + "areSubscriptionsSupported() got an error response: " + responseCode.a);
            }

            return responseCode.a == 0;
        }
        Log.d(TAG, "===> Billing client was null and quitting");
        return false;
    }

    public final void buyPro() {


        // Recorded before the query so that analytics in the later callbacks can name the product.
        pendingSku = SKU_UNLOCK_APP_PRO_FEATURES;
        Analytics.logEvent(context, "ProPricingPlans", "purchase pro version", SKU_UNLOCK_APP_PRO_FEATURES);

        Log.d(TAG, "==> buyPro");

        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_UNLOCK_APP_PRO_FEATURES);
        List<String> skuName = new ArrayList<>(skuList);


        c_2 client = billingClient;
        k_2 params = new k_2();
        params.a = "inapp";
        params.b = skuName;

        // No support check is done here, unlike buySubscription. The reply goes to
        // onProInappDetails with a list that can hold only this one product.
        client.d(params, this::onProInappDetails);
    }


    public final void buySubscription(final String sku) {

        try {

            pendingSku = sku;
            Analytics.logEvent(context, "ProPricingPlans", "purchase pro version", sku);

            Log.d(TAG, "==> buySignature");

            // When this returns false, nothing is queried and no flow starts; only the earlier
            // analytics event and log remain.
            if (areSubscriptionsSupported2()) {

                Log.d(TAG, "==> areSubscriptionsSupported");

                // All three subscription ids are requested every time, whichever card was clicked.
                // The lambda captures sku so onSubscriptionDetails can pick the right item. For
                // example, an annual click carries "premium_upgrade_yearly", and only the returned
                // item with that e() value is launched.
                List<String> skuList = new ArrayList<>();
                skuList.add(SKU_UNLIMITED_MONTHLY);
                skuList.add(SKU_UNLIMITED_SEMIANNUAL);
                skuList.add(SKU_UNLIMITED_YEARLY);
                List<String> skuName = new ArrayList<>(skuList);


                c_2 client = billingClient;
                k_2 params = new k_2();
                params.a = "subs";
                params.b = skuName;

                client.d(params, (billingResult, itens) -> onSubscriptionDetails(sku, billingResult, itens));
            }
        } catch (Exception e) {
            x.c1(e);
        }


    }

    /**
     * Called from e for each purchase in a successful update. Only state-1 purchases that report
     * acknowledged as false are acknowledged; state-2 purchases and already acknowledged ones pass
     * through untouched.
     */
    public void handlePurchase(h_2 purchase) {
        try {

            Log.d(TAG, "==> handlePurchase");


            // a stored state of 4 maps to 2, anything else to 1
            int purchaseState = 1;
            // Trace: purchaseState 0 becomes 1 and continues, 4 becomes 2 and is skipped, and a
            // missing key defaults to 1.
            if (purchase.c.optInt("purchaseState", 1) == 4) {
                purchaseState = 2;
            }


            if (purchaseState == 1) {

                // A missing acknowledged key defaults to true, so such a purchase is never
                // acknowledged here.
                boolean acknowledged = purchase.c.optBoolean("acknowledged", true);

                if (!acknowledged) {

                    Log.d(TAG, "==> purchase.isAcknowledged");

                    String purchaseToken = purchase.a();
                    // A null token stops the acknowledgement. The exception is caught below, and
                    // no acknowledgement result arrives.
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    d.b.a.a.a_2 acknowledgePurchaseParams = new d.b.a.a.a_2();
                    acknowledgePurchaseParams.a = purchaseToken;


                    billingClient.a(acknowledgePurchaseParams, acknowledgeListener);
                }
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }


    public void onProInappDetails(g_2 billingResult, List<j_2> itens) {


        Log.d(TAG, "itens billingResult.getResponseCode():" + billingResult.a);

        // A nonzero code or a null list ends the call with only the log line. The user then sees
        // no flow and gets no message.
        if (billingResult.a == 0 && itens != null) {

            Log.d(TAG, "itens size:" + itens.size());

            // A flow is launched for every returned item. Only one id was requested, so at most
            // that product is launched.
            for (j_2 item : itens) {
                Log.d(TAG, "item:" + item.a());
                f_2.a_2 builder = new f_2.a_2();
                builder.b(item);
                f_2 retorno = builder.a();

                g_2 responseCode = billingClient.b(activity, retorno);
                Log.d(TAG, "responseCode.getResponseCode():" + responseCode.a);
            }
        }
    }

    public void onSubscriptionDetails(final String _sku, g_2 billingResult, List<j_2> itens) {


        Log.d(TAG, "==> itens billingResult.getResponseCode():" + billingResult.a);

        if (billingResult.a == 0 && itens != null) {

            Log.d(TAG, "==> itens size:" + itens.size());

            for (j_2 item : itens) {
                Log.d(TAG, "==> item title:" + item.f());
                Log.d(TAG, "==> sku:" + item.e());
                Log.d(TAG, "==> description:" + item.a());


                // Filters the three returned subscriptions down to the one captured at click time.
                // If the store omits that product, no flow starts.
                if (item.e().equals(_sku)) {
                    f_2.a_2 builder = new f_2.a_2();
                    builder.b(item);
                    f_2 retorno = builder.a();
                    g_2 responseCode = billingClient.b(activity, retorno);
                    Log.d(TAG, "==> responseCode.getResponseCode():" + responseCode.a);
                }
            }


        }
    }

    /**
     * The callback fires only when the code is 0 and the list is non-null. On failure the caller
     * hears nothing, so it cannot tell failure from a pending reply.
     */
    public void onInappQueryResult(SkuListCallback callback, g_2 billingResult, List<j_2> itens) {


        Log.d(TAG, "itens billingResult.getResponseCode():" + billingResult.a);

        if (billingResult.a == 0 && itens != null) {

            Log.d(TAG, "itens size:" + itens.size());

            for (j_2 item : itens) {
                Log.d(TAG, "item:" + item.a());
            }

            callback.onResult(itens);

        }
    }

    /**
     * Behaves the same as onInappQueryResult: items are logged and passed on only on success.
     */
    public void onSubsQueryResult(SkuListCallback callback, g_2 billingResult, List<j_2> itens) {


        Log.d(TAG, "itens billingResult.getResponseCode():" + billingResult.a);

        if (billingResult.a == 0 && itens != null) {

            Log.d(TAG, "itens size:" + itens.size());

            for (j_2 item : itens) {
                Log.d(TAG, "item:" + item.a());
            }

            callback.onResult(itens);

        }
    }

    /**
     * Receives every acknowledgement result through acknowledgeListener. On 0, the screen closes
     * even when no user is stored. Other codes, including 1, only refresh the UI. This path sets
     * isPro but leaves hasSignature and the server unchanged.
     */
    public void onAcknowledgePurchase(g_2 billingResult) {
        if (billingResult.a == 0) {
            Log.d(TAG, "===> acknowledgePurchaseResponseListener - OK");
            Log.d(TAG, "===> " + billingResult.b);
            Analytics.logEvent(context, "ProPricingPlans", "purchase pro version", pendingSku);

            if (user != null) {
                user.isPro = true;
                UserSession.saveUser(context, user);
                refreshProUi();
            }

            finish();


        } else if (billingResult.a == 1) {
            Log.d(TAG, "===> acknowledgePurchaseResponseListener - USER_CANCELED");
            refreshProUi();
        } else {
            Log.d(TAG, "===> acknowledgePurchaseResponseListener - CODE" + billingResult.a);
            refreshProUi();
        }
    }

    /**
     * list.size() is read before the code check, so a null list throws and is handled in the
     * catch. Each purchase is matched independently against all four ids.
     */
    public void onPurchaseFlowResult(int responseCode, List<h_2> list) {

        try {
            Log.d(TAG, "===> onPurchasesUpdated size:" + list.size());

            if (responseCode == 0) {

                if (list.size() > 0) {
                    for (h_2 purchase : list) {
                        Log.d(TAG, "===> purchase json: " + purchase.a);

                        Analytics.logEvent(context, "ProPricingPlans", "purchase pro version success", pendingSku);
                        Analytics.logEvent(context, "ProPricingPlansSuccess", "purchase pro version success", pendingSku);

                        // The pro unlock clears hasSignature, while the three subscriptions set
                        // it. For a list of [monthly, pro], the user ends with hasSignature false.
                        // The server is updated once per matching purchase.
                        if (purchase.b().equals(SKU_UNLOCK_APP_PRO_FEATURES)) {
                            Log.d(TAG, "===> Purchase INAPP: SKU_UNLOCK_APP_PRO_FEATURES");

                            if (user != null) {
                                user.isPro = true;
                                user.hasSignature = false;
                                UserSession.saveUser(context, user);
                                updatePremium(user.isProUser(), user.hasSignature);

                                refreshProUi();
                            }
                        }

                        if (purchase.b().equals(SKU_UNLIMITED_MONTHLY)) {
                            Log.d(TAG, "===> Purchase INAPP: SKU_UNLIMITED_MONTHLY");

                            if (user != null) {
                                user.isPro = true;
                                user.hasSignature = true;
                                UserSession.saveUser(context, user);
                                updatePremium(user.isProUser(), user.hasSignature);
                                refreshProUi();
                            }
                        }

                        if (purchase.b().equals(SKU_UNLIMITED_SEMIANNUAL)) {
                            Log.d(TAG, "===> Purchase INAPP: SKU_UNLIMITED_SEMIANNUAL");

                            if (user != null) {
                                user.isPro = true;
                                user.hasSignature = true;
                                UserSession.saveUser(context, user);
                                updatePremium(user.isProUser(), user.hasSignature);
                                refreshProUi();
                            }
                        }

                        if (purchase.b().equals(SKU_UNLIMITED_YEARLY)) {
                            Log.d(TAG, "===> Purchase INAPP: SKU_UNLIMITED_YEARLY");

                            if (user != null) {
                                user.isPro = true;
                                user.hasSignature = true;
                                UserSession.saveUser(context, user);
                                updatePremium(user.isProUser(), user.hasSignature);
                                refreshProUi();
                            }
                        }
                    }
                }
            } else {
                // Any nonzero code, including a cancellation, logs a failure event and shows the
                // failure dialog.
                Analytics.logEvent(context, "ProPricingPlans", "purchase pro version fail", pendingSku);
                Log.d(TAG, "==> purchaseFailed");
                new android.app.AlertDialog.Builder(this)
                        .setMessage(getString(R.string.purchase_msg_fail))
                        .setPositiveButton(android.R.string.ok, null)
                        .create().show();
            }


        } catch (Exception e) {
            x.c1(e);
        }

    }

    /**
     * The request runs asynchronously and its outcome goes only to analytics, so the local user is
     * not rolled back if the server call fails.
     */
    public final void updatePremium(boolean _isPro, boolean _hasSignature) {

        Log.d(TAG, "==> updatePremium isPro:" + _isPro + " hasSignature:" + _hasSignature);
        try {
            new PremiumUpdateRequest().updatePremium(this.context, _isPro, _hasSignature, new ResponseCallback() {
                @Override
                public void onSuccess(Object object) {
                    BaseResponse baseResponse = (BaseResponse) object;
                    Context context1 = context;
                    if (context1 != null) {
                        Analytics.logEvent(context1, "UpdatePremium", "result update premium", "success");
                    }
                }

                @Override
                public void onFailure(int i2, String str) {
                    Context context1 = context;
                    if (context1 != null) {
                        Analytics.logEvent(context1, "UpdatePremium", "result update premium", "fail");
                    }
                }

                @Override
                public void onSessionExpired(int i2, String str) {
                    // A session-expired reply logs the user out, even though the purchase was
                    // already saved locally.
                    Context context1 = context;
                    if (context1 != null) {
                        UserSession.logout(context1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * hasSignature is checked first, so a subscriber who is also pro takes only the first branch.
     * Both branches only log.
     */
    public final void refreshProUi() {

        Log.d(TAG, "===> updateUIPRO ");
        try {
            if (user != null) {

                if (user.hasSignature) {
                    Log.d(TAG, "===> hasSignature ");


                } else if (user.isProUser()) {
                    Log.d(TAG, "===> isPro ");


                }


            }
        } catch (Exception e) {
            x.c1(e);
        }

    }


    /**
     * The update entry point for the i_2 listener that onCreate registers. The codes are
     * interpreted as the log labels say: 0 success, 1 user cancel, 7 already owned.
     */
    @Override
    public void e(g_2 billingResult, List<h_2> purchases) {

        try {

            Log.d(TAG, "==> onPurchasesUpdated");

            // A successful update with a null list falls through to the final else and only logs
            // code 0.
            if (billingResult.a == 0 && purchases != null) {
                for (h_2 purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.a == 7) {

                Log.d(TAG, "==> ITEM_ALREADY_OWNED");

                // The literal 1 is Toast.LENGTH_LONG.
                Toast
                        .makeText(context, getString(R.string.label_item_already_owned),
                                1)
                        .show();


            } else if (billingResult.a == 1) {
                Log.d(TAG, "==> USER_CANCELED");
            } else {
                Log.d(TAG, "==> billingResult.getResponseCode():" + billingResult.a);
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricing_plans);


        AppInitializer.init(context);
        Analytics.logScreen(this, "parent / pricing plans");

        // Returns before any view binding or client setup, so with no connection the cards have no
        // listeners and no purchase path can be reached.
        if (!NetworkUtils.isConnected(context)) {
            NetworkUtils.showNoConnection(this, false, true);
            return;
        }

        // initialize the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        y(toolbar);

        user = UserSession.getUser(context);

        b.b.k.a_2 actionBar = v();
        // set back arrow on the toolbar
        actionBar.m(true);
        actionBar.q(getString(R.string.title_screen_pricing_plans));


        progressBar = findViewById(R.id.progressBarLoading);


        monthlyCard = findViewById(R.id.cardViewMonthyPlan);
        semiannualCard = findViewById(R.id.cardViewSemiannualPlan);
        annualCard = findViewById(R.id.cardViewAnnualPlan);
        monthlyCardOneTime = findViewById(R.id.cardViewOneTimeFee);

        badgeMonthly = findViewById(R.id.linearLayoutBadgeMonthy);
        badgeSemiannual = findViewById(R.id.linearLayoutBadgeSemiannual);
        badgeAnnual = findViewById(R.id.linearLayoutBadgeAnnual);
        badgeOneTime = findViewById(R.id.linearLayoutBadgeOneTime);
        badgeOneTimeText = findViewById(R.id.textViewBadgeOneTime);

        // Badges and cards all start hidden. Nothing in onCreate makes them visible again.
        badgeMonthly.setVisibility(View.GONE);
        badgeSemiannual.setVisibility(View.GONE);
        badgeAnnual.setVisibility(View.GONE);
        badgeOneTime.setVisibility(View.GONE);


        monthlyCard.setOnClickListener(this);
        semiannualCard.setOnClickListener(this);
        annualCard.setOnClickListener(this);
        monthlyCardOneTime.setOnClickListener(this);

        monthlyCard.setVisibility(View.GONE);
        semiannualCard.setVisibility(View.GONE);
        annualCard.setVisibility(View.GONE);
        monthlyCardOneTime.setVisibility(View.GONE);

        oneTimeTitle = findViewById(R.id.textViewOneTimeTitle);
        oneTimeValue = findViewById(R.id.textViewOneTimeValue);
        oneTimeSave = findViewById(R.id.textViewOneTimeSave);


        monthlyTitle = findViewById(R.id.textViewMonthyTitle);
        monthlyValue = findViewById(R.id.textViewMonthyValue1);

        semiannualTitle = findViewById(R.id.textViewSemiannualTitle);
        semiannualValue1 = findViewById(R.id.textViewSemiannualValue1);
        semiannualValue2 = findViewById(R.id.textViewSemiannualValue2);
        semiannualSave = findViewById(R.id.textViewSemiannualSave);

        annualTitle = findViewById(R.id.textViewAnnualTitle);
        annualValue1 = findViewById(R.id.textViewAnnualValue1);
        annualValue2 = findViewById(R.id.textViewAnnualValue2);
        annualSave = findViewById(R.id.textViewAnnualSave);

        subscriptionsButton = findViewById(R.id.buttonSubscriptions);
        subscriptionsButton.setOnClickListener(this);

        // Setup order matters: the client is constructed with this activity as its listener, setup
        // starts through e with a BillingSetupListener, and then acknowledgeListener is set. Any
        // exception closes the screen instead of leaving a half-built client.
        try {
            Log.d(TAG, "===> startBilling");
            Context clientContext = this.context;
            if (clientContext == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            billingClient = new d.b.a.a.d_2(null, clientContext, this);

            final BillingSetupListener _thisRef = new BillingSetupListener(this);

            this.billingClient.e(_thisRef);
            this.acknowledgeListener = this::onAcknowledgePurchase;

        } catch (Exception e) {
            x.c1(e);
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the toolbar arrow through onBackPressed, so it gets the same analytics event and
        // exit animation as the device back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * Receives product details from onInappQueryResult or onSubsQueryResult, and only on a
     * successful, non-null result.
     */
    public interface SkuListCallback {
        void onResult(List<j_2> list);
    }

}
