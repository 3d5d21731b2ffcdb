/*
 * Fetches the sync data set for the current language, and optionally for one dependent, reporting
 * the outcome asynchronously to an ICallbackRequest handler. getSyncData builds a string query
 * map, enqueues the Retrofit call and returns at once. The answer is sorted into onSuccess,
 * onError or onUnauthorized, first by HTTP code and then by the status code inside the body.
 * Exceptions are logged through CrashlyticsUtil and then reported as errors.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import br.com.melmera.rotinadivertida.BuildConfig;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.LocaleHelper;
import br.com.melmera.rotinadivertida.repository.remote.api.RestConstants;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.IRetrofitServiceApi;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.ServiceGenerator;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncDataWebClient {

    private final static String TAG = SyncDataWebClient.class.getSimpleName();

    /**
     * Sends language, an optional dependentId and the app's version code as query parameters; the
     * result arrives only through the handler.
     */
    public static void getSyncData(final Context context, int dependentId, final ICallbackRequest<BaseResponse> handler) {

        try {

            IRetrofitServiceApi webservice = ServiceGenerator.createService(context, IRetrofitServiceApi.class);
            Map<String, String> params = new HashMap<>();
            // The language is read from the context through LocaleHelper on every call.
            params.put("language", LocaleHelper.getLanguage(context));

            // Only a positive id is sent: dependentId 5 becomes the string "5", while 0 leaves the
            // key out.
            if(dependentId>0)
                params.put("dependentId", dependentId+"");

            // The version code is added in its own try block, so a failure here is logged and the
            // request still goes out without that key.
            try {
                params.put("versionCode", String.valueOf(BuildConfig.VERSION_CODE));
            } catch (Exception ex) {
                CrashlyticsUtil.logException(ex);
            }

            Call<BaseResponse> call = webservice.getSyncData(params);

            // Asynchronous: getSyncData returns before either callback runs.
            call.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {
                        if (response.isSuccessful()) {

                            BaseResponse baseResponse = response.body();

                            if(baseResponse!=null){
                                // Success needs both a 2xx HTTP code and a body status equal to
                                // CODE_SUCCESS; a 2xx with any other body status gives onError
                                // with the server's code and message.
                                if (baseResponse.getStatusCode() == RestConstants.CODE_SUCCESS)
                                    handler.onSuccess(baseResponse);
                                else
                                    handler.onError(baseResponse.getStatusCode(),baseResponse.getMessage());
                            }
                            else
                                handler.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));

                        } else {

                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());

                            String message = context.getString(R.string.rest_msg_fail_call_service);

                            // An unauthorized HTTP code goes to onUnauthorized; every other
                            // non-2xx code goes to onError with a generic failure string.
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                message = context.getString(R.string.rest_msg_unauthorized);
                                handler.onUnauthorized(response.code(), message);
                            }
                            else
                                handler.onError(response.code(), message);
                        }
                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                        handler.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Network-level failures have no HTTP code and are reported with 500 and the
                    // throwable's message.
                    handler.onError(500, t.getMessage());
                }
            });

        } catch (Exception e) {
            // Errors during setup are reported synchronously, before getSyncData returns.
            CrashlyticsUtil.logException(e);
            handler.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }
}
