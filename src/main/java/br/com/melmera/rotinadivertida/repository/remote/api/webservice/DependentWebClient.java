/*
 * Wraps four server calls about dependents: fetching them, creating or updating one, setting its
 * points, and removing one. Each static method builds the API through ServiceGenerator, assembles
 * its parameters, enqueues the Retrofit call and maps the outcome to an ICallbackRequest by the
 * same rules. A body status of CODE_SUCCESS gives onSuccess, HTTP CODE_UNAUTHORIZED gives
 * onUnauthorized, and everything else gives onError. The methods share no state, so any ordering
 * between them is left to the caller.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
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

public class DependentWebClient {

    /**
     * Tag used only for the parameter log in getDependents; HTTP error details are logged under a
     * separate fixed tag.
     */
    private static final String TAG = "DependentWebClient";

    /**
     * Asynchronous: the result reaches the callback after the request completes, or immediately
     * through onError if building the request throws.
     */
    public static void getDependents(final Context context, final ICallbackRequest<BaseResponse> callback){

        try {

            IRetrofitServiceApi retrofitServiceApi = ServiceGenerator.createService(context,IRetrofitServiceApi.class);

            // The map is always empty when passed, so this method adds no parameters of its own to
            // the request.
            Map<String, String> params = new HashMap<>();

            Log.i(TAG,"Params: "+params);

            Call<BaseResponse> request = retrofitServiceApi.getDependents(params);

            request.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse result = response.body();
                            if (result != null) {
                                int statusCode = result.getStatusCode();
                                // The server's body status, not the HTTP code, decides success
                                // here.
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
                            // Calling string() consumes the error body, so it cannot be read again
                            // later in this branch.
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() +" - " + errorBody.string() );
                            String messageFail = context.getString(R.string.rest_msg_fail_call_service);
                            // Only this exact HTTP code is sent to onUnauthorized; any other
                            // non-2xx code goes to onError with the generic failure message.
                            if(response.code()==RestConstants.CODE_UNAUTHORIZED){
                                messageFail = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(),messageFail);
                            }else {
                                callback.onError(response.code(),messageFail);
                            }
                        }
                    }catch (Exception ex){
                        // Any exception in processing, including one thrown by the callback
                        // itself, is turned into onError with CODE_APP_ERROR.
                        CrashlyticsUtil.logException(ex);
                        String messageFail = context.getString(R.string.rest_msg_error_proccess_return);
                        callback.onError(RestConstants.CODE_APP_ERROR,messageFail);
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // No HTTP response exists here, so the fixed code 500 stands in for the
                    // status.
                    callback.onError(500,t.getMessage());
                }
            });

        }catch (Exception ex){
            // Covers failures before the request is queued, such as in createService; these are
            // reported synchronously.
            CrashlyticsUtil.logException(ex);
            callback.onError(RestConstants.CODE_APP_ERROR,ex.getMessage());
        }

    }

    /**
     * One method serves both create and update. The dependent's id selects the endpoint, and
     * createDefaultTasks is sent as the string "1" or "0".
     */
    public static void postDependent(final Context context, Dependent dependent, boolean createDefaultTasks, final ICallbackRequest<BaseResponse> callback){
        try {
            IRetrofitServiceApi retrofitServiceApi = ServiceGenerator.createService(context,IRetrofitServiceApi.class);

            // Values are stored as the getters return them, without conversion, so the request
            // carries whatever types the Dependent holds.
            Map<String, Object> params = new HashMap<>();
            params.put("name",dependent.getName());
            params.put("gender",dependent.getGender());
            // Example: true becomes "1" and false becomes "0".
            params.put("createDefaultTasks",createDefaultTasks ? "1" : "0");
            params.put("birthday",dependent.getBirthday());
            params.put("photo",dependent.getPhoto());


            Call<BaseResponse> request;
            // Example: id 7 calls postUpdateDependent(7, params). Id 0, or any negative id,
            // creates a new dependent. The same params map goes to either endpoint.
            if(dependent.getId()>0){ //Vai editar infos!
                request = retrofitServiceApi.postUpdateDependent(dependent.getId(),params);
            }else { //Vai inserir novo dependente!
                request = retrofitServiceApi.postCreateDependent(params);
            }

            // Response handling is the same as in the other methods of this class.
            request.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse result = response.body();
                            if (result != null) {
                                int statusCode = result.getStatusCode();
                                // A 2xx reply whose body status differs from CODE_SUCCESS is still
                                // an error for the caller.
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
                            // Logs the HTTP code, reason and body before the user-facing message
                            // is chosen.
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
                        CrashlyticsUtil.logException(ex);
                        String messageFail = context.getString(R.string.rest_msg_error_proccess_return);
                        callback.onError(RestConstants.CODE_APP_ERROR,messageFail);
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // Network failure without a response is mapped to code 500 with the
                    // throwable's message, which may be null.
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
     * Sends totalPoints for one dependent as it is given. The id goes to the API call, and the
     * points go in the parameter map.
     */
    public static void putUpdateDependentPoints(final Context context, int dependentId, int totalPoints, final ICallbackRequest<BaseResponse> callback){

        try {

            IRetrofitServiceApi retrofitServiceApi = ServiceGenerator.createService(context,IRetrofitServiceApi.class);

            Map<String, String> params = new HashMap<>();
            // The integer is sent as its decimal string, so 120 becomes "120".
            params.put("points",String.valueOf(totalPoints));

            Call<BaseResponse> request = retrofitServiceApi.putUpdateDependentPoints(dependentId,params);

            request.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse result = response.body();
                            if (result != null) {
                                int statusCode = result.getStatusCode();
                                // Success requires both a 2xx reply and a body status of
                                // CODE_SUCCESS.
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
                            // The error body is read once here, which consumes it.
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
                        // Exceptions from parsing or from the callback itself end here as onError
                        // with CODE_APP_ERROR.
                        CrashlyticsUtil.logException(ex);
                        String messageFail = context.getString(R.string.rest_msg_error_proccess_return);
                        callback.onError(RestConstants.CODE_APP_ERROR,messageFail);
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // The fixed code 500 marks failures where no HTTP response came back.
                    callback.onError(500,t.getMessage());
                }
            });

        }catch (Exception ex){
            CrashlyticsUtil.logException(ex);
            callback.onError(RestConstants.CODE_APP_ERROR,ex.getMessage());
        }

    }

    /**
     * Removes the dependent with the given id; only the id is sent, with no extra parameters.
     */
    public static void postDeleteDependent(final Context context, int dependentId, final ICallbackRequest<BaseResponse> callback){
        try {
            IRetrofitServiceApi retrofitServiceApi = ServiceGenerator.createService(context,IRetrofitServiceApi.class);

            // The id is passed straight through; this method does not check whether it is
            // positive.
            Call<BaseResponse> request = retrofitServiceApi.deleteRemoveDependent(dependentId);

            request.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse result = response.body();
                            if (result != null) {
                                int statusCode = result.getStatusCode();
                                if(statusCode == RestConstants.CODE_SUCCESS){
                                    // The reply body's status, not the HTTP code, decides whether
                                    // removal counts as successful.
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
                                // For CODE_UNAUTHORIZED the message is replaced with the
                                // unauthorized text before onUnauthorized is called.
                                callback.onUnauthorized(response.code(),messageFail);
                            }else {
                                callback.onError(response.code(),messageFail);
                            }
                        }
                    }catch (Exception ex){
                        // Exceptions thrown while handling the reply, including those from
                        // callback methods, are reported as CODE_APP_ERROR.
                        CrashlyticsUtil.logException(ex);
                        String messageFail = context.getString(R.string.rest_msg_error_proccess_return);
                        callback.onError(RestConstants.CODE_APP_ERROR,messageFail);
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Network failure is reported as code 500.
                    callback.onError(500,t.getMessage());
                }
            });

        }catch (Exception ex){
            // Failures before the call is queued reach the callback before this method returns.
            CrashlyticsUtil.logException(ex);
            callback.onError(RestConstants.CODE_APP_ERROR,ex.getMessage());
        }

    }
}
