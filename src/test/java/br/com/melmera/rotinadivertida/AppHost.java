package br.com.melmera.rotinadivertida;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * What a device has around the app and Robolectric leaves out: the content providers of the
 * manifest (Firebase, WorkManager, Picasso, Facebook start from theirs), and the replacement API
 * server that BuildConfig.API_BASE_URL points at (system property api.base.url, set in pom.xml).
 */
public final class AppHost {

    private static ApiServer server;

    private AppHost() {
    }

    public static ApiServer start() throws Exception {
        if (server == null) {
            try {
                server = ApiServer.start(Integer.getInteger("api.port", 8089));
                System.getProperties().put(ApiServer.class.getName(), server);
            } catch (java.net.BindException startedInAnotherSandbox) {
                // A test class with its own shadows runs in another Robolectric sandbox (class
                // loader) of this JVM; the server that sandbox started already listens on the port.
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            try {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                        .create(provider);
            } catch (IllegalStateException startedByAnEarlierTest) {
                // Process-wide libraries (FirebaseApp, WorkManager) stay started for the whole JVM.
            }
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds (web calls answer on their own threads and
     * post their callbacks to the main looper), or fails after thirty seconds.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in 30 s");
    }
}
