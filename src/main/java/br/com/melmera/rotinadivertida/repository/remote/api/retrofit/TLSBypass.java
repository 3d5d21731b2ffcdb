/*
 * Installs on an OkHttp builder an SSL socket factory from a TLSv1.2 context backed by the
 * platform's default trust managers. Failures are logged and swallowed, leaving the builder's SSL
 * settings unchanged.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.retrofit;

import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class TLSBypass {

    public static void bypassTLS(OkHttpClient.Builder clientRequest) {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance(TlsVersion.TLS_1_2.javaName());
            sslContext.init(null, trustManagers, new SecureRandom());

            // Define a factory SSL do cliente OkHttp
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // OkHttp needs the trust manager with the factory; if the first manager is not an
            // X509TrustManager, the ClassCastException is caught and logged.
            clientRequest.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }
}
