/*
 * Sends two report queries to the remote API through a Retrofit service built by ServiceGenerator,
 * each keyed by a dependent id and a start and end date passed as strings. Both methods build the
 * same three-entry parameter map, enqueue the call so the method returns before any result, and
 * translate the outcome into one ICallbackRequest listener method. That is onSuccess when the HTTP
 * call succeeded and the body's status code equals RestConstants.CODE_SUCCESS, onUnauthorized when
 * the HTTP code equals RestConstants.CODE_UNAUTHORIZED, and onError otherwise. Nothing is shared
 * between calls besides the TAG constant.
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

public class ReportWebClient {

    private static final String TAG = ReportWebClient.class.getSimpleName();

    /**
     * A fresh service is built on every call from the given Context. The same Context is captured
     * by the callback and used to read the localized error strings when the response arrives.
     */
    public static void getTasksDone(final Context context, int dependendId, String startDate, String endDate, final ICallbackRequest<BaseResponse> responseCallback) {
        try {
            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            // These keys, including the spelling dependentId, are exactly what
            // service.getTasksDone receives. The dates are forwarded as given, with no parsing or
            // null check here.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("dependentId", dependendId);
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            Log.i(TAG, "Params: " + params);

            Call<BaseResponse> call = service.getTasksDone(params);

            // enqueue runs the request asynchronously, so the result reaches responseCallback only
            // through the two overrides below and never as a return value.
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {
                        // isSuccessful covers HTTP 2xx, but the API's own statusCode in the body
                        // still decides success. A 200 response carrying a different statusCode is
                        // passed to onError with the server's code and message.
                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();

                            if (baseResponse != null) {
                                if (baseResponse.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    responseCallback.onSuccess(baseResponse);
                                } else {
                                    responseCallback.onError(baseResponse.getStatusCode(), baseResponse.getMessage());
                                }
                            } else {
                                //Sucesso porem sem retorno
                                responseCallback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                            }
                        } else {
                            // The error payload read by string() is used only for the log line. If
                            // reading it throws, the switch is skipped and the catch below reports
                            // CODE_APP_ERROR instead.
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());

                            //Tratar erro
                            String msg = context.getString(R.string.rest_msg_fail_call_service);
                            // Only the code equal to RestConstants.CODE_UNAUTHORIZED goes to
                            // onUnauthorized, with its own message. Any other failing code, for
                            // example 404 or 503, reaches onError with that HTTP code and the
                            // generic fail-call message.
                            switch (response.code()) {
                                case RestConstants.CODE_UNAUTHORIZED:
                                    msg = context.getString(R.string.rest_msg_unauthorized);
                                    responseCallback.onUnauthorized(response.code(), msg);
                                    break;
                                default:
                                    responseCallback.onError(response.code(), msg);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the branches above ends here and becomes onError with
                        // CODE_APP_ERROR. This includes an exception thrown by the listener's own
                        // onSuccess or onError.
                        CrashlyticsUtil.logException(e);
                        responseCallback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return) );
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // Network or conversion failures, where no response exists, are reported with
                    // the fixed code 500 and the throwable's message, which may be null.
                    CrashlyticsUtil.logException(t);
                    responseCallback.onError(500, t.getMessage());
                }
            });
        }catch (Exception e){
            // This block catches only synchronous errors from building the service, the map or the
            // Call. Failures after enqueue never reach it.
            CrashlyticsUtil.logException(e);
            responseCallback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

    /**
     * Same flow and error mapping as getTasksDone with identical parameters, but the request goes
     * to service.getTasksDoneList.
     */
    public static void getTasksDoneList(final Context context, int dependendId, String startDate, String endDate, final ICallbackRequest<BaseResponse> responseCallback) {
        try {
            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("dependentId", dependendId);
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            Log.i(TAG, "Params: " + params);

            Call<BaseResponse> call = service.getTasksDoneList(params);

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();

                            if (baseResponse != null) {
                                if (baseResponse.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    responseCallback.onSuccess(baseResponse);
                                } else {
                                    responseCallback.onError(baseResponse.getStatusCode(), baseResponse.getMessage());
                                }
                            } else {
                                //Sucesso porem sem retorno
                                responseCallback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                            }
                        } else {
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());

                            //Tratar erro
                            String msg = context.getString(R.string.rest_msg_fail_call_service);
                            switch (response.code()) {
                                case RestConstants.CODE_UNAUTHORIZED:
                                    msg = context.getString(R.string.rest_msg_unauthorized);
                                    responseCallback.onUnauthorized(response.code(), msg);
                                    break;
                                default:
                                    responseCallback.onError(response.code(), msg);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                        responseCallback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return) );
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    responseCallback.onError(500, t.getMessage());
                }
            });
        }catch (Exception e){
            CrashlyticsUtil.logException(e);
            responseCallback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

}
