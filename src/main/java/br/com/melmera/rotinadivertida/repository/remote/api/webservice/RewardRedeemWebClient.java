/*
 * Wraps the reward-redemption endpoints of the remote API: a filtered query, creation from a
 * RewardRedemption object, a status update by id and removal by id. Each method builds a Retrofit
 * service through ServiceGenerator, prepares only the inputs that endpoint takes, enqueues the
 * call and returns at once. Every method maps the asynchronous result the same way. It calls
 * onSuccess when HTTP succeeds and the body's status code equals RestConstants.CODE_SUCCESS, and
 * onUnauthorized for RestConstants.CODE_UNAUTHORIZED. Everything else goes to onError, which gets
 * CODE_APP_ERROR for local exceptions and 500 for transport failures.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.RewardRedemption;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.RestConstants;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.IRetrofitServiceApi;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.ServiceGenerator;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RewardRedeemWebClient {

    private static final String TAG = RewardRedeemWebClient.class.getSimpleName();

    /**
     * Every filter is optional. Boxed Integer parameters let callers pass null to leave a numeric
     * filter out, and the checks below rely on that.
     */
    public static void getRewardRedemption(final Context context, Integer dependentId, String startDate, String endDate, Integer rewardId, Integer status, final ICallbackRequest<BaseResponse> responseCallback) {
        try {
            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);


            // An entry is added only for a supplied value, so the request carries just the filters
            // in use. For example, dependentId=3, status=1 and everything else null yields
            // {dependentId=3, status=1}, and all-null input yields an empty map.
            Map<String, Object> params = new HashMap<String, Object>();
            if (dependentId != null) {
                params.put("dependentId", dependentId);
            }
            // A date is skipped when Util.isNullOrEmpty returns true for it, so such a value is
            // left out rather than sent.
            if (!Util.isNullOrEmpty(startDate)) {
                params.put("startDate", startDate);
            }
            if (!Util.isNullOrEmpty(endDate)) {
                params.put("endDate", endDate);
            }
            if (rewardId != null) {
                params.put("rewardId", rewardId);
            }
            if (status != null) {
                params.put("status", status);
            }
            Log.i(TAG, "Params: " + params);

            // The map is handed whole to service.getRewardRedemptions, and the service interface
            // determines how its entries are encoded into the request.
            Call<BaseResponse> call = service.getRewardRedemptions(params);

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();

                            if (baseResponse != null) {
                                // A body whose statusCode differs from CODE_SUCCESS still comes
                                // from a completed HTTP exchange. Its code and message go to
                                // onError unchanged, for the caller to show or inspect.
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
                            // The error body is consumed here only for logging. The listener
                            // receives just the HTTP code and a localized message, not the body.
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
                        // This catch also receives exceptions thrown inside the listener's own
                        // callbacks. In that case the listener can get onError after it has
                        // already been entered through onSuccess.
                        CrashlyticsUtil.logException(e);
                        responseCallback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return) );
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Transport failures use the literal code 500, the same number an HTTP 500
                    // response produces through the default branch above.
                    responseCallback.onError(500, t.getMessage());
                }
            });
        }catch (Exception e){
            // Only setup errors arrive here, such as one from ServiceGenerator.createService. They
            // are reported with CODE_APP_ERROR and the exception's raw message rather than a
            // localized string.
            CrashlyticsUtil.logException(e);
            responseCallback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

    /**
     * The RewardRedemption object itself is the request payload. How its fields are serialized is
     * left to the service interface and its converter, and nothing is logged for this call.
     */
    public static void postCreateRewardRedemption(final Context context, RewardRedemption rr, final ICallbackRequest<BaseResponse> responseCallback) {
        try {
            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Call<BaseResponse> call = service.postCreateRewardRedemption(rr);

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();

                            if (baseResponse != null) {
                                // Creation counts as successful only when the body's statusCode
                                // equals CODE_SUCCESS. The created data, if any, is whatever
                                // BaseResponse carries to onSuccess.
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

    /**
     * Changes the status of the redemption identified by id. Here status is a String, while
     * getRewardRedemption filters by an Integer status.
     */
    public static void putUpdateRewardRedemptionStatus(final Context context, int id, String status, final ICallbackRequest<BaseResponse> responseCallback) {
        try {
            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            // A single-entry String map {status=value} is sent alongside the id. A null status is
            // still put into the map, because HashMap accepts null values.
            Map<String, String> params = new HashMap<String, String>();
            params.put("status", status);
            Log.i(TAG, "Params: " + params);

            // The id travels separately from the map, as its own argument to
            // putUpdateRewardRedemptionStatus.
            Call<BaseResponse> call = service.putUpdateRewardRedemptionStatus(id, params);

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
                            // As in the other methods, only the unauthorized code gets its own
                            // listener method and message. Every other non-2xx code becomes
                            // onError with the generic text.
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

    /**
     * Removes the redemption with the given id. No other input is taken, so the outcome depends
     * only on the id and the response mapping below.
     */
    public static void deleteRemoveRewardRedemption(final Context context, int id, final ICallbackRequest<BaseResponse> responseCallback) {
        try {
            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            // The id is the only input to service.deleteRemoveRewardRedemption, and no parameter
            // map is built or logged.
            Call<BaseResponse> call = service.deleteRemoveRewardRedemption(id);

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();

                            if (baseResponse != null) {
                                // A delete that returns HTTP success still needs statusCode equal
                                // to CODE_SUCCESS in the body. An empty body falls to the
                                // null-body branch and is reported as CODE_APP_ERROR.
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
                    // A failure before any response arrives yields onError(500, message), the same
                    // as in the other methods of this class.
                    responseCallback.onError(500, t.getMessage());
                }
            });
        }catch (Exception e){
            // Exceptions thrown after enqueue, inside the callbacks, are handled by the callbacks'
            // own catch, never by this block.
            CrashlyticsUtil.logException(e);
            responseCallback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }
}
