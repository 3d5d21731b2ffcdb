/*
 * Shows a banner ad inside this activity's container. Creation records the current time as the
 * ad-shown time, then posts work to the container that builds the ad view, sizes it to the
 * container width in density-independent pixels, and sends a request. The pause, resume and
 * destroy callbacks pass through to the ad view only once it exists.
 */
package br.com.melmera.rotinadivertida.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import b.b.k.h_2;

import br.com.melmera.rotinadivertida.R;

import app.core.common.base.UserSession;

import d.j.b.c.a.e_2;
import d.j.b.c.a.f_2;

public class CustomAdActivity extends h_2 {

    public final String tag = CustomAdActivity.class.getSimpleName();
    public Context context = this;

    public FrameLayout adContainer;
    /**
     * Stays null until the posted runnable runs, which is why every lifecycle method checks it
     * first.
     */
    public d.j.b.c.a.h_2 adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ad);
        UserSession.saveAdShownTime(context, System.currentTimeMillis());
        b.a0.x.B0(this, initializationStatus ->
                Log.d(tag, "===> MobileAds initializationStatus: " + initializationStatus.a().toString()));
        adContainer = findViewById(R.id.ad_view_container);
        // Posting runs after the container is laid out, so getWidth can return its measured width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                Log.d(tag, "===> loadBanner");
                adView = new d.j.b.c.a.h_2(CustomAdActivity.this);
                adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

                adContainer.removeAllViews();
                adContainer.addView(adView);

                Log.d(tag, "===> getAdSize");
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;

                float adWidthPixels = adContainer.getWidth();

                // A width of zero means no layout size yet, so the full screen width is used
                // instead.
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }

                // Converts pixels to dp, e.g. 1080 px at density 3.0 gives 360.
                int adWidth = (int) (adWidthPixels / density);
                f_2 adSize = f_2.a(CustomAdActivity.this, adWidth);
                adView.setAdSize(adSize);
                e_2.a_2 builder = new e_2.a_2();
                e_2 adRequest = new e_2(builder);
                adView.b(adRequest);
            }
        });

    }

    @Override
    public void onDestroy() {
        // The activity can be destroyed before the posted runnable has created the view.
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.d();
        }
    }
}
