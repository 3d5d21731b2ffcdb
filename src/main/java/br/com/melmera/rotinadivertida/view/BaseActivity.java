/*
 * Base for the app's activities that applies the chosen locale to every screen's context and
 * shares one rewarded AdMob ad among them. loadRewardedAd fills the static rewardedAd slot.
 * showReward consumes that ad, credits the reward and immediately starts loading the next one.
 * rewardCancelDialog offers the pricing-plans screen as an alternative to watching ads. Subclasses
 * also get a logging helper and navigation to MainActivity.
 */
package br.com.melmera.rotinadivertida.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.LocaleHelper;
import br.com.melmera.rotinadivertida.view.billing.PricingPlansActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public abstract class BaseActivity extends AppCompatActivity {

    private final String TAG = getClass().getSimpleName();
    /**
     * Static, so one loaded ad is shared by all activities; null means none is ready, which both
     * triggers loading and routes showReward to its fallback branch.
     */
    public static RewardedAd rewardedAd;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context here, before the activity is set up, makes its resources
        // resolve in the locale returned by LocaleHelper.
        super.attachBaseContext(LocaleHelper.changeAppLocale(base));
    }

    public static void printLog(Context context, String message) {
        // The log tag comes from the context's runtime class, so each caller logs under its own
        // name.
        Log.d(context.getClass().getSimpleName(), "==> " + message);
    }

    public void rewardCancelDialog(Activity activity) {
        try {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getText(R.string.label_help_free_ads))
                    .setMessage(activity.getText(R.string.reward_cancel_info))
                    .setPositiveButton(activity.getText(R.string.buy), (dialog, which) -> {
                        goToPricingPlans(activity);
                    })
                    .setNegativeButton(activity.getText(R.string.btn_close), (dialog, which) -> dialog.dismiss())
                    .show();
        } catch (Exception ex) {
            // Failures while building or showing the dialog are reported instead of thrown.
            CrashlyticsUtil.logException(ex);
        }

    }

    private void goToPricingPlans(Activity activity) {
        Intent intent = new Intent(activity, PricingPlansActivity.class);
        // The Intent uses the passed activity as its context, but it is started from this
        // activity.
        startActivity(intent);
    }

    /**
     * Admob rewarded
     */
    public void loadRewardedAd(Activity activity) {
        // Skipping the load while an ad is cached keeps a ready ad from being replaced; a load
        // already in flight is not tracked, so two calls before onAdLoaded start two loads.
        if (rewardedAd == null) {
            RewardedAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                    new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            Log.d(TAG, "==> onAdLoaded");
                            rewardedAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(TAG, "==> onAdFailedToLoad: " + loadAdError.getMessage());
                            rewardedAd = null;
                        }
                    });
        }
    }

    public void showReward(Activity activity, RewardCallBack rewardCallBack) {
        if (rewardedAd != null) {
            // The callbacks are set before show so that dismissal and failure are observed; both
            // clear the slot, since a rewarded ad is shown only once, and both start loading the
            // next one.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(TAG, "==> onAdShowedFullScreenContent");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.d(TAG, "==> onAdFailedToShowFullScreenContent");
                    rewardedAd = null;
                    loadRewardedAd(activity);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d(TAG, "==> onAdDismissedFullScreenContent");
                    rewardedAd = null;
                    loadRewardedAd(activity);
                    // onSuccess fires on dismissal, whether or not a reward was earned.
                    rewardCallBack.onSuccess();
                }
            });

            rewardedAd.show(activity, rewardItem -> {
                // Handle the reward.
                Log.d(TAG, "==> The user earned the reward.");
                int rewardAmount = rewardItem.getAmount();
                String rewardType = rewardItem.getType();
                Log.d(TAG, "==> rewardAmount: " + rewardAmount);
                Log.d(TAG, "==> rewardType: " + rewardType);
                // Earning the reward records the current time as the last ad date and adds one
                // crystal.
                App.setLastAdsDate(activity, System.currentTimeMillis());
                App.addCrystal(activity, 1L);
            });
        } else {
            Log.d(TAG, "==> The rewarded ad wasn't loaded yet.");
            loadRewardedAd(activity);
            // Even without an ad to show, the user is credited one crystal before the caller is
            // told of the error.
            App.addCrystal(activity, 1L);
            rewardCallBack.onError("An\u00fancio ainda n\u00e3o carregado.");
        }
    }

    public interface RewardCallBack {
        void onSuccess();

        void onError(String error);
    }

    /**
     * Screen navigation
     */
    public void goToMainAdmin(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        // Passing 0 for both animations opens MainActivity without a transition.
        overridePendingTransition(0, 0);
    }

}
