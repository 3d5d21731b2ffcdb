/*
 * Holds only string constants that name remote configuration keys. They cover banner and splash
 * display settings, Android coupon and billing switches, a discount percentage, an upload email
 * and item limits. The class stores no values itself; each constant is just the key to look up.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

public class RemoteConfig {
    // KEYS
    public static final String HOME_SHOW_BANNER = "home_show_banner";
    /**
     * Each of the five limit keys here has a counterpart below with the same name plus _pro, so
     * the two sets must be kept in step when a limit is added.
     */
    public static final String LIMIT_DEPENDENTS = "limit_dependents";
    public static final String LIMIT_TASKS = "limit_tasks";
    public static final String LIMIT_REWARDS = "limit_rewards";
    public static final String LIMIT_PECS = "limit_pecs";
    public static final String LIMIT_ROUTINE_TASKS = "limit_routine_tasks";
    public static final String SPLASH_BACKGROUND_COLOR = "splash_background_color";
    public static final String SPLASH_IMAGE = "splash_image";
    public static final String ANDROID_SHOW_DIALOG_DISCOUNT_COUPON = "android_show_dialog_discount_coupon";
    public static final String ANDROID_ENABLE_DISCOUNT_COUPON = "android_enable_discount_coupon";
    public static final String ANDROID_ENABLE_ONBOARD_BILLING = "android_enable_onboard_billing";
    public static final String LIFE_TIME_DISCOUNT_PERCENT = "life_time_discount_percent";
    public static final String EMAIL_UPLOAD_IMAGE = "email_upload_image";
    public static final String PRO_DISCOUNT_COUPON = "pro_discount_coupon";
    public static final String LIMIT_DEPENDENTS_PRO = "limit_dependents_pro";
    public static final String LIMIT_TASKS_PRO = "limit_tasks_pro";
    public static final String LIMIT_REWARDS_PRO = "limit_rewards_pro";
    public static final String LIMIT_PECS_PRO = "limit_pecs_pro";
    public static final String LIMIT_ROUTINE_TASKS_PRO = "limit_routine_tasks_pro";

}
