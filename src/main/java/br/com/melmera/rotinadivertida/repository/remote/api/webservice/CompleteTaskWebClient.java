/*
 * Sends the status of a list of completed tasks to the server in one asynchronous request and
 * reports the result to an ICallbackRequest. The method builds the API through ServiceGenerator
 * and enqueues the call. A 2xx reply whose body carries CODE_SUCCESS goes to onSuccess, an HTTP
 * CODE_UNAUTHORIZED reply goes to onUnauthorized, and every other outcome goes to onError with a
 * code and a message.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.CompletedTask;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.repository.remote.api.RestConstants;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.IRetrofitServiceApi;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.ServiceGenerator;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompleteTaskWebClient {

    private static final String TAG = "CompleteTaskWebClient";

    /**
     * Returns at once and the callback fires when the call completes. The exception is when
     * building the call throws: then onError runs before this method returns.
     */
    public static void putUpdateTaskListStatus(final Context context, List<CompletedTask> completedTaskList,
                                               final ICallbackRequest<BaseResponse> callback){
        try {
            IRetrofitServiceApi retrofitServiceApi = ServiceGenerator.createService(context,IRetrofitServiceApi.class);

            // A null list throws here, before any request is made, and ends in the outer catch
            // with CODE_APP_ERROR.
            Log.d(TAG,"completedTaskList: "+completedTaskList.size());

            Call<BaseResponse> request = retrofitServiceApi.putUpdateRoutineTaskListStatus(completedTaskList);

            request.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse result = response.body();
                            if (result != null) {
                                int statusCode = result.getStatusCode();
                                // A 2xx reply can still report failure. Its body status must equal
                                // CODE_SUCCESS; otherwise the server's own status and message go
                                // to onError.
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
                            // Reading the error body consumes it, so it can be read only once per
                            // response.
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
                        // Catches any exception from the block above, including one thrown by a
                        // callback method. A callback that throws from onSuccess therefore also
                        // receives onError.
                        CrashlyticsUtil.logException(ex);
                        String messageFail = context.getString(R.string.rest_msg_error_proccess_return);
                        callback.onError(RestConstants.CODE_APP_ERROR,messageFail);
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Network failures with no HTTP response are reported with the fixed code 500
                    // and the throwable's message, which may be null.
                    callback.onError(500,t.getMessage());
                }
            });

        }catch (Exception ex){
            // Reached only when building or enqueuing the call fails; the callback gets the
            // exception's own message.
            CrashlyticsUtil.logException(ex);
            callback.onError(RestConstants.CODE_APP_ERROR,ex.getMessage());
        }

    }


}
