/*
 * Holds the Play Billing product ids as string constants and groups some of them into per-type
 * lists. Callers pick either the regular set or the affiliate set through the two getters, passing
 * the billing item type.
 */
package br.com.melmera.rotinadivertida.view.billing;

import java.util.Arrays;
import java.util.List;

public final class BillingConstants {

    private BillingConstants() {
    }

    public static final String SKU_APP_PRO_FEATURES     = "app_pro_feature";
    public static final String SKU_BUY_DEPENDENT        = "one_dependent";
    public static final String SKU_FREE_TRIAL           = "freetrial";
    public static final String SKU_PREMIUM_MONTHLY      = "premium_upgrade_monthly";
    public static final String SKU_PREMIUM_SEMIANNUAL   = "premium_upgrade_semiannual";
    public static final String SKU_PREMIUM_YEARLY       = "premium_upgrade_yearly";
    public static final String SKU_PREMIUM_AFFILIATE_MONTHLY      = "premium_upgrade_affiliate_monthly";
    public static final String SKU_PREMIUM_AFFILIATE_YEARLY       = "premium_upgrade_affiliate_yearly";

    /**
     * Each getter wraps these arrays with Arrays.asList, a fixed-size view backed by the shared
     * array, so add or remove throws and set would change the array for every later call.
     */
    private static final String[] IN_APP_SKU        = { SKU_APP_PRO_FEATURES };
    private static final String[] SUBS_SKU          = { SKU_PREMIUM_MONTHLY, SKU_PREMIUM_YEARLY };
    private static final String[] SUBS_SKU_PROMO    = { SKU_PREMIUM_AFFILIATE_MONTHLY, SKU_PREMIUM_AFFILIATE_YEARLY };

    public static List<String> getSkuList(String itemType) {
        // Only the exact string "inapp" selects the in-app list; any other value, such as "subs",
        // gives monthly and yearly. A null itemType throws NullPointerException because equals is
        // called on it.
        return itemType.equals("inapp") ? Arrays.asList(IN_APP_SKU) : Arrays.asList(SUBS_SKU);
    }

    public static List<String> getSkuAffiliateList(String itemType) {
        // Same branching as getSkuList, but a non-"inapp" type returns the affiliate monthly and
        // yearly ids.
        return itemType.equals("inapp") ? Arrays.asList(IN_APP_SKU) : Arrays.asList(SUBS_SKU_PROMO);
    }
}
