/*
 * Sends push notification requests for a completed task and for a selected feeling, each through
 * its own method that carries a full copy of the reply handling. Both methods build the Retrofit
 * service through ServiceGenerator and enqueue one call. onSuccess is reported only when the HTTP
 * response succeeds and the body's statusCode is CODE_SUCCESS. A 401 goes to onUnauthorized, and
 * other failures go to onError with the server's code, the HTTP code, CODE_APP_ERROR or 500. The
 * callback is invoked without null checks, so callers must pass one.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.PushNotification;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.repository.remote.api.RestConstants;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.IRetrofitServiceApi;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.ServiceGenerator;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushWebClient {

    private static final String TAG = PushWebClient.class.getSimpleName();

    /**
     * Sends the task-completion notification and reports the reply to the callback.
     */
    public static void postSendPushTaskComplete(final Context context,
                                                PushNotification pushNotification, final ICallbackRequest<BaseResponse> callback){

        // The outer try covers service creation and enqueue; its failures are reported
        // synchronously as CODE_APP_ERROR with the exception's message.
        try {

            IRetrofitServiceApi retrofitService = ServiceGenerator.createService(
                    context, IRetrofitServiceApi.class);

            // The notification object is passed to the service unchanged, and the returned call is
            // enqueued without a null check.
            Call<BaseResponse> call = retrofitService.postSendPushTaskComplete(pushNotification);
            // enqueue returns at once, and the result is delivered later through onResponse or
            // onFailure.
            call.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    // The inner try turns any exception during handling, including an IOException
                    // from reading the error body, into CODE_APP_ERROR with the processing-error
                    // message.
                    try{
                        if (response.isSuccessful()) {
                            BaseResponse body = response.body();
                            if(body != null) {
                                // HTTP success is not enough: the body's statusCode must equal
                                // CODE_SUCCESS. For example, HTTP 200 with body status 400 becomes
                                // onError(400, server message).
                                if(body.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    callback.onSuccess(body);

                                } else {
                                    callback.onError(body.getStatusCode(),
                                            body.getMessage());
                                }

                            } else {
                                // A successful HTTP response with no body is reported as
                                // CODE_APP_ERROR with the null-return message.
                                callback.onError(RestConstants.CODE_APP_ERROR,
                                        context.getString(R.string.rest_msg_error_return_null));

                            }

                        } else {
                            // The error body is consumed here only to log the server's raw error
                            // text.
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: "
                                    + response.code() + " - " + response.message()
                                    + " - " + errorBody.string());

                            String msg500 = context.getString(R.string.rest_msg_fail_call_service);
                            // A 401 goes to onUnauthorized with its own message; for example, a
                            // 500 from the server becomes onError(500, generic failure text).
                            if(response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                String msg = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(), msg);

                            } else {
                                callback.onError(response.code(), msg500);

                            }
                        }

                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                        callback.onError(RestConstants.CODE_APP_ERROR,
                                context.getString(R.string.rest_msg_error_proccess_return));

                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // With no HTTP response, the code 500 is set locally and the throwable's
                    // message, possibly null, is passed on.
                    callback.onError(500, t.getMessage());

                }
            });

        } catch (Exception e){
            CrashlyticsUtil.logException(e);
            callback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }

    }

    /**
     * Sends the feeling-selected notification with the same flow and reply rules as the
     * task-completion method above.
     */
    public static void postSendPushFeelingSelected(final Context context,
                                                   PushNotification pushNotification, final ICallbackRequest<BaseResponse> callback){

        try {

            IRetrofitServiceApi retrofitService = ServiceGenerator.createService(
                    context, IRetrofitServiceApi.class);

            // Only the service method differs from the task-completion flow; the notification is
            // passed unchanged.
            Call<BaseResponse> call = retrofitService.postSendPushFeelingSelected(pushNotification);
            call.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try{
                        if (response.isSuccessful()) {
                            BaseResponse body = response.body();
                            if(body != null) {
                                // Success again needs both HTTP success and a body status of
                                // CODE_SUCCESS.
                                if(body.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    callback.onSuccess(body);

                                } else {
                                    callback.onError(body.getStatusCode(),
                                            body.getMessage());
                                }

                            } else {
                                callback.onError(RestConstants.CODE_APP_ERROR,
                                        context.getString(R.string.rest_msg_error_return_null));

                            }

                        } else {
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: "
                                    + response.code() + " - " + response.message()
                                    + " - " + errorBody.string());

                            String msg500 = context.getString(R.string.rest_msg_fail_call_service);
                            // HTTP 401 is separated from other failing codes so that callers can
                            // handle it through onUnauthorized.
                            if(response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                String msg = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(), msg);

                            } else {
                                callback.onError(response.code(), msg500);

                            }
                        }

                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                        // Exceptions raised while reading the reply are reported with the
                        // processing-error message, not the exception text.
                        callback.onError(RestConstants.CODE_APP_ERROR,
                                context.getString(R.string.rest_msg_error_proccess_return));

                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Network failures are reported as 500 with the throwable's message.
                    callback.onError(500, t.getMessage());

                }
            });

        } catch (Exception e){
            CrashlyticsUtil.logException(e);
            // Errors thrown before enqueue are reported with the exception's own message.
            callback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }

    }
}
