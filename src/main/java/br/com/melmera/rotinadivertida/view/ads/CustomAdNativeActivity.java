/*
 * Shows one native ad full screen, records the time it was opened and reports the screen to
 * analytics. onCreate binds the layout, hides the exit buttons and calls loadNativeAd. The loader
 * either delivers an ad or reports a failure. A delivered ad is filled into a freshly inflated ad
 * layout by populateUnifiedNativeAdView and placed in the placeholder. Either outcome ends in
 * animateViewsIn, so the exit buttons appear only after the load settles, and the current ad stays
 * in nativeAd until it is replaced or the activity is destroyed.
 */
package br.com.melmera.rotinadivertida.view.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityCustomAdNativeBinding;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.billing.PricingPlansActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Full-screen native ad with close and remove-ads buttons. The buttons start hidden and are
 * animated by animateViewsIn, which runs from either listener callback.
 */
public class CustomAdNativeActivity extends BaseActivity {

    /**
     * Log tag made from the simple class name, used by the initialization callback.
     */
    public final String tag = CustomAdNativeActivity.class.getSimpleName();

    /**
     * Both fields alias this instance; the listeners and analytics calls pass them as the Activity
     * or Context argument.
     */
    public Activity activity = this;
    public Context context = this;

    /**
     * Assigned from the binding in onCreate. animateViewsIn reads these fields directly, so they
     * must be set before either loader callback runs.
     */
    public FrameLayout adPlaceholder;
    public ProgressBar progressBar;
    public ImageButton closeButton;
    public Button removeAdsButton;

    /**
     * Null until the first ad arrives. This activity owns it and destroys it when a new ad
     * replaces it or in onDestroy.
     */
    public UnifiedNativeAd nativeAd;

    private ActivityCustomAdNativeBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is only printed. The activity stays open with whatever views
        // were bound before the failure.
        try {
            super.onCreate(savedInstanceState);
            binding = ActivityCustomAdNativeBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            // Saves the current time in milliseconds as the last ad time as soon as the screen
            // opens, before any ad has loaded.
            App.setLastAdsDate(context, System.currentTimeMillis());

            AnalyticsTracker.sendScreenName(activity, "parent / custom ad");

            // Initialization is asynchronous. The callback only logs each adapter's status, and
            // loadNativeAd is called below without waiting for it.
            MobileAds.initialize(this, initializationStatus ->
                    Log.d(tag, "===> MobileAds initializationStatus: " + initializationStatus.getAdapterStatusMap().toString()));

            adPlaceholder = binding.flAdPlaceHolder;
            progressBar = binding.progressBar;
            closeButton = binding.imageButtonClose;
            removeAdsButton = binding.buttonRemoveAds;
            // Closing only ends this screen; nothing else is started.
            closeButton.setOnClickListener((View view) -> {
                AnalyticsTracker.sendEvent(context, "CustomAds", "button close ads");
                finish();
            });
            // Finishing after opening the pricing screen means Back does not return to the ad.
            removeAdsButton.setOnClickListener((View view) -> {
                AnalyticsTracker.sendEvent(context, "CustomAds", "button remove ads");
                Intent intent = new Intent(context, PricingPlansActivity.class);
                startActivity(intent);
                finish();
            });
            // The remove-ads button starts fully transparent so its fade starts from 0.
            removeAdsButton.setAlpha(0.0f);
            // INVISIBLE keeps the button's layout space. animateViewsIn makes it VISIBLE once the
            // remove-ads fade has finished.
            closeButton.setVisibility(View.INVISIBLE);
            // Called last because both loader callbacks reach the view fields through
            // animateViewsIn, and those fields are assigned above.
            loadNativeAd();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // Releases the ad's resources. The field is still null if no ad was ever delivered.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds a loader for a unified native ad with unmuted video and starts the request. The
     * result arrives later on a callback, not as a return value.
     */
    public final void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID");

        builder.forUnifiedNativeAd(unifiedNativeAd -> {
            // A newly delivered ad replaces the stored one, and the previous ad is destroyed
            // first.
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = unifiedNativeAd;

            // Inflated without a parent; it is attached to the placeholder only after its assets
            // are filled.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);

            populateUnifiedNativeAdView(unifiedNativeAd, adView);

            // Clear the placeholder so only the newest ad view is shown.
            adPlaceholder.removeAllViews();
            adPlaceholder.addView(adView);

            // Starts the button fade-ins once the new ad view is in place.
            CustomAdNativeActivity.animateViewsIn(CustomAdNativeActivity.this);
        });

        // setStartMuted(false) makes video ads begin playing with sound.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());

        // A failed load still brings in the close and remove-ads buttons.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                CustomAdNativeActivity.animateViewsIn(CustomAdNativeActivity.this);
            }
        });

        AdLoader adLoader = builder.build();
        // The request registers a test device id before it is sent.
        adLoader.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
    }

    /**
     * Every asset view is assigned before setNativeAd is called. Null assets are hidden rather
     * than shown empty.
     */
    void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // Each id must exist in the ad_unified layout. findViewById returns null for a missing id,
        // and the casts and calls below would then throw.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // The media view gets the ad's content as it is, with no change to its visibility.
        MediaView mediaView = adView.getMediaView();
        // mediaContent is null when the ad has no media.
        MediaContent mediaContent = nativeAd.getMediaContent();
        mediaView.setMediaContent(mediaContent);

        // Each optional text asset follows the same rule: null hides the view with INVISIBLE,
        // which keeps its space, and a present value is made visible and written.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // Unlike the other assets, a missing icon uses GONE, so it gives up its layout space
        // instead of keeping a blank slot.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // getStarRating returns a Double, which is narrowed for the RatingBar; a rating of 4.5
        // becomes 4.5f.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Binds the ad only after every registered view holds its final content.
        adView.setNativeAd(nativeAd);

        // The controller's hasVideoContent reports whether the ad's media is a video.
        VideoController vc = nativeAd.getVideoController();

        // Video callbacks are only registered when the ad has video content
        if (vc.hasVideoContent()) {
            // The anonymous callbacks override no methods, so each lifecycle event gets the
            // adapter's default handling.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {});
        }
    }

    /**
     * The remove-ads button fades in over 2000 ms. The close button is shown and its 2500 ms fade
     * started only when that fade ends.
     */
    public static void animateViewsIn(CustomAdNativeActivity act) {
        ObjectAnimator fadeInAd = ObjectAnimator.ofFloat(act.adPlaceholder, "alpha", 0.0f, 1.0f);
        fadeInAd.setDuration(3000);

        AnimatorSet adAnimSet = new AnimatorSet();
        adAnimSet.play(fadeInAd);

        // Each fade runs alpha from 0 to 1, so a run starts fully transparent whatever the view's
        // current alpha is.
        ObjectAnimator fadeInRemoveAds = ObjectAnimator.ofFloat(act.removeAdsButton, "alpha", 0.0f, 1.0f);
        fadeInRemoveAds.setDuration(2000);

        ObjectAnimator fadeInClose = ObjectAnimator.ofFloat(act.closeButton, "alpha", 0.0f, 1.0f);
        fadeInClose.setDuration(2500);

        AnimatorSet closeAnimSet = new AnimatorSet();
        closeAnimSet.play(fadeInClose);

        AnimatorSet removeAdsAnimSet = new AnimatorSet();
        removeAdsAnimSet.play(fadeInRemoveAds);
        // Chaining through the end listener, rather than playing both sets together, makes the
        // close button appear about 2000 ms after the call and become fully opaque at about 4500
        // ms.
        removeAdsAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                act.closeButton.setVisibility(View.VISIBLE);
                closeAnimSet.start();
            }
        });
        removeAdsAnimSet.start();
    }

}
