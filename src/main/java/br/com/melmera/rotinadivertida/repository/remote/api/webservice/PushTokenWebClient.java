/*
 * Registers the device's push token and push player id with the server, together with device
 * details. postUpdatePushToken is an instance method: it fills a field map, builds the Retrofit
 * service, enqueues the update and reports the reply through an optional callback. A failure while
 * collecting device details only drops those fields; the token is still sent.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.LocaleHelper;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.RestConstants;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.IRetrofitServiceApi;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.ServiceGenerator;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Atualiza o token de push e os dados do dispositivo no servidor.
 */
public class PushTokenWebClient {

    private static final String TAG = PushTokenWebClient.class.getSimpleName();

    public void postUpdatePushToken(final Context context, String pushToken, String oneSignalPlayerId, final ICallbackRequest<BaseResponse> callback) {

        try {

            Map<String, String> params = new HashMap<>();
            // The token and player id are put even when null, because HashMap accepts null values.
            params.put("token", pushToken);
            params.put("oneSignalPlayerId", oneSignalPlayerId);

            // Device details are gathered in their own try, so a failure here is logged and the
            // request still goes ahead. Because the puts run in order, an exception from
            // getDeviceId also leaves out deviceOs, timezone and language.
            try {
                params.put("deviceId", Util.getDeviceId(context));
                params.put("deviceOs", App.DEVICE_OS_ANDROID);
                // The timezone is the default zone id of the JVM, for example America/Sao_Paulo.
                params.put("timezone", TimeZone.getDefault().getID());
                params.put("language", LocaleHelper.getLanguage(context));
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }

            IRetrofitServiceApi retrofitService = ServiceGenerator.createService(
                    context, IRetrofitServiceApi.class);
            // The request is enqueued even when the callback is null; in that case the reply is
            // ignored.
            retrofitService.postUpdatePushToken(params).enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // With no callback, all reply handling is skipped, including the status
                    // checks.
                    if (callback != null) {

                        try {
                            if (response.isSuccessful()) {
                                BaseResponse body = response.body();
                                if (body != null) {
                                    // Success needs HTTP success and a body status of
                                    // CODE_SUCCESS. Any other body status reaches onError with the
                                    // server's message.
                                    if (body.getStatusCode() == RestConstants.CODE_SUCCESS) {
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
                                // No error body is read or logged here; only the HTTP code decides
                                // between onUnauthorized and onError.
                                String msg500 = context.getString(R.string.rest_msg_fail_call_service);
                                if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                    String msg = context.getString(R.string.rest_msg_unauthorized);
                                    callback.onUnauthorized(response.code(),
                                            msg);

                                } else {
                                    callback.onError(response.code(), msg500);
                                }
                            }

                        } catch (Exception e) {
                            // Exceptions thrown while handling the reply become CODE_APP_ERROR
                            // with the processing-error message.
                            CrashlyticsUtil.logException(e);
                            callback.onError(RestConstants.CODE_APP_ERROR,
                                    context.getString(R.string.rest_msg_error_proccess_return));

                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // The failure is logged even when no callback is present.
                    CrashlyticsUtil.logException(t);
                    if (callback != null) {
                        callback.onError(500, t.getMessage());
                    }

                }
            });

        } catch (Exception e) {
            // Only failures before enqueue, such as creating the service, reach this catch.
            CrashlyticsUtil.logException(e);
            if (callback != null) {
                callback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
            }

        }
    }
}
