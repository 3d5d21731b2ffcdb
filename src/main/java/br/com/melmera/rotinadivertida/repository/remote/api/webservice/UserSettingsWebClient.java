/*
 * Loads and updates the current user's settings on the remote service, reporting results
 * asynchronously to an ICallbackRequest handler. Both methods build a new service, enqueue a
 * single Retrofit call and return immediately. Answers are sorted the same way in both: a 2xx body
 * with status CODE_SUCCESS goes to onSuccess, other body codes or a null body go to onError, and
 * an unauthorized HTTP code goes to onUnauthorized. Exceptions and transport failures are logged
 * through CrashlyticsUtil and then reported to onError.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.UserSettings;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.repository.remote.api.RestConstants;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.IRetrofitServiceApi;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.ServiceGenerator;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserSettingsWebClient {

    /**
     * Log tag from the class name, used by the parameter log in getUserSettings.
     */
    private final static String TAG = UserSettingsWebClient.class.getSimpleName();

    /**
     * Requests the settings without arguments; the result reaches the caller only through the
     * handler.
     */
    public static void getUserSettings(final Context context, final ICallbackRequest<BaseResponse> handler) {
        try {

            IRetrofitServiceApi webservice = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            HashMap params = new HashMap<>();

            Log.i(TAG, "Params: " + params);

            // getUserSettings takes no parameters, so the map logged above is not part of the
            // request.
            Call<BaseResponse> call = webservice.getUserSettings();

            // Asynchronous: getUserSettings returns before the response is handled.
            call.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {
                        if (response.isSuccessful()) {

                            BaseResponse baseResponse = response.body();

                            if (baseResponse != null) {
                                // A 2xx answer succeeds only when the body status equals
                                // CODE_SUCCESS; otherwise the server's code and message go to
                                // onError, and a null body gives CODE_APP_ERROR.
                                if (baseResponse.getStatusCode() == RestConstants.CODE_SUCCESS)
                                    handler.onSuccess(baseResponse);
                                else
                                    handler.onError(baseResponse.getStatusCode(), baseResponse.getMessage());
                            } else
                                handler.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));

                        } else {

                            ResponseBody errorBody = response.errorBody();
                            // The error body is consumed by string() and is logged under a fixed
                            // tag, not TAG.
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());

                            String message = context.getString(R.string.rest_msg_fail_call_service);

                            // Only the unauthorized code goes to onUnauthorized, with its own
                            // message; every other non-2xx code uses the generic failure string.
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                message = context.getString(R.string.rest_msg_unauthorized);
                                handler.onUnauthorized(response.code(), message);
                            }
                        else
                                handler.onError(response.code(), message);
                        }
                    } catch (Exception e) {
                        // Exceptions during response handling, including an IOException from
                        // reading the error body, become CODE_APP_ERROR.
                        CrashlyticsUtil.logException(e);
                        handler.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Transport failures carry no HTTP code and are reported as 500 with the
                    // throwable's message.
                    handler.onError(500, t.getMessage());
                }
            });

        } catch (Exception e) {
            // Errors while building the service or the call are reported synchronously, and no
            // request is sent.
            CrashlyticsUtil.logException(e);
            handler.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

    /**
     * Sends the whole UserSettings object to putUpdateUserSettings and reports the outcome through
     * the handler.
     */
    public static void putUpdateUserSettingsFeeling(final Context context, UserSettings userSettings, final ICallbackRequest<BaseResponse> handler) {
        try {

            IRetrofitServiceApi webservice = ServiceGenerator.createService(context, IRetrofitServiceApi.class);
            // The object is passed as is; how it is serialized depends on the service interface
            // and the converter that ServiceGenerator configures.
            Call<BaseResponse> call = webservice.putUpdateUserSettings(userSettings);

            call.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {
                        if (response.isSuccessful()) {

                            BaseResponse baseResponse = response.body();

                            if (baseResponse != null) {
                                // An update is confirmed only by body status CODE_SUCCESS; any
                                // other status goes to onError with the server's message.
                                if (baseResponse.getStatusCode() == RestConstants.CODE_SUCCESS)
                                    handler.onSuccess(baseResponse);
                                else
                                    handler.onError(baseResponse.getStatusCode(), baseResponse.getMessage());
                            } else
                                handler.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));

                        } else {

                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());

                            String message = context.getString(R.string.rest_msg_fail_call_service);

                            // An unauthorized answer is kept apart so the caller can handle it
                            // separately from ordinary failures.
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                message = context.getString(R.string.rest_msg_unauthorized);
                                handler.onUnauthorized(response.code(), message);
                            }
                            else
                                handler.onError(response.code(), message);
                        }
                    } catch (Exception e) {
                        // Exceptions during response handling are logged and reported as
                        // CODE_APP_ERROR.
                        CrashlyticsUtil.logException(e);
                        handler.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Network failures are reported with the fixed code 500 and the throwable's
                    // message.
                    handler.onError(500, t.getMessage());
                }
            });

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            handler.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

}
