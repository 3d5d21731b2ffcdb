/*
 * Lists, saves and removes rewards through the remote API's Retrofit service from
 * ServiceGenerator. getRewards can restrict the list to active rewards, postReward flattens a
 * Reward into a parameter map and chooses update or create from its id, and postDeleteReward
 * removes by id. Every method enqueues its call and maps the result onto the ICallbackRequest
 * listener with the same rules. A body statusCode equal to RestConstants.CODE_SUCCESS means
 * onSuccess, RestConstants.CODE_UNAUTHORIZED means onUnauthorized, and anything else means
 * onError.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Reward;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.repository.remote.api.RestConstants;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.IRetrofitServiceApi;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.ServiceGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RewardWebClient {

    private static final String TAG = RewardWebClient.class.getSimpleName();

    /**
     * With active true the request carries active="1". With false the map stays empty, so no
     * active entry is sent at all, rather than active="0".
     */
    public static void getRewards(final Context context, boolean active, final ICallbackRequest<BaseResponse> responseCallback) {
        try {
            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Map<String, String> params = new HashMap<String, String>();
            if (active) {
                params.put("active", "1");
            }

            // This map is not logged before the call, unlike the parameter maps in the other
            // methods of this package.
            Call<BaseResponse> call = service.getRewards(params);

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();

                            if (baseResponse != null) {
                                // Success needs both HTTP 2xx and a body statusCode equal to
                                // CODE_SUCCESS; the whole BaseResponse is then handed to the
                                // listener.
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
     * Flattens reward into the map the save endpoints take, so reward must be non-null. Any
     * exception while reading it, such as a null dependents list in the loop below, is caught by
     * the outer catch and reported as onError with CODE_APP_ERROR.
     */
    public static void postReward(final Context context, Reward reward, final ICallbackRequest<BaseResponse> responseCallback) {
        try {
            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("name", reward.getName());
            params.put("note", reward.getNote());
            params.put("points", reward.getPoints());
            params.put("position", reward.getPosition());
            // active is encoded as the string "1" or "0", the same form getRewards uses for its
            // filter.
            params.put("active", reward.isActive() ? "1" : "0");
            params.put("image", reward.getImage());
            // categoryId is sent only for a positive id. A value of 0 or below leaves the entry
            // out entirely instead of sending it.
            if (reward.getRewardCategoryId() > 0) {
                params.put("categoryId", reward.getRewardCategoryId());
            }
            // userId is turned into text by concatenation, so 42 is sent as the String "42", while
            // categoryId stays numeric.
            params.put("userId", "" + reward.getUserId());
            // Only the dependents' ids are sent, in the list's iteration order. An empty
            // dependents list still puts an empty dependentIds list into the map.
            List<Integer> dependentIds = new ArrayList<>();
            for (Dependent dependent : reward.getDependents()) {
                dependentIds.add(dependent.getId());
            }
            params.put("dependentIds", dependentIds);

            Call<BaseResponse> call = null;
            // The id selects the endpoint. A positive id such as 15 updates reward 15 through
            // postUpdateReward, while an id of 0 or below creates a new reward from the same map.
            if (reward.getId() > 0) {
                //Atualizar
                call = service.postUpdateReward(reward.getId(), params);
            } else {
                //Inserir
                call = service.postCreateReward(params);
            }

            // Both branches above assign call, so it is never null when enqueued here.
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
                            // Whether the save was an update or a create, an unauthorized code
                            // goes to onUnauthorized and any other failing code to onError with
                            // the generic message.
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
            // Reached for setup errors, including those raised while copying the reward's fields.
            // The caller then gets CODE_APP_ERROR and the exception's raw message.
            CrashlyticsUtil.logException(e);
            responseCallback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

    /**
     * Removes a reward by id. The request goes to service.deleteRemoveReward, and no parameter map
     * is built or logged.
     */
    public static void postDeleteReward(final Context context, int rewardId, final ICallbackRequest<BaseResponse> responseCallback) {
        try {
            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Call<BaseResponse> call = service.deleteRemoveReward(rewardId);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();

                            if (baseResponse != null) {
                                if (baseResponse.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    // A delete counts as done only when the body's statusCode
                                    // equals CODE_SUCCESS. A missing body is reported with
                                    // CODE_APP_ERROR and the null-return message.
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
                        // This catch also receives exceptions thrown by the listener inside
                        // onSuccess or onError. A listener failure therefore comes back to it as
                        // an onError call.
                        CrashlyticsUtil.logException(e);
                        responseCallback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return) );
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Failures without any response use code 500 and t.getMessage(), which can be
                    // null.
                    responseCallback.onError(500, t.getMessage());
                }
            });
        }catch (Exception e){
            // Only errors raised before enqueue, while creating the service or the Call, are
            // handled here.
            CrashlyticsUtil.logException(e);
            responseCallback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

}
