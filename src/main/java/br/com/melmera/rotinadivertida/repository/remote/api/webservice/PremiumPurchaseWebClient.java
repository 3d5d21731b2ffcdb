/*
 * Sends a purchase record and an affiliate-code check to the server through Retrofit and turns
 * each reply into a call on an ICallbackRequest. Both methods build the service with
 * ServiceGenerator and enqueue one asynchronous call. They share the same reply handling: success
 * needs a successful HTTP response and also a body whose own status code is 200. A body with
 * another code, an HTTP error, an empty body, an exception while handling the reply or a network
 * failure goes to onError, except HTTP 401, which goes to onUnauthorized. Every use of the
 * callback is guarded, so a null callback is allowed and the request is still sent.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.PremiumPurchase;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.IRetrofitServiceApi;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.ServiceGenerator;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Servicos relacionados as compras realizadas no app.
 */
public class PremiumPurchaseWebClient {

    private static final String TAG = PremiumPurchaseWebClient.class.getSimpleName();

    /**
     * Persiste a compra realizada no servidor.
     */
    public static void postCreatePremiumPurchase(final Context context, PremiumPurchase premiumPurchase, ICallbackRequest<BaseResponse> callback) {

        // The outer try covers building the service and the call, before anything is enqueued.
        // Failures there are reported at once on the calling thread as onError(900, exception
        // message).
        try {

            IRetrofitServiceApi retrofitService = ServiceGenerator.createService(
                    context, IRetrofitServiceApi.class);

            // The purchase object is handed to the service method unchanged.
            Call<BaseResponse> call = retrofitService.postCreatePremiumPurchase(premiumPurchase);
            // A null call means nothing is sent and the callback is never invoked.
            if(call != null) {
                // enqueue returns immediately, and the reply arrives later in onResponse or
                // onFailure. On the normal path this method therefore reports nothing itself.
                call.enqueue(new Callback<BaseResponse>() {

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                        // Reading the error body can throw IOException. Any exception while
                        // handling the reply is logged and becomes onError(900, processing-error
                        // message).
                        try {
                            if (response.isSuccessful()) {
                                BaseResponse body = response.body();
                                if (body != null) {
                                    // HTTP success alone is not enough, because the server's own
                                    // statusCode inside the body must also be 200. For example,
                                    // HTTP 200 with a body statusCode of 400 goes to onError(400,
                                    // body message).
                                    if (body.getStatusCode() == 200){
                                        if(callback != null) {
                                            callback.onSuccess(body);
                                        }

                                    } else {
                                        if(callback != null) {
                                            callback.onError(body.getStatusCode(),
                                                    body.getMessage());
                                        }
                                    }
                                } else {
                                    // A successful HTTP response with no body is reported as code
                                    // 900 with the null-return message.
                                    if(callback != null) {
                                        callback.onError(900,
                                                context.getString(R.string.rest_msg_error_return_null));
                                    }
                                }

                            } else {
                                // errorBody().string() consumes the error body, so it can be read
                                // only once; here it is used only for the log line.
                                ResponseBody errorBody = response.errorBody();
                                Log.e("ROTINADIVERTIDA", "Error: "
                                        + response.code() + " - " + response.message()
                                        + " - " + errorBody.string());

                                // The generic failure text is fetched before the branch but used
                                // only for codes other than 401.
                                String msg500 = context.getString(R.string.rest_msg_fail_call_service);
                                // A 401 is routed to onUnauthorized instead of onError. Any other
                                // failing code keeps its value, so HTTP 503 becomes onError(503,
                                // generic failure text).
                                if(response.code() == 401) {
                                    String msg = context.getString(R.string.rest_msg_unauthorized);
                                    if(callback != null) {
                                        callback.onUnauthorized(response.code(), msg);
                                    }

                                } else {
                                    if(callback != null) {
                                        callback.onError(response.code(), msg500);
                                    }

                                }
                            }

                        } catch (Exception e) {
                            CrashlyticsUtil.logException(e);
                            if(callback != null) {
                                callback.onError(900,
                                        context.getString(R.string.rest_msg_error_proccess_return));
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // Retrofit calls onFailure when no usable HTTP response exists, for
                        // example after a network error. That case is reported as code 500 with
                        // the throwable's message, which may be null.
                        CrashlyticsUtil.logException(t);
                        if(callback != null) {
                            callback.onError(500, t.getMessage());
                        }
                    }
                });
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            if(callback != null) {
                callback.onError(900, e.getMessage());
            }
        }
    }

    /**
     * Valida no servidor o código do afiliado informado.
     */
    public static void getValidateAffiliateCode(final Context context, String affiliateCode, ICallbackRequest<BaseResponse> callback) {

        try {

            IRetrofitServiceApi retrofitService = ServiceGenerator.createService(
                    context, IRetrofitServiceApi.class);

            // The code is put under the key affiliateCode. A null code is still put, because
            // HashMap accepts null values.
            Map<String, Object> params = new HashMap<>();
            params.put("affiliateCode", affiliateCode);

            // The map is passed to the service method as a whole, so the way it is encoded into
            // the request is set by that interface.
            Call<BaseResponse> call = retrofitService.getValidateAffiliateCode(params);
            if(call != null) {
                call.enqueue(new Callback<BaseResponse>() {

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                        try {
                            if (response.isSuccessful()) {
                                BaseResponse body = response.body();
                                if (body != null) {
                                    // The same rule applies as for the purchase request: the
                                    // body's statusCode must be exactly 200 for onSuccess.
                                    if (body.getStatusCode() == 200){
                                        if(callback != null) {
                                            callback.onSuccess(body);
                                        }

                                    } else {
                                        if(callback != null) {
                                            callback.onError(body.getStatusCode(),
                                                    body.getMessage());
                                        }
                                    }
                                } else {
                                    if(callback != null) {
                                        callback.onError(900,
                                                context.getString(R.string.rest_msg_error_return_null));
                                    }
                                }

                            } else {
                                // The error body is read only so that the log line can include the
                                // server's raw error text.
                                ResponseBody errorBody = response.errorBody();
                                Log.e("ROTINADIVERTIDA", "Error: "
                                        + response.code() + " - " + response.message()
                                        + " - " + errorBody.string());

                                String msg500 = context.getString(R.string.rest_msg_fail_call_service);
                                // HTTP 401 produces onUnauthorized with the unauthorized message.
                                // Every other failing HTTP code produces onError with the generic
                                // failure text.
                                if(response.code() == 401) {
                                    String msg = context.getString(R.string.rest_msg_unauthorized);
                                    if(callback != null) {
                                        callback.onUnauthorized(response.code(),
                                                msg);
                                    }

                                } else {
                                    if(callback != null) {
                                        callback.onError(response.code(),
                                                msg500);
                                    }

                                }
                            }

                        } catch (Exception e) {
                            // This catch also covers an IOException from errorBody().string()
                            // above.
                            CrashlyticsUtil.logException(e);
                            if(callback != null) {
                                callback.onError(900,
                                        context.getString(R.string.rest_msg_error_proccess_return));
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // This path is reached when there is no HTTP response, so the code 500 is
                        // set here and does not come from the server.
                        CrashlyticsUtil.logException(t);
                        if(callback != null) {
                            callback.onError(500, t.getMessage());
                        }

                    }
                });
            }

        } catch (Exception e) {
            // This catch is reached only by failures before enqueue. They are reported
            // synchronously with the exception's message.
            CrashlyticsUtil.logException(e);
            if(callback != null) {
                callback.onError(900, e.getMessage());
            }

        }
    }
}
