/*
 * Reads, saves and deletes PECS cards on the backend. getPECSCards turns its flags into a map of
 * optional keys, postPECSCard copies a card's fields into a map and picks update or create by the
 * card's id, and postDeletePECSCard sends only an id. Each method builds its own service proxy,
 * enqueues one call and returns. The anonymous Callbacks share one rule for turning replies into
 * ICallbackRequest calls, and an exception before enqueue is reported synchronously through
 * onError.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.PECSCard;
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

public class PECSWebClient {

    private static final String TAG = "PECSWebClient";

    //region Methods

    public static void getPECSCards(final Context context, boolean readOnly, int userId, boolean onlyByUser, final ICallbackRequest<BaseResponse> callback) {
        try {
            IRetrofitServiceApi pecsService = ServiceGenerator.createService(context, IRetrofitServiceApi.class);
            Map<String, String> params = new HashMap<>();

            if (readOnly){
                params.put("readonly", "1");
            }
            // The onlyByUser flag is sent under the key active.
            if (onlyByUser){
                params.put("active", "1");
            }
            // userId becomes a string by concatenation; a zero or negative value leaves the key
            // out.
            if (userId > 0) {
                params.put("userId", userId + "");
            }
            // The logged map shows exactly which filters were sent.
            Log.i(TAG, "Params: " + params);
            Call<BaseResponse> service = pecsService.getPECSCards(params);

            service.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {

                        if (response.isSuccessful()) {
                            BaseResponse textResponse = response.body();
                            if (textResponse != null) {
                                if (textResponse.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    // onSuccess is called only when the HTTP code is 2xx and the
                                    // body's statusCode equals CODE_SUCCESS.
                                    callback.onSuccess(textResponse);
                                } else {
                                    callback.onError(textResponse.getStatusCode(), textResponse.getMessage());
                                }
                            } else {
                                // A 2xx reply without a body is reported as CODE_APP_ERROR.
                                callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                            }

                        } else {
                            ResponseBody errorBody = response.errorBody();
                            // Reading the error body here consumes it; nothing later reads it
                            // again.
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());
                            String errorMsg = context.getString(R.string.rest_msg_fail_call_service);
                            // A code equal to CODE_UNAUTHORIZED replaces the generic failure text
                            // and goes to onUnauthorized; other codes go to onError.
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                errorMsg = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(), errorMsg);
                            } else {
                                callback.onError(response.code(), errorMsg);
                            }
                        }

                    } catch (Exception ex) {
                        // Exceptions thrown while handling the reply, including ones from callback
                        // methods, are logged and reported as CODE_APP_ERROR.
                        CrashlyticsUtil.logException(ex);
                        callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Failures without an HTTP response are reported as code 500 with the
                    // throwable's message.
                    callback.onError(500, t.getMessage());
                }
            });
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            // An exception before enqueue reaches onError synchronously, on the caller's thread.
            callback.onError(RestConstants.CODE_APP_ERROR, ex.getMessage());
        }
    }


    /**
     * All card fields go into one map that serves both create and update; a null card throws at
     * the first getter and is reported by the outer catch.
     */
    public static void postPECSCard(final Context context, PECSCard pecsCard, final ICallbackRequest<BaseResponse> callback) {
        try {
            IRetrofitServiceApi pecsService = ServiceGenerator.createService(context, IRetrofitServiceApi.class);
            Map<String, Object> params = new HashMap<>();
            // The name is read through getName(context), which needs the context passed in.
            params.put("name", pecsCard.getName(context));
            params.put("syllables", pecsCard.getSyllables());
            params.put("note", pecsCard.getNote());
            // active is sent as the string "1" or "0", while the ids below are put as numbers, so
            // the map holds mixed value types.
            params.put("active", pecsCard.isActive() ? "1" : "0");
            params.put("image", pecsCard.getImage());

            // categoryId and actionId are included only when positive; userId further down is put
            // in every case, even when it is 0.
            if (pecsCard.getPecsCategoryId() > 0) {
                params.put("categoryId", pecsCard.getPecsCategoryId());
            }

            if (pecsCard.getPecsActionId() > 0) {
                params.put("actionId", pecsCard.getPecsActionId());
            }

            params.put("userId", pecsCard.getUserId());

            // Both audio URLs are put in every case, whatever values the card holds.
            params.put("audioNameUrl", pecsCard.getAudioNameUrl());
            params.put("audioSyllablesUrl", pecsCard.getAudioSyllablesUrl());

            // An existing card (id > 0) is updated, otherwise a new one is created
            Call<BaseResponse> service;
            if (pecsCard.getId() > 0){
                service = pecsService.postUpdatePECSCard(pecsCard.getId(), params);
            }else{
                service = pecsService.postCreatePECSCard(params);
            }
            service.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {

                        if (response.isSuccessful()) {
                            BaseResponse textResponse = response.body();
                            if (textResponse != null) {
                                if (textResponse.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    // On success the caller receives the BaseResponse unchanged,
                                    // whether the card was created or updated.
                                    callback.onSuccess(textResponse);
                                } else {
                                    callback.onError(textResponse.getStatusCode(), textResponse.getMessage());
                                }
                            } else {
                                // An empty 2xx body is reported with the
                                // rest_msg_error_return_null text, not as a success.
                                callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                            }

                        } else {
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());
                            String errorMsg = context.getString(R.string.rest_msg_fail_call_service);
                            // Unauthorized is decided by the HTTP code only; the body's statusCode
                            // is not read on this path.
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                errorMsg = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(), errorMsg);
                            } else {
                                callback.onError(response.code(), errorMsg);
                            }
                        }

                    } catch (Exception ex) {
                        // A failure while handling the reply is reported with the
                        // rest_msg_error_proccess_return text.
                        CrashlyticsUtil.logException(ex);
                        callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // A failed save with no HTTP response is reported as code 500.
                    callback.onError(500, t.getMessage());
                }
            });
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            // Errors while building the map or the call are reported here before any request is
            // made.
            callback.onError(RestConstants.CODE_APP_ERROR, ex.getMessage());
        }
    }

    /**
     * The id is passed to deleteRemovePECSCard unchanged; the reply alone decides whether the
     * delete succeeded.
     */
    public static void postDeletePECSCard(final Context context, int pecsCardId, final ICallbackRequest<BaseResponse> callback) {
        try {
            IRetrofitServiceApi pecsService = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Call<BaseResponse> service = pecsService.deleteRemovePECSCard(pecsCardId);
            service.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {

                        if (response.isSuccessful()) {
                            BaseResponse textResponse = response.body();
                            if (textResponse != null) {
                                if (textResponse.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    // Success again needs both an HTTP 2xx and a body statusCode
                                    // equal to CODE_SUCCESS.
                                    callback.onSuccess(textResponse);
                                } else {
                                    callback.onError(textResponse.getStatusCode(), textResponse.getMessage());
                                }
                            } else {
                                // A 2xx delete reply without a body is treated as an error.
                                callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                            }

                        } else {
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());
                            String errorMsg = context.getString(R.string.rest_msg_fail_call_service);
                            // Example: a code that differs from CODE_UNAUTHORIZED, say 500, yields
                            // onError(500, generic failure text); a code equal to it yields
                            // onUnauthorized.
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                errorMsg = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(), errorMsg);
                            } else {
                                callback.onError(response.code(), errorMsg);
                            }
                        }

                    } catch (Exception ex) {
                        // Exceptions while handling the delete reply are logged and reported as
                        // CODE_APP_ERROR.
                        CrashlyticsUtil.logException(ex);
                        callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // A transport failure on delete is reported as code 500 with the throwable's
                    // message.
                    callback.onError(500, t.getMessage());
                }
            });
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            // Errors before enqueue reach the caller synchronously through onError.
            callback.onError(RestConstants.CODE_APP_ERROR, ex.getMessage());
        }
    }


    //endregion
}
