/*
 * Sets up process-wide services when the application starts. onCreate first installs or updates
 * the Play Services security provider and prepares a TLS context, then initializes Mobile Ads,
 * OneSignal push with its notification-opened handler, and Clarity. attachBaseContext runs before
 * onCreate and passes the context returned by LocaleHelper.changeAppLocale to super in place of
 * the raw one. Failures are logged through CrashlyticsUtil instead of being thrown, so startup
 * continues.
 */
package br.com.melmera.rotinadivertida;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.LocaleHelper;
import br.com.melmera.rotinadivertida.push.OneSignalNotificationOpenedHandler;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.microsoft.clarity.Clarity;
import com.microsoft.clarity.ClarityConfig;
import com.microsoft.clarity.models.LogLevel;
import com.onesignal.OneSignal;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class MainApplication extends MultiDexApplication {

    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    private static final String CLARITY_PROJECT_ID = "YOUR_CLARITY_PROJECT_ID";
    /**
     * Instance field taken from the runtime class name, used as the log tag in the ads callback.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // The inner try keeps a provider or TLS failure from reaching the outer catch, so the
            // SDK setup below still runs.
            try {
                ProviderInstaller.installIfNeeded(getApplicationContext());

                SSLContext ctx;

                // API 29 and above try TLSv1.3 first and fall back to TLSv1.2 if that algorithm is
                // missing; older levels go straight to TLSv1.2.
                if (Build.VERSION.SDK_INT >= 29) {
                    try {
                        ctx = SSLContext.getInstance("TLSv1.3");
                    } catch (NoSuchAlgorithmException e) {
                        ctx = SSLContext.getInstance("TLSv1.2");
                    }
                } else {
                    ctx = SSLContext.getInstance("TLSv1.2");
                }

                // Null arguments make init use the default key managers, trust managers and random
                // source.
                ctx.init(null, null, null);
                ctx.createSSLEngine();

            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException | NoSuchAlgorithmException | KeyManagementException e) {
                CrashlyticsUtil.logException(e);
            }

            MobileAds.initialize(this, initializationStatus -> Log.d(TAG, "==> MobileAds initializationStatus"));

            OneSignal.initWithContext(this);
            OneSignal.setAppId(ONESIGNAL_APP_ID);
            OneSignal.setNotificationOpenedHandler(new OneSignalNotificationOpenedHandler(getApplicationContext()));

            ClarityConfig clarityConfig = new ClarityConfig(CLARITY_PROJECT_ID);
            clarityConfig.setLogLevel(LogLevel.None);

            Clarity.initialize(this, clarityConfig);

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.changeAppLocale(base));
    }
}
