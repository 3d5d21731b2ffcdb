/*
 * Sends two kinds of push notification requests to the server, one for a completed routine task
 * and one for a selected feeling, through a single private sender. The public methods only choose
 * a type constant. postSendPushNotification maps that constant to the matching service call,
 * enqueues it, and turns the reply into onSuccess, onError or onUnauthorized on the callback. The
 * callback is used without null checks, so callers must supply one.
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

/**
 * Webservice para controlar o envio de notificações push para o server.
 */
public class PushServerWebClient {

    private static final String TAG = PushServerWebClient.class.getSimpleName();

    /**
     * These are private type tags that only select which service method the sender calls; they are
     * not sent to the server.
     */
    private static final int ROUTINE_TASK = 1;
    private static final int FEELING = 2;


    public static void postSendPushTaskComplete(final Context context,
                                                PushNotification pushNotification, final ICallbackRequest<BaseResponse> callback) {

        // The wrapper forwards its arguments unchanged and adds only the routine-task tag.
        postSendPushNotification(context, ROUTINE_TASK, pushNotification, callback);
    }

    public static void postSendPushFeelingSelected(final Context context,
                                                   PushNotification pushNotification, final ICallbackRequest<BaseResponse> callback) {

        // The wrapper forwards its arguments unchanged and adds only the feeling tag.
        postSendPushNotification(context, FEELING, pushNotification, callback);
    }

    /**
     * Only the two wrappers above call this method, so type is always ROUTINE_TASK or FEELING.
     */
    private static void postSendPushNotification(final Context context, int type,
                                                 PushNotification pushNotification, final ICallbackRequest<BaseResponse> callback) {

        try {

            IRetrofitServiceApi retrofitService = ServiceGenerator.createService(
                    context, IRetrofitServiceApi.class);

            Call<BaseResponse> call = null;
            // The switch has no default branch. An unmatched type would leave call null, so
            // nothing would be sent and the callback would not be invoked.
            switch (type) {
                case ROUTINE_TASK:
                    call = retrofitService.postSendPushTaskComplete(pushNotification);
                    break;

                case FEELING:
                    call = retrofitService.postSendPushFeelingSelected(pushNotification);
                    break;

            }
            if(call != null) {
                call.enqueue(new Callback<BaseResponse>() {

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                        try {
                            if (response.isSuccessful()) {
                                BaseResponse body = response.body();
                                if (body != null) {
                                    // Success needs HTTP success and a body status of
                                    // CODE_SUCCESS. A different status is passed on with the
                                    // server's message.
                                    if (body.getStatusCode() == RestConstants.CODE_SUCCESS){
                                        callback.onSuccess(body);

                                    } else {
                                        callback.onError(body.getStatusCode(),
                                                body.getMessage());
                                    }
                                } else {
                                    // A successful HTTP response with an empty body is reported as
                                    // CODE_APP_ERROR with the null-return message.
                                    callback.onError(RestConstants.CODE_APP_ERROR,
                                            context.getString(R.string.rest_msg_error_return_null));
                                }

                            } else {
                                ResponseBody errorBody = response.errorBody();
                                Log.e("ROTINADIVERTIDA", "Error: "
                                        + response.code() + " - " + response.message()
                                        + " - " + errorBody.string());

                                String msg500 = context.getString(R.string.rest_msg_fail_call_service);
                                // HTTP 401, compared through RestConstants.CODE_UNAUTHORIZED, goes
                                // to onUnauthorized. Any other failing code, for example 404, goes
                                // to onError(404, generic failure text).
                                if(response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                    String msg = context.getString(R.string.rest_msg_unauthorized);
                                    callback.onUnauthorized(response.code(),
                                            msg);

                                } else {
                                    callback.onError(response.code(), msg500);

                                }
                            }

                        } catch (Exception e) {
                            CrashlyticsUtil.logException(e);
                            // This catch also covers an IOException from reading the error body
                            // above.
                            callback.onError(RestConstants.CODE_APP_ERROR,
                                    context.getString(R.string.rest_msg_error_proccess_return));

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        CrashlyticsUtil.logException(t);
                        // There is no HTTP response in this case, so the code 500 is set here with
                        // the throwable's message.
                        callback.onError(500, t.getMessage());

                    }
                });
            }

        } catch (Exception e) {
            // Failures while building the service are reported synchronously with the exception's
            // message.
            CrashlyticsUtil.logException(e);
            callback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());

        }
    }
}
