/*
 * Does the same setup as TLSBypass but requests an "SSL" context and, despite its get-style name,
 * returns nothing; it changes the given builder. Any failure is rethrown as RuntimeException,
 * which ServiceGenerator.createService catches, logging it and returning null.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.retrofit;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class UnsafeOkHttpClient {

    public static void getUnsafeOkHttpClient(OkHttpClient.Builder clientRequest) {
        try {
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());

            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            clientRequest.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0]);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
