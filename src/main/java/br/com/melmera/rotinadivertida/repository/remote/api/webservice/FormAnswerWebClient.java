/*
 * Fetches form answers for a date range and passes the result to an ICallbackRequest.
 * getFormAnswer puts the two dates into a parameter map under startDate and endDate, logs the map
 * and enqueues the request, so control returns to the caller before any reply. The anonymous
 * Callback sorts the reply into HTTP error, unauthorized, empty body, application status or
 * transport failure, the same way as the other web clients here.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.repository.remote.api.RestConstants;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.IRetrofitServiceApi;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.ServiceGenerator;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormAnswerWebClient {

    private static final String TAG = "FormAnswerWebClient";

    /**
     * beginDate is sent under the key startDate; both strings pass through unchanged, so their
     * format must be what the server expects.
     */
    public static void getFormAnswer(final Context context, String beginDate, String endDate, final ICallbackRequest<BaseResponse> callback) {
        try {
            IRetrofitServiceApi formAnswerService = ServiceGenerator.createService(context, IRetrofitServiceApi.class);
            Map<String, String> params = new HashMap<>();
            params.put("startDate", beginDate);
            params.put("endDate", endDate);

            Log.i(TAG, "Params: " + params);

            Call<BaseResponse> service = formAnswerService.getFormAnswer(params);

            service.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {

                        if (response.isSuccessful()) {
                            BaseResponse textResponse = response.body();
                            if (textResponse != null) {
                                // A 2xx reply whose statusCode differs from CODE_SUCCESS is an
                                // application-level error and is passed on with the server's own
                                // code and message.
                                if (textResponse.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    callback.onSuccess(textResponse);
                                } else {
                                    callback.onError(textResponse.getStatusCode(), textResponse.getMessage());
                                }
                            } else {
                                // A successful HTTP reply with no body is reported as
                                // CODE_APP_ERROR rather than as a success.
                                callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                            }

                        } else {
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());
                            String errorMsg = context.getString(R.string.rest_msg_fail_call_service);
                            // Only a code equal to CODE_UNAUTHORIZED goes to onUnauthorized, with
                            // its own text; every other non-2xx code goes to onError with the
                            // generic failure text.
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                errorMsg = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(), errorMsg);
                            } else {
                                callback.onError(response.code(), errorMsg);
                            }
                        }

                    } catch (Exception ex) {
                        // Exceptions from reading the error body or from the callback's own
                        // methods end up here.
                        CrashlyticsUtil.logException(ex);
                        callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // No HTTP response exists on this path, so 500 is a fixed code and the message
                    // comes from the throwable.
                    callback.onError(500, t.getMessage());
                }
            });
        } catch (Exception ex) {
            // Failures before enqueue are reported synchronously with the exception's message
            // instead of a resource string.
            CrashlyticsUtil.logException(ex);
            callback.onError(RestConstants.CODE_APP_ERROR, ex.getMessage());
        }
    }
}
