/*
 * Reads and writes feeling records on the server. One method fetches feelings from two days ago
 * onward, one posts a single feeling and can add push notification fields, and one uploads a list
 * of feelings in a single request. All three build the API through ServiceGenerator, enqueue the
 * call and route the reply to an ICallbackRequest. Only a body status of CODE_SUCCESS counts as
 * success, and HTTP CODE_UNAUTHORIZED goes to onUnauthorized. No state is shared between the
 * methods.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Feeling;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.RestConstants;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.IRetrofitServiceApi;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.ServiceGenerator;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeelingsWebClient {

    /**
     * Log tag for parameter and list-size messages; HTTP error details use a separate fixed tag.
     */
    private static final String TAG = "FeelingsWebClient";

    /**
     * The start date is computed on each call from the device clock, so the window moves forward
     * day by day.
     */
    public static void getFeelings(final Context context, final ICallbackRequest<BaseResponse> callback){

        try {

            IRetrofitServiceApi retrofitServiceApi = ServiceGenerator.createService(context,IRetrofitServiceApi.class);

            // Uses the device's default time zone, keeping the current time of day.
            Calendar calendar = Calendar.getInstance(); //Pega data de hoje!
            // Calendar.add rolls across month and year boundaries. In a non-leap year, March 1
            // becomes February 27.
            calendar.add(Calendar.DAY_OF_MONTH,-2);//Pega o intervalo de 2 dias antes da data atual!
            // The shifted date is turned into text by DateUtil.dateAsStringSql before it is sent.
            String dateStartDueCalendar = DateUtil.dateAsStringSql(calendar.getTime());

            Map<String, String> params = new HashMap<>();
            params.put("startDate",dateStartDueCalendar);

            Log.i(TAG,"Params: "+params);

            // The only parameter is startDate; no end date is sent.
            Call<BaseResponse> request = retrofitServiceApi.getFeelings(params);

            request.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse result = response.body();
                            if (result != null) {
                                int statusCode = result.getStatusCode();
                                // The body's status code must equal CODE_SUCCESS for onSuccess to
                                // fire, even after a 2xx reply.
                                if(statusCode == RestConstants.CODE_SUCCESS){
                                    callback.onSuccess(result);
                                }else {
                                    callback.onError(result.getStatusCode(),result.getMessage());
                                }
                            } else {
                                callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                            }
                        }else{
                            ResponseBody errorBody = response.errorBody();
                            // Reading the error body with string() consumes it.
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() +" - " + errorBody.string() );
                            String messageFail = context.getString(R.string.rest_msg_fail_call_service);
                            if(response.code()==RestConstants.CODE_UNAUTHORIZED){
                                messageFail = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(),messageFail);
                            }else {
                                callback.onError(response.code(),messageFail);
                            }
                        }
                    }catch (Exception ex){
                        // Also catches exceptions thrown from the callback, which then receives
                        // onError as well.
                        CrashlyticsUtil.logException(ex);
                        String messageFail = context.getString(R.string.rest_msg_error_proccess_return);
                        callback.onError(RestConstants.CODE_APP_ERROR,messageFail);
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // No HTTP response means no status code, so 500 is used.
                    callback.onError(500,t.getMessage());
                }
            });

        }catch (Exception ex){
            CrashlyticsUtil.logException(ex);
            callback.onError(RestConstants.CODE_APP_ERROR,ex.getMessage());
        }

    }

    /**
     * Posts one feeling. When sendPush is true, the request also carries push fields built from
     * the feeling's dependent and the device id.
     */
    public static void postFeeling(final Context context, Feeling feeling, boolean sendPush, final ICallbackRequest<BaseResponse> callback){
        try {
            IRetrofitServiceApi retrofitServiceApi = ServiceGenerator.createService(context,IRetrofitServiceApi.class);

            // Values go in as the Feeling getters return them, so the request carries the entity's
            // own field types.
            Map<String, Object> params = new HashMap<>();
            params.put("dependentId",feeling.getDependentId());
            params.put("feelingSlug",feeling.getFeelingSlug());
            params.put("feelingName",feeling.getFeelingName());
            params.put("routineId",feeling.getRoutineId());
            params.put("routineTaskId", feeling.getRoutineTaskId());
            params.put("routineTaskStatus", feeling.getRoutineTaskStatus());
            params.put("taskName", feeling.getTaskName());
            params.put("taskCategory", feeling.getTaskCategory());
            params.put("createdAt",feeling.getCreatedAt());

            // Without sendPush, no push keys are added at all, rather than being sent with empty
            // values.
            if(sendPush){ //Envia o push junto com notificação!
                //Cria o título:
                String pushTitle = feeling.getDependent().getName() +" "+context.getString(R.string.push_feeling_title);
                // The title is the dependent's name, a space, then the push_feeling_title string.
                // If getDependent() returns null, the exception reaches the outer catch and no
                // request is sent.
                params.put("pushSend",1);
                params.put("pushTitle",pushTitle);
                // Util.getDeviceId supplies the id of the device sending the feeling.
                params.put("deviceId", Util.getDeviceId(context));
            }

            // The same endpoint is used with or without push fields; only the map contents differ.
            Call<BaseResponse> request = retrofitServiceApi.postCreateFeeling(params);

            request.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse result = response.body();
                            if (result != null) {
                                int statusCode = result.getStatusCode();
                                // A 2xx reply with any other body status goes to onError with the
                                // server's message.
                                if(statusCode == RestConstants.CODE_SUCCESS){
                                    callback.onSuccess(result);
                                }else {
                                    callback.onError(result.getStatusCode(),result.getMessage());
                                }
                            } else {
                                callback.onError(RestConstants.CODE_APP_ERROR,context.getString(R.string.rest_msg_error_return_null));
                            }
                        }else{
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() +" - " + errorBody.string() );
                            String messageFail = context.getString(R.string.rest_msg_fail_call_service);
                            if(response.code()==RestConstants.CODE_UNAUTHORIZED){
                                messageFail = context.getString(R.string.rest_msg_unauthorized);
                                // The unauthorized branch passes the HTTP code and the
                                // unauthorized message.
                                callback.onUnauthorized(response.code(),messageFail);
                            }else {
                                callback.onError(response.code(),messageFail);
                            }
                        }
                    }catch (Exception ex){
                        CrashlyticsUtil.logException(ex);
                        String messageFail = context.getString(R.string.rest_msg_error_proccess_return);
                        callback.onError(RestConstants.CODE_APP_ERROR,messageFail);
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // Network failures are reported with code 500 and the throwable's message.
                    CrashlyticsUtil.logException(t);
                    callback.onError(500,t.getMessage());
                }
            });

        }catch (Exception ex){
            CrashlyticsUtil.logException(ex);
            callback.onError(RestConstants.CODE_APP_ERROR,ex.getMessage());
        }

    }

    /**
     * Uploads every feeling in the list in one request. An empty list is still sent, while a null
     * list fails at the size log and goes to the outer catch.
     */
    public static void postCreateSync(final Context context, List<Feeling> feelingList, final ICallbackRequest<BaseResponse> callback){
        try {
            IRetrofitServiceApi retrofitServiceApi = ServiceGenerator.createService(context,IRetrofitServiceApi.class);

            Log.d(TAG,"feelingList: "+feelingList.size());

            // The whole list is passed to a single API call, so the server gets all items
            // together.
            Call<BaseResponse> request = retrofitServiceApi.postCreateFeelingSync(feelingList);

            request.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse result = response.body();
                            if (result != null) {
                                int statusCode = result.getStatusCode();
                                if(statusCode == RestConstants.CODE_SUCCESS){
                                    // Success for the batch is decided by the single status code
                                    // in the reply body.
                                    callback.onSuccess(result);
                                }else {
                                    callback.onError(result.getStatusCode(),result.getMessage());
                                }
                            } else {
                                callback.onError(RestConstants.CODE_APP_ERROR,context.getString(R.string.rest_msg_error_return_null));
                            }
                        }else{
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() +" - " + errorBody.string() );
                            String messageFail = context.getString(R.string.rest_msg_fail_call_service);
                            if(response.code()==RestConstants.CODE_UNAUTHORIZED){
                                messageFail = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(),messageFail);
                            }else {
                                callback.onError(response.code(),messageFail);
                            }
                        }
                    }catch (Exception ex){
                        // Exceptions from reading the reply or from the callback end here with
                        // CODE_APP_ERROR.
                        CrashlyticsUtil.logException(ex);
                        String messageFail = context.getString(R.string.rest_msg_error_proccess_return);
                        callback.onError(RestConstants.CODE_APP_ERROR,messageFail);
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // The fixed code 500 stands for failures where no HTTP response arrived.
                    callback.onError(500,t.getMessage());
                }
            });

        }catch (Exception ex){
            // Setup failures are delivered synchronously, before this method returns.
            CrashlyticsUtil.logException(ex);
            callback.onError(RestConstants.CODE_APP_ERROR,ex.getMessage());
        }

    }
}
