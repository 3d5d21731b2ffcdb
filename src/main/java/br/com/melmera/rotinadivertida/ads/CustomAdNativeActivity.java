package br.com.melmera.rotinadivertida.ads;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.billing.PricingPlansActivity;

import app.core.common.base.BaseActivity;
import app.core.common.base.UserSession;
import app.core.common.base.analytics.Analytics;
import app.core.common.base.ads.AdVideoCallbacks;
import app.core.common.base.ads.NextAnimationListener;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import d.j.b.c.a.r;
import d.j.b.c.a.s;
import d.j.b.c.a.u.k_2;
import d.j.b.c.d.r.c_2;
import d.j.b.c.g.a.cm2;
import d.j.b.c.g.a.hb;
import d.j.b.c.g.a.j5;
import d.j.b.c.g.a.lp2;
import d.j.b.c.g.a.mp2;
import d.j.b.c.g.a.nn2;
import d.j.b.c.g.a.u5;
import d.j.b.c.g.a.um2;
import d.j.b.c.g.a.vl2;
import d.j.b.c.g.a.xp2;
import d.j.b.c.g.a.z2;
import d.j.b.c.g.a.zm2;

/**
 * Full-screen native ad with close and remove-ads buttons. The buttons start hidden and are
 * animated by animateViewsIn, which runs from either listener callback.
 */
public class CustomAdNativeActivity extends BaseActivity {

    public final String tag = CustomAdNativeActivity.class.getSimpleName();

    public Activity activity = this;
    public Context context = this;

    public FrameLayout adPlaceholder;
    public RelativeLayout progressBar;
    public ImageButton closeButton;
    public Button removeAdsButton;

    public k_2 nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is only printed. The activity stays open with whatever views
        // were bound before the failure.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_custom_ad_native);
            UserSession.saveAdShownTime(context, System.currentTimeMillis());

            Analytics.logScreen(activity, "parent / custom ad");

            b.a0.x.B0(this, initializationStatus ->
                    Log.d(tag, "===> MobileAds initializationStatus: " + initializationStatus.a().toString()));

            adPlaceholder = findViewById(R.id.fl_adplaceholder);
            progressBar = findViewById(R.id.relativeLayoutProgressBar);
            closeButton = findViewById(R.id.imageButtonClose);
            removeAdsButton = findViewById(R.id.buttonRemoveAds);
            closeButton.setOnClickListener((View view) -> {
                Analytics.logEvent(context, "CustomAds", "button close ads");
                finish();
            });
            // Finishing after opening the pricing screen means Back does not return to the ad.
            removeAdsButton.setOnClickListener((View view) -> {
                Analytics.logEvent(context, "CustomAds", "button remove ads");
                Intent intent = new Intent(context, PricingPlansActivity.class);
                startActivity(intent);
                finish();
            });
            // The remove-ads button starts fully transparent so its fade starts from 0.
            removeAdsButton.setAlpha(0.0f);
            closeButton.setVisibility(View.INVISIBLE);
            loadNativeAd();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            // Every ad stored in nativeAd is assumed to be a j5, so the cast fails for any other
            // k_2.
            j5 u5Wrapper = (j5) nativeAd;
            try {
                u5Wrapper.a.destroy();
            } catch (RemoteException e) {
                c_2.K2("", e);
            }
        }
        super.onDestroy();
    }

    public final void loadNativeAd() {


        b.a0.x.t(this, "context cannot be null");
        hb mRequestedAdLoaders;
        nn2 mAdLoader;

        mRequestedAdLoaders = new hb();

        mAdLoader = (nn2) new um2(zm2.j.b, this, "YOUR_NATIVE_AD_UNIT_ID", mRequestedAdLoaders).b(this, false);

        k_2.a_2 onNewAdShortListener = new k_2.a_2() {

            @Override
            public void e(k_2 unifiedNativeAd) {
                // A newly delivered ad replaces the stored one, and the previous ad's wrapped
                // object is destroyed first.
                if (nativeAd != null) {
                    j5 previousAd = (j5) nativeAd;
                    try {
                        previousAd.a.destroy();
                    } catch (RemoteException e) {
                        c_2.K2("", e);
                    }
                }
                nativeAd = unifiedNativeAd;

                LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
                UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_unified, null);

                populateUnifiedNativeAdView(unifiedNativeAd, adView);

                // Clear the placeholder so only the newest ad view is shown.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);

                CustomAdNativeActivity.animateViewsIn(CustomAdNativeActivity.this);
            }
        };

        // Each registration on mAdLoader catches its own RemoteException and only logs it, so a
        // failed step does not stop the later steps or the load.
        try
        {
            mAdLoader.S6(new u5(onNewAdShortListener));
        }
        catch (RemoteException e) {
            c_2.Q2("Failed to add google native ad listener", e);
        }

        d.j.b.c.a.u.d_2.a_2 nativeOptionsBuilder = new d.j.b.c.a.u.d_2.a_2();
        s.a_2 mVideoOptions = new s.a_2();
        mVideoOptions.a = false;
        nativeOptionsBuilder.e =new s(mVideoOptions, null);

        try
        {
            mAdLoader.J4(new z2(nativeOptionsBuilder.a()));
        }
        catch (RemoteException e) {
            c_2.Q2("Failed to specify native ad options", e);
        }

        d.j.b.c.a.c_2 adListener = new d.j.b.c.a.c_2() {
            @Override
            public void s(int i)
            {
                CustomAdNativeActivity.animateViewsIn(CustomAdNativeActivity.this);
            }
        };
        try
        {
            mAdLoader.g1(new vl2(adListener));
        }
        catch (RemoteException e) {
            c_2.Q2("Failed to set AdListener.", e);
        }

        d.j.b.c.a.d_2 adLoader = null;
        try {
            adLoader = new d.j.b.c.a.d_2(this, mAdLoader.I5());
        }
        catch (RemoteException e) {
            c_2.K2("Failed to build AdLoader.", e); }
        lp2 requestBuilder =  new lp2();
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
        mp2 adRequest = new mp2(requestBuilder);


        try
        {
            adLoader.b.K1(cm2.a(adLoader.a, adRequest));
        }
        catch (RemoteException e) {
            c_2.K2("Failed to load ad.", e); }
    }

    /**
     * Every asset view is assigned before setNativeAd is called. Null assets are hidden rather
     * than shown empty.
     */
    void populateUnifiedNativeAdView(k_2 nativeAd, UnifiedNativeAdView adView) {

        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        j5 u5Wrapper = (j5)nativeAd;
        String headline;
        // If the remote call fails, the headline is set to null and the TextView shows empty text.
        try {
            headline = u5Wrapper.a.f();
        } catch (RemoteException e) {
            c_2.K2("", e);
            headline = null;
        }
        ((TextView) adView.getHeadlineView()).setText(headline);

        MediaView mediaView = adView.getMediaView();
        // mediaContent stays null when the ad has no media or the remote call fails.
        xp2 mediaContent = null;
        try {
            if (u5Wrapper.a.m0() != null) {
                mediaContent = new xp2(u5Wrapper.a.m0());
            }
        } catch (RemoteException e) {
            c_2.K2("", e);
        }
        mediaView.setMediaContent(mediaContent);

        if (nativeAd.b() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.b());
        }

        if (nativeAd.c() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.c());
        }

        // Unlike the other assets, a missing icon uses GONE, so it gives up its layout space
        // instead of keeping a blank slot.
        if (u5Wrapper.c == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    u5Wrapper.c.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.d() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.d());
        }

        if (nativeAd.f() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.f());
        }

        if (nativeAd.e() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.e().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        r vc = nativeAd.g();

        // Video callbacks are only registered when the ad has video content
        boolean hasVideoContent = false;
        // vc.b_4 is read under the vc.a lock, but the callback is registered after the lock is
        // released.
        synchronized (vc.a) {
            if (vc.b_4 != null) {
                hasVideoContent = true;
            }
        }
        if (hasVideoContent) {
            vc.a(new AdVideoCallbacks(this));
        }
    }

    /**
     * The remove-ads button fades in over 2000 ms. The close button's 2500 ms fade is handed to
     * NextAnimationListener rather than started here.
     */
    public static void animateViewsIn(CustomAdNativeActivity act) {
        ObjectAnimator fadeInAd = ObjectAnimator.ofFloat(act.adPlaceholder, "alpha", 0.0f, 1.0f);
        fadeInAd.setDuration(3000);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(fadeInAd);

        ObjectAnimator fadeInButton2 = ObjectAnimator.ofFloat(act.removeAdsButton, "alpha", 0.0f, 1.0f);
        fadeInButton2.setDuration(2000);

        ObjectAnimator fadeInButton = ObjectAnimator.ofFloat(act.closeButton, "alpha", 0.0f, 1.0f);
        fadeInButton.setDuration(2500);

        AnimatorSet animSet2 = new AnimatorSet();
        animSet2.play(fadeInButton);

        AnimatorSet animSet3 = new AnimatorSet();
        animSet3.play(fadeInButton2);
        animSet3.addListener(new NextAnimationListener(act, animSet2));
        animSet3.start();
    }

}
