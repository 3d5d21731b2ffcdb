/*
 * Runs the premium purchase, restore, lapse and coupon flows against PaidStore, which the
 * ShadowBillingBuilder shadow returns from BillingClient.Builder.build(). PaidStore answers
 * synchronously: product queries list four subscriptions, subscription purchase queries return the
 * static owned list, and a billing flow reports its first product as bought through the listener
 * taken from the builder. The server side is checked by reading, through reflection, the ApiServer
 * instance kept in system properties. owned is shared static state and is cleared in setUp; the
 * remote config defaults that the coupon test changes are reset in tearDown.
 */
package br.com.melmera.rotinadivertida.jobs;

import static br.com.melmera.rotinadivertida.jobs.Screens.open;
import static br.com.melmera.rotinadivertida.jobs.Screens.registerParent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.AppHost;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.view.MainActivity;
import br.com.melmera.rotinadivertida.view.billing.PricingPlansActivity;

/**
 * Premium plans and coupons with a store that answers: the billing client that PricingPlansActivity and
 * MainActivity build is replaced here, in the tests only, by {@link PaidStore}, a Play store
 * that sells the four subscriptions and answers every purchase as paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PremiumPurchaseTest.ShadowBillingBuilder.class)
public class PremiumPurchaseTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // owned is static and would otherwise carry purchases from one test into the next.
        PaidStore.owned.clear();
    }

    @After
    public void tearDown() throws Exception {
        // Puts back the XML defaults, which the coupon test overrides, and waits for the task, so
        // later tests start with the usual flags.
        com.google.android.gms.tasks.Task<Void> reset = FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        AppHost.waitUntil(reset::isComplete);
    }

    /** The Pro entry opens the plans; buying the yearly plan posts it to the server and makes the user premium. */
    @Test
    public void purchasePostsToServerAndMakesUserPremium() throws Exception {
        registerParent("buyer");
        // A newly registered parent must start out free.
        assertFalse(App.getUser(app).isPremium(app));
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.linearLayoutPro).performClick();
        // startedPlans searches the started intents, since MainActivity may have started other
        // screens before the plans.
        PricingPlansActivity pricing = startedPlans(main);
        // The price $39.99 comes from PaidStore's yearly product, followed by " / " and the
        // lower-cased year label.
        assertEquals("$39.99 / " + pricing.getString(R.string.label_year).toLowerCase(),
                ((TextView) pricing.findViewById(R.id.textViewAnnualValue)).getText().toString());

        // Get premium buys the yearly plan, and launchBillingFlow reports it at once; the wait is
        // for the server's purchase list to reach one entry.
        pricing.findViewById(R.id.buttonGetPremium).performClick();
        AppHost.waitUntil(() -> purchasesOnServer().size() == 1);
        JsonObject posted = purchasesOnServer().get(0);
        assertEquals("premium_upgrade_yearly", posted.get("productId").getAsString());
        // The posted purchase must carry the product id and the signed-in user's id.
        assertEquals(App.getUser(app).getId(), posted.get("userId").getAsInt());
        assertTrue(App.isPro(app));
        assertTrue(App.getUser(app).isPremium(app));
        assertTrue(pricing.isFinishing());
    }

    /** On MainActivity's start a subscription the store still holds is restored, locally and on the server. */
    @Test
    public void mainRestoresAnOwnedSubscription() throws Exception {
        registerParent("restore");
        // The monthly purchase is in owned before MainActivity opens, so the purchase query
        // MainActivity makes on start finds it.
        PaidStore.owned.add(PaidStore.purchase("premium_upgrade_monthly"));
        open(MainActivity.class);
        AppHost.waitUntil(() -> App.getUser(app).isPremium(app));
        assertTrue(App.getUser(app).hasSignature());
        int id = App.getUser(app).getId();
        // The server's user record is read from its users map; pro must become true and
        // hasSignature must be true.
        AppHost.waitUntil(() -> userOnServer(id).get("pro").getAsBoolean());
        assertTrue(userOnServer(id).get("hasSignature").getAsBoolean());
    }

    /** Rule of the purchase check: once the store no longer holds the subscription, the next start makes the user free again, here and on the server. */
    @Test
    public void lapsedSubscriptionMakesTheUserFreeAgain() throws Exception {
        registerParent("lapsed");
        PaidStore.owned.add(PaidStore.purchase("premium_upgrade_yearly"));
        open(MainActivity.class);
        AppHost.waitUntil(() -> App.getUser(app).isPremium(app));
        int id = App.getUser(app).getId();
        AppHost.waitUntil(() -> userOnServer(id).get("pro").getAsBoolean());

        // Emptying owned stands for the store no longer holding the subscription, and the next
        // start of MainActivity must revert the user both locally and on the server.
        PaidStore.owned.clear();
        open(MainActivity.class);
        AppHost.waitUntil(() -> !App.getUser(app).isPremium(app));
        assertFalse(App.getUser(app).hasSignature());
        AppHost.waitUntil(() -> !userOnServer(id).get("pro").getAsBoolean());
    }

    /** The server refuses an unknown coupon and accepts a valid one, which shows the affiliate plans. */
    @Test
    public void couponIsValidatedByTheServer() throws Exception {
        registerParent("coupon");
        // Turns the coupon field on through a remote config default; tearDown restores the XML
        // defaults.
        com.google.android.gms.tasks.Task<Void> enable = FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("android_enable_discount_coupon", true));
        AppHost.waitUntil(enable::isComplete);
        PricingPlansActivity pricing = Robolectric.buildActivity(PricingPlansActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, pricing.findViewById(R.id.linearLayoutDiscountCoupon).getVisibility());
        EditText coupon = pricing.findViewById(R.id.editTextCoupon);
        TextView message = pricing.findViewById(R.id.textViewDiscountCouponMessage);

        // An unknown coupon must make the message visible with the invalid text and leave the
        // affiliate plans hidden.
        coupon.setText("NOPE99");
        pricing.findViewById(R.id.buttonCouponApply).performClick();
        AppHost.waitUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(pricing.getString(R.string.label_discount_coupon_invalid), message.getText().toString());
        assertEquals(View.GONE, pricing.findViewById(R.id.linearLayoutAffiliateSignatures).getVisibility());

        // The server must accept "amigo10". The applied text then shows, the affiliate plans
        // replace the regular ones, and the yearly affiliate price is $29.99.
        coupon.setText("amigo10");
        pricing.findViewById(R.id.buttonCouponApply).performClick();
        AppHost.waitUntil(() -> pricing.getString(R.string.label_discount_coupon_applied).equals(message.getText().toString()));
        AppHost.waitUntil(() -> pricing.findViewById(R.id.linearLayoutAffiliateSignatures).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pricing.findViewById(R.id.linearLayoutSignatures).getVisibility());
        assertEquals("$29.99 / " + pricing.getString(R.string.label_year).toLowerCase(),
                ((TextView) pricing.findViewById(R.id.textViewAffiliateAnnualValue)).getText().toString());
    }

    // ---- helpers

    private PricingPlansActivity startedPlans(Activity from) {
        // Drains started intents until one targets PricingPlansActivity, discarding the others,
        // then builds that activity and idles the looper; it throws if none matches.
        for (Intent started = shadowOf(from).getNextStartedActivity(); started != null; started = shadowOf(from).getNextStartedActivity()) {
            if (PricingPlansActivity.class.getName().equals(started.getComponent().getClassName())) {
                PricingPlansActivity plans = Robolectric.buildActivity(PricingPlansActivity.class, started).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                return plans;
            }
        }
        throw new AssertionError("the plans were not opened");
    }

    private List<JsonObject> purchasesOnServer() {
        List<JsonObject> purchases = new ArrayList<>();
        // Each stored purchase is turned into JSON through its toString, so the server's stored
        // objects must print as JSON.
        for (Object purchase : (List<?>) storeField("purchases")) purchases.add(JsonParser.parseString(purchase.toString()).getAsJsonObject());
        return purchases;
    }

    private JsonObject userOnServer(int id) {
        // The users map is looked up with the id boxed as an Integer.
        return JsonParser.parseString(((Map<?, ?>) storeField("users")).get(id).toString()).getAsJsonObject();
    }

    /** The replacement server keeps what was posted in memory; these two reads look at it. */
    private Object storeField(String name) {
        try {
            // The running server is taken from system properties under the ApiServer class name;
            // its private field "store" holds the object whose field is named by the argument.
            Object running = System.getProperties().get(ApiServer.class.getName());
            Field store = running.getClass().getDeclaredField("store");
            store.setAccessible(true);
            Object data = store.get(running);
            Field field = data.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(data);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test.
            throw new AssertionError(e);
        }
    }

    /** Makes BillingClient.newBuilder(…).build() hand out the paid store. */
    @Implements(value = BillingClient.Builder.class, isInAndroidSdk = false)
    public static class ShadowBillingBuilder {
        @RealObject
        private BillingClient.Builder builder;

        @Implementation
        protected BillingClient build() throws ReflectiveOperationException {
            // The builder's field zzd is read and cast to PurchasesUpdatedListener, so the store
            // reports purchases to the listener the caller registered.
            Field listener = BillingClient.Builder.class.getDeclaredField("zzd");
            listener.setAccessible(true);
            return new PaidStore((PurchasesUpdatedListener) listener.get(builder));
        }
    }

    /** A Play store that answers at once: four subscriptions on sale, every purchase paid. */
    static class PaidStore extends BillingClient {
        /**
         * The purchases that queryPurchasesAsync reports for subscriptions; tests add to it and
         * clear it.
         */
        static final List<Purchase> owned = new ArrayList<>();
        private final PurchasesUpdatedListener listener;

        PaidStore(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        static BillingResult ok() {
            return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
        }

        /**
         * Each call stamps purchaseTime with the current time. The order id and token are built
         * from the product id, so premium_upgrade_monthly gives token-premium_upgrade_monthly.
         */
        static Purchase purchase(String productId) {
            try {
                return new Purchase("{\"orderId\":\"GPA.13-" + productId + "\",\"packageName\":\"br.com.melmera.rotinadivertida\","
                        + "\"productId\":\"" + productId + "\",\"purchaseTime\":" + System.currentTimeMillis() + ",\"purchaseState\":0,"
                        + "\"purchaseToken\":\"token-" + productId + "\",\"quantity\":1,\"autoRenewing\":true,\"acknowledged\":false}", "signature");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        /**
         * ProductDetails is built through its private String constructor from JSON with one offer
         * and one pricing phase. Prices are in micros, so 39_990_000 goes with "$39.99", and
         * formattedPrice is the text the plans screen shows.
         */
        static ProductDetails product(String productId, long micros, String price, String period) throws Exception {
            Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            return constructor.newInstance("{\"productId\":\"" + productId + "\",\"type\":\"subs\",\"title\":\"Premium\",\"name\":\"Premium\","
                    + "\"description\":\"Premium\",\"skuDetailsToken\":\"details-" + productId + "\",\"subscriptionOfferDetails\":[{"
                    + "\"offerIdToken\":\"offer-" + productId + "\",\"basePlanId\":\"base\",\"offerTags\":[],\"pricingPhases\":[{"
                    + "\"priceAmountMicros\":" + micros + ",\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"" + price + "\","
                    + "\"billingPeriod\":\"" + period + "\",\"recurrenceMode\":1,\"billingCycleCount\":0}]}]}");
        }

        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            // Reports a successful setup on the calling thread before startConnection returns.
            stateListener.onBillingSetupFinished(ok());
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public int getConnectionState() {
            return ConnectionState.CONNECTED;
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            return ok();
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
            // params.zza() is compared with SUBS. Subscriptions get a copy of owned, so later
            // changes to owned do not alter a list already handed out; any other type gets an
            // empty list.
            responseListener.onQueryPurchasesResponse(ok(), ProductType.SUBS.equals(params.zza()) ? new ArrayList<>(owned) : new ArrayList<>());
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
            try {
                List<ProductDetails> details = new ArrayList<>();
                // The same four products are returned whatever the query asks for.
                details.add(product("premium_upgrade_monthly", 4_990_000L, "$4.99", "P1M"));
                details.add(product("premium_upgrade_yearly", 39_990_000L, "$39.99", "P1Y"));
                details.add(product("premium_upgrade_affiliate_monthly", 3_990_000L, "$3.99", "P1M"));
                details.add(product("premium_upgrade_affiliate_yearly", 29_990_000L, "$29.99", "P1Y"));
                responseListener.onProductDetailsResponse(ok(), details);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // Only the first product in the params is bought, and the purchase is reported through
            // the listener before launchBillingFlow returns.
            BillingFlowParams.ProductDetailsParams bought = (BillingFlowParams.ProductDetailsParams) params.zzf().get(0);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase(bought.zza().getProductId()));
            listener.onPurchasesUpdated(ok(), purchases);
            return ok();
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
            // Every acknowledgement succeeds at once.
            responseListener.onAcknowledgePurchaseResponse(ok());
        }

        /**
         * This method and the consume, price change, history and SKU methods below do nothing and
         * never call their listeners.
         */
        @Override
        public void endConnection() {
        }

        @Override
        public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener responseListener) {
            return ok();
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        }

        @Override
        public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener confirmationListener) {
        }

        @Override
        public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener responseListener) {
        }

        @Override
        public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener responseListener) {
        }

        @Override
        public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
            // The string overload forwards to the params overload, so both read owned.
            queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), responseListener);
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        }
    }
}
