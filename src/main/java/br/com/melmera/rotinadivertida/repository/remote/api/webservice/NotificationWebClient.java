/*
 * Calls the notification endpoints: it fetches notifications in the app's language, marks one
 * notification as read, and uploads a list of feelings for synchronization. Each static method
 * builds a fresh IRetrofitServiceApi proxy, enqueues one Retrofit call and returns. The reply
 * later reaches the caller's ICallbackRequest. All three anonymous Callbacks sort replies by the
 * same rules, so a change to error reporting has to be repeated in each of them.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Feeling;
import br.com.melmera.rotinadivertida.entity.Notification;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.LocaleHelper;
import br.com.melmera.rotinadivertida.repository.remote.api.RestConstants;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.IRetrofitServiceApi;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.ServiceGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationWebClient {

    private static final String TAG = "NotificationWebClient";

    //region Methods

    public static void getNotifications(final Context context, final ICallbackRequest<BaseResponse> callback) {
        try {
            IRetrofitServiceApi webServiceApi = ServiceGenerator.createService(context, IRetrofitServiceApi.class);
            Map<String, String> params = new HashMap<>();
            // The language is read from LocaleHelper when the request is built, so it follows the
            // locale in effect at that moment.
            params.put("language", LocaleHelper.getLanguage(context));

            Log.i(TAG, "Params: " + params);
            // Calls to callback happen later inside Retrofit's Callback, after this method has
            // returned, except when the outer catch fires.
            Call<BaseResponse> service = webServiceApi.getNotifications(params);

            service.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {

                        if (response.isSuccessful()) {
                            BaseResponse textResponse = response.body();
                            if (textResponse != null) {
                                // onSuccess needs both checks to pass: an HTTP 2xx and a body
                                // statusCode equal to CODE_SUCCESS.
                                if (textResponse.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    callback.onSuccess(textResponse);
                                } else {
                                    callback.onError(textResponse.getStatusCode(), textResponse.getMessage());
                                }
                            } else {
                                callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                            }

                        } else {
                            ResponseBody errorBody = response.errorBody();
                            // Logging consumes the error body; the message handed to the callback
                            // comes from string resources, not from the server.
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());
                            String errorMsg = context.getString(R.string.rest_msg_fail_call_service);
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                errorMsg = context.getString(R.string.rest_msg_unauthorized);
                                // An unauthorized reply goes to onUnauthorized instead of onError,
                                // carrying the rest_msg_unauthorized text.
                                callback.onUnauthorized(response.code(), errorMsg);
                            } else {
                                callback.onError(response.code(), errorMsg);
                            }
                        }

                    } catch (Exception ex) {
                        CrashlyticsUtil.logException(ex);
                        // Because the callback calls sit inside the try, an exception thrown by
                        // onSuccess or onError also lands here, and the caller then receives
                        // onError after another callback method has already run.
                        callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Failures with no HTTP response, such as I/O or conversion errors, are
                    // reported with the fixed code 500.
                    callback.onError(500, t.getMessage());
                }
            });
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            // Errors raised before the request is enqueued, for example while building the proxy,
            // reach onError synchronously with CODE_APP_ERROR.
            callback.onError(RestConstants.CODE_APP_ERROR, ex.getMessage());
        }
    }

    /**
     * The notification is identified only by its id; the map carries just deviceOs, set to
     * App.DEVICE_OS_ANDROID. A null notification fails at getId before enqueue and is reported by
     * the outer catch.
     */
    public static void postMarkAsRead(final Context context, Notification notification, final ICallbackRequest<BaseResponse> callback) {
        try {
            IRetrofitServiceApi notificationService = ServiceGenerator.createService(context, IRetrofitServiceApi.class);
            Map<String, Object> params = new HashMap<>();
            params.put("deviceOs", App.DEVICE_OS_ANDROID);

            Call<BaseResponse> service = notificationService.postNotificationMarAsRead(notification.getId(), params);
            service.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {

                        if (response.isSuccessful()) {
                            BaseResponse textResponse = response.body();
                            if (textResponse != null) {
                                // The same two-level check applies: HTTP status first, then the
                                // body's statusCode.
                                if (textResponse.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    callback.onSuccess(textResponse);
                                } else {
                                    callback.onError(textResponse.getStatusCode(), textResponse.getMessage());
                                }
                            } else {
                                // An empty 2xx body counts as an error, reported with the
                                // rest_msg_error_return_null text.
                                callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                            }

                        } else {
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());
                            String errorMsg = context.getString(R.string.rest_msg_fail_call_service);
                            // Example: a reply whose code equals CODE_UNAUTHORIZED calls
                            // onUnauthorized; a code that differs from it, say 503, calls
                            // onError(503, generic failure text).
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                errorMsg = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(), errorMsg);
                            } else {
                                callback.onError(response.code(), errorMsg);
                            }
                        }

                    } catch (Exception ex) {
                        // A parse or callback exception here is reported with the
                        // rest_msg_error_proccess_return text, not with the exception's message.
                        CrashlyticsUtil.logException(ex);
                        callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // The throwable's own message is passed through and may be whatever the
                    // transport layer produced.
                    callback.onError(500, t.getMessage());
                }
            });
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            // This path runs before any network activity, so nothing has been sent to the server.
            callback.onError(RestConstants.CODE_APP_ERROR, ex.getMessage());
        }
    }

    /**
     * Sends the whole feeling list in one request; an empty list is still sent, since nothing
     * checks its size before the call.
     */
    public static void postCreateSync(final Context context, List<Feeling> feelingList, final ICallbackRequest<BaseResponse> callback) {
        try {
            IRetrofitServiceApi notificationService = ServiceGenerator.createService(context, IRetrofitServiceApi.class);


            // Only the count is logged, not the contents. A null list throws here and is reported
            // by the outer catch with CODE_APP_ERROR.
            Log.d(TAG, "feelingList: " + feelingList.size());


            // The list object is handed to the service as it is; how it is serialized depends on
            // the Retrofit converter.
            Call<BaseResponse> service = notificationService.postCreateFeelingSync(feelingList);
            service.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {

                        if (response.isSuccessful()) {
                            BaseResponse textResponse = response.body();
                            if (textResponse != null) {
                                if (textResponse.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    // Success is passed on with the BaseResponse untouched;
                                    // interpreting its contents is left to the caller.
                                    callback.onSuccess(textResponse);
                                } else {
                                    callback.onError(textResponse.getStatusCode(), textResponse.getMessage());
                                }
                            } else {
                                callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                            }

                        } else {
                            ResponseBody errorBody = response.errorBody();
                            // The HTTP code and reason phrase are logged together with the raw
                            // error body before the callback is chosen.
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());
                            String errorMsg = context.getString(R.string.rest_msg_fail_call_service);
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                errorMsg = context.getString(R.string.rest_msg_unauthorized);
                                // Unauthorized is decided by the HTTP code alone, never by the
                                // body's statusCode.
                                callback.onUnauthorized(response.code(), errorMsg);
                            } else {
                                callback.onError(response.code(), errorMsg);
                            }
                        }

                    } catch (Exception ex) {
                        // Any exception while handling the reply is logged to Crashlytics before
                        // the caller is told.
                        CrashlyticsUtil.logException(ex);
                        callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // As in the other methods, a transport failure is reported as code 500.
                    callback.onError(500, t.getMessage());
                }
            });
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            // A proxy or request-building failure is reported with the exception's message and
            // CODE_APP_ERROR.
            callback.onError(RestConstants.CODE_APP_ERROR, ex.getMessage());
        }
    }
    //endregion
}
