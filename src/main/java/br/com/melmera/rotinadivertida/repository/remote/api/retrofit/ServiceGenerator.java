/*
 * Builds Retrofit service implementations on a freshly configured OkHttp client with logging,
 * fixed timeouts, a network interceptor that adds user headers, and on Android 7.0 or older an
 * explicitly installed SSL socket factory. Each createService call builds a new client and
 * Retrofit and keeps the latest in a static field returned by getRetrofit, which
 * ErrorUtils.parseError can use to convert error bodies.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.retrofit;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.BuildConfig;
import br.com.melmera.rotinadivertida.entity.Feeling;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.repository.remote.api.RestConstants;
import br.com.melmera.rotinadivertida.view.adapter.gson.FeelingsTypeAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    /**
     * Values are seconds; SOURCE retention keeps the annotation out of the compiled class, and
     * only the int constants are used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Timeout {

        int SHORT = 35;
        int MEDIUM = 45;
        int LONG = 60;
    }

    /**
     * Overwritten by each createService call, so it holds the most recent instance and stays null
     * until a build reaches the assignment.
     */
    private static Retrofit retrofit;

    /**
     * Any failure, such as a base URL Retrofit rejects for not ending in '/', or a
     * RuntimeException from the SSL setup, is logged and returns null, which callers must check.
     */
    public static <T> T createService(Context context, Class<T> serviceClass) {
        try {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY level logs request and response lines, headers and full bodies; debug builds only.
            interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

            OkHttpClient.Builder clientRequest = new OkHttpClient.Builder();
            clientRequest.addInterceptor(interceptor);
            clientRequest.connectTimeout(Timeout.SHORT, TimeUnit.SECONDS);
            clientRequest.readTimeout(Timeout.LONG, TimeUnit.SECONDS);
            clientRequest.writeTimeout(Timeout.LONG, TimeUnit.SECONDS);

            // As a network interceptor it runs after the logging interceptor, so the logs omit
            // these headers; the user is read on every request, so the headers follow whatever
            // App.getUser returns at send time.
            clientRequest.addNetworkInterceptor(chain -> {
                Request request = chain.request();
                User itemUser = App.getUser(context);

                Request.Builder requestBuilder = request.newBuilder();
                requestBuilder.addHeader(RestConstants.PARAM_HEADER_CONTENT_TYPE, RestConstants.PARAM_CONTENT_TYPE_JSON);

                if (itemUser != null) {
                    requestBuilder.addHeader(RestConstants.PARAM_HEADER_USER_ID, String.valueOf(itemUser.getId()));
                    requestBuilder.addHeader(RestConstants.PARAM_HEADER_AUTHORIZATION, itemUser.getToken());
                }
                Request newRequest = requestBuilder.build();
                return chain.proceed(newRequest);
            });

            // Android 7.0 and older use an explicit SSL context with the platform trust store
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                UnsafeOkHttpClient.getUnsafeOkHttpClient(clientRequest);
            }

            Log.d("ROTINADIVERTIDA", "BaseUrl: " + BuildConfig.API_BASE_URL);

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Feeling.class, new FeelingsTypeAdapter())
                    .create();

            // Retrofit asks converter factories in the order added and uses the first that handles
            // a type, so NullOrEmptyConverterFactory is consulted first, then Gson with
            // FeelingsTypeAdapter.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BuildConfig.API_BASE_URL)
                    .addConverterFactory(new NullOrEmptyConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(clientRequest.build())
                    .build();

            return retrofit.create(serviceClass);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            return null;
        }
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }

}
