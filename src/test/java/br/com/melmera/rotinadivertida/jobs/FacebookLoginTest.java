/*
 * Drives the Facebook login button and answers FacebookActivity's request with a token result
 * built through the SDK's own code. The Graph API "me" call is served from a process-wide https
 * handler that returns the JSON in graphMe. The test then checks that the e-mail dialog rejects an
 * invalid address and accepts a valid one. After that, SplashActivity starts and the new user is
 * stored. graphMe is the state shared between the test thread and whatever thread the SDK uses for
 * its request.
 */
package br.com.melmera.rotinadivertida.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.AppHost;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.view.SplashActivity;
import br.com.melmera.rotinadivertida.view.login.LoginActivity;

/**
 * The served Facebook login's result is handed to onActivityResult; the app reads the
 * profile from the Graph API ("me", answered here in place of Facebook's server, which the tests
 * can't reach), asks for the e-mail the profile lacks, and an unknown account is registered (700).
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    /** What Facebook's Graph API answers for "me"; every other https call fails as offline. */
    private static volatile String graphMe;
    /**
     * URL.setURLStreamHandlerFactory may be called only once per JVM. This flag, checked under the
     * class lock, keeps later tests from calling it again.
     */
    private static boolean graphInstalled;

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        synchronized (FacebookLoginTest.class) {
            if (!graphInstalled) {
                // The factory returns null for every protocol except https, so those protocols
                // keep their default handlers.
                URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new GraphHandler() : null);
                graphInstalled = true;
            }
        }
    }

    @Test
    public void facebookProfileWithoutEmailAsksForItThenRegistersAndLogsIn() throws Exception {
        // A nanoTime-based id gives a Facebook account this app has not seen, so the login takes
        // the register path.
        String facebookId = String.valueOf(System.nanoTime());
        // The profile has no e-mail field, which is why the app asks for one.
        graphMe = "{\"id\":\"" + facebookId + "\",\"name\":\"Fabio Lima\",\"gender\":\"male\"}";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonFacebook).performClick();
        Intent facebook = shadowOf(login).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());

        // receiveResult delivers the built result to LoginActivity's onActivityResult, as if the
        // user had approved in FacebookActivity.
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK, loggedIn(facebook, facebookId));
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog askEmail = ShadowDialog.getLatestDialog();
        ((EditText) askEmail.findViewById(R.id.editTextModalEmail)).setText("not-an-email");
        askEmail.findViewById(R.id.buttonModalCreateAccount).performClick();
        assertEquals(login.getString(R.string.register_msg_invalid_email),
                ((TextInputLayout) askEmail.findViewById(R.id.textInputLayoutEmail)).getError().toString());

        // The e-mail is built from the same id, so each run registers a fresh username.
        String email = "fb" + facebookId + "@mail.example";
        ((EditText) askEmail.findViewById(R.id.editTextModalEmail)).setText(email);
        askEmail.findViewById(R.id.buttonModalCreateAccount).performClick();
        AppHost.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        User user = App.getUser(context);
        assertEquals(email, user.getUsername());
        assertEquals("Fabio Lima", user.getName());
        assertEquals(2, App.getCrystals(context));
    }

    /** The result FacebookActivity hands back after the user approved: a token for the request it was given. */
    private static Intent loggedIn(Intent facebook, String facebookId) throws Exception {
        // Reads back the login request the SDK packed into the intent. The class loader is set so
        // unparceling can find the SDK's classes.
        Bundle extras = facebook.getBundleExtra("com.facebook.LoginFragment:Request");
        extras.setClassLoader(AccessToken.class.getClassLoader());
        Parcelable request = extras.getParcelable("request");
        // The token is valid for one hour (3_600_000 ms) and grants the email and public_profile
        // permissions, with none declined or expired.
        AccessToken token = new AccessToken("fb-token-" + facebookId, FacebookSdk.getApplicationId(), facebookId,
                Arrays.asList("email", "public_profile"), Collections.emptyList(), Collections.emptyList(),
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3_600_000), new Date(), new Date());
        // createTokenResult is not public, so it is reached by reflection. Its result goes under
        // the Result key the SDK reads back.
        Class<?> result = Class.forName("com.facebook.login.LoginClient$Result");
        Method tokenResult = result.getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        return new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
    }

    private static final class GraphHandler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            // Only a graph.facebook.com path ending in /me, and only after graphMe is set, gets
            // the canned connection. Every other https URL fails with an "offline" IOException.
            if ("graph.facebook.com".equals(url.getHost()) && url.getPath().endsWith("/me") && graphMe != null)
                return new GraphConnection(url);
            throw new IOException("offline: " + url.getHost());
        }
    }

    /**
     * A connection with no network behind it. It always answers 200 with graphMe as UTF-8. Connect
     * and disconnect do nothing, written output is discarded, and the TLS queries return null
     * because no handshake happens.
     */
    private static final class GraphConnection extends HttpsURLConnection {
        GraphConnection(URL url) {
            super(url);
        }

        @Override
        public void connect() {
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public int getResponseCode() {
            return 200;
        }

        @Override
        public InputStream getInputStream() {
            return new ByteArrayInputStream(graphMe.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public OutputStream getOutputStream() {
            return new ByteArrayOutputStream();
        }

        @Override
        public String getCipherSuite() {
            return null;
        }

        @Override
        public Certificate[] getLocalCertificates() {
            return null;
        }

        @Override
        public Certificate[] getServerCertificates() {
            return null;
        }
    }
}
