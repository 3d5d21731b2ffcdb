/*
 * Lists, saves and deletes tasks on the remote service, reporting each result asynchronously to an
 * ICallbackRequest handler. Every method builds a new service through ServiceGenerator, prepares a
 * Retrofit Call and enqueues it. When a task is saved, its fields are copied into a parameter map,
 * and the task id decides between the create and the update endpoint. All methods share the same
 * response handling: a 2xx body with status CODE_SUCCESS goes to onSuccess, an unauthorized HTTP
 * code goes to onUnauthorized, and everything else, including exceptions and transport failures,
 * goes to onError.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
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

public class TaskWebClient {

    /**
     * Log tag from the class name; in this class only getTasks logs with it.
     */
    private final static String TAG = TaskWebClient.class.getSimpleName();

    /**
     * Requests the task list filtered to readonly and active entries; the result reaches the
     * caller only through the handler.
     */
    public static void getTasks(final Context context, final ICallbackRequest<BaseResponse> handler) {
        try {

            IRetrofitServiceApi webservice = ServiceGenerator.createService(context, IRetrofitServiceApi.class);
            // Both filters are fixed to the string "1", and no dependent or other parameter is
            // added.
            Map<String, String> params = new HashMap<>();
            params.put("readonly", "1");
            params.put("active", "1");

            Log.i(TAG, "Params: " + params);

            Call<BaseResponse> call = webservice.getTasks(params);

            // enqueue returns at once; one of the two callbacks below runs when the request
            // completes or fails.
            call.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {
                        if (response.isSuccessful()) {

                            BaseResponse baseResponse = response.body();

                            if(baseResponse!=null){
                                // The body's own status decides success: a 2xx answer whose body
                                // status is not CODE_SUCCESS is still passed to onError.
                                if (baseResponse.getStatusCode() == RestConstants.CODE_SUCCESS)
                                    handler.onSuccess(baseResponse);
                                else
                                    handler.onError(baseResponse.getStatusCode(), baseResponse.getMessage());
                            }
                            else
                                handler.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));

                        } else {

                            ResponseBody errorBody = response.errorBody();
                            // Reading the error body consumes it, and an IOException thrown here
                            // is caught below as a processing error.
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());

                            String message = context.getString(R.string.rest_msg_fail_call_service);

                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                message = context.getString(R.string.rest_msg_unauthorized);
                                handler.onUnauthorized(response.code(), message);
                            }
                            else
                                handler.onError(response.code(), message);
                        }
                    } catch (Exception e) {
                        // Exceptions thrown while the response is handled become CODE_APP_ERROR
                        // with a local processing-error string, not the exception text.
                        CrashlyticsUtil.logException(e);
                        handler.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Transport failures have no HTTP code, so they are reported with 500 and the
                    // throwable's message.
                    handler.onError(500, t.getMessage());
                }
            });

        } catch (Exception e) {
            // Setup failures are reported synchronously, before getTasks returns.
            CrashlyticsUtil.logException(e);
            handler.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

    /**
     * Creates or updates a task from a TaskRoutine: its fields are copied into a map, and the task
     * id picks the endpoint.
     */
    public static void postTaskRoutine(final Context context, TaskRoutine rotina, final ICallbackRequest<BaseResponse> handler) {

        try {

            IRetrofitServiceApi webservice = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            // The map takes Object values, so the category id keeps the type returned by
            // getTaskCategoryId instead of being turned into a string.
            Map<String, Object> params = new HashMap<>();
            params.put("taskCategoryId", rotina.getTaskCategoryId());
            // The name is read through the context, unlike the other fields.
            params.put("name", rotina.getName(context));
            params.put("note", rotina.getNote());
            // The active flag is sent as "1" or "0", the same encoding the list queries use.
            params.put("active", rotina.isActive() ? "1" : "0");
            params.put("image", rotina.getImage());

            // audioNameUrl is added only when it is neither null nor empty, so an update without
            // audio sends no such key.
            if (!Util.isNullOrEmpty(rotina.getAudioNameUrl())) {
                params.put("audioNameUrl", rotina.getAudioNameUrl());
            }

            Call<BaseResponse> call;

            // An id above zero selects postUpdateTask with that id; zero or a negative id creates
            // a new task. For example, id 0 creates a task and id 9 updates task 9.
            if(rotina.getId()>0)
                call = webservice.postUpdateTask(rotina.getId(), params);
            else
                call = webservice.postCreateTask(params);

            call.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {

                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();

                            if(baseResponse!=null){
                                // A save is confirmed only when the body status equals
                                // CODE_SUCCESS; other statuses reach onError with the server's
                                // message.
                                if (baseResponse.getStatusCode() == RestConstants.CODE_SUCCESS)
                                    handler.onSuccess(baseResponse);
                                else
                                    handler.onError(baseResponse.getStatusCode(), baseResponse.getMessage());
                            }
                            else
                                handler.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));

                        } else {

                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());

                            String message = context.getString(R.string.rest_msg_fail_call_service);

                            // The unauthorized code is reported on its own path, with a dedicated
                            // message, and never reaches onError.
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                message = context.getString(R.string.rest_msg_unauthorized);
                                handler.onUnauthorized(response.code(), message);
                            }
                            else
                                handler.onError(response.code(), message);
                        }
                    } catch (Exception t) {
                        // Failures while the response is processed are logged and mapped to
                        // CODE_APP_ERROR.
                        CrashlyticsUtil.logException(t);
                        handler.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Connection-level failures are reported as 500 with the throwable's message,
                    // which may be null.
                    handler.onError(500, t.getMessage());
                }
            });

        } catch (Exception e) {
            // A failure while building the map, the service or the call is reported synchronously,
            // and nothing is sent.
            CrashlyticsUtil.logException(e);
            handler.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

    /**
     * Asks the service to remove the task with the given id, with the same result handling as the
     * other methods.
     */
    public static void postDeleteTaskRoutine(final Context context, int taskId, final ICallbackRequest<BaseResponse> handler) {

        try {

            IRetrofitServiceApi webservice = ServiceGenerator.createService(context, IRetrofitServiceApi.class);
            // Only the id is sent; no body or query map is built for deletion.
            Call<BaseResponse> call = webservice.deleteRemoveTask(taskId);

            call.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {
                        if (response.isSuccessful()) {

                            BaseResponse baseResponse = response.body();

                            if(baseResponse!=null){
                                // A 2xx delete counts as done only when the body status is
                                // CODE_SUCCESS.
                                if (baseResponse.getStatusCode() == RestConstants.CODE_SUCCESS)
                                    handler.onSuccess(baseResponse);
                                else
                                    handler.onError(baseResponse.getStatusCode(), baseResponse.getMessage());
                            }
                            else
                                handler.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));

                        } else {

                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());

                            String message = context.getString(R.string.rest_msg_fail_call_service);

                            // Unauthorized answers go to onUnauthorized; any other non-2xx code,
                            // such as 404, gives onError(code, generic failure message).
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                message = context.getString(R.string.rest_msg_unauthorized);
                                handler.onUnauthorized(response.code(), message);
                            }
                            else
                                handler.onError(response.code(), message);
                        }
                    } catch (Exception e) {
                        // Exceptions during response handling are reported as CODE_APP_ERROR with
                        // a processing-error string.
                        CrashlyticsUtil.logException(e);
                        handler.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Network failures are reported with code 500.
                    handler.onError(500, t.getMessage());
                }
            });

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            // Reported synchronously, before postDeleteTaskRoutine returns.
            handler.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }
}
