/*
 * Reads, saves and deletes routines on the remote service and reports each outcome to an
 * ICallbackRequest handler. Each static method gets a new service from ServiceGenerator, builds a
 * Retrofit Call and enqueues it, so the method returns before the server answers. Every method
 * sorts the answer the same way: a 2xx body whose status code is RestConstants.CODE_SUCCESS goes
 * to onSuccess, and any other body code, or a null body, goes to onError. A non-2xx code equal to
 * CODE_UNAUTHORIZED goes to onUnauthorized, and other codes go to onError. Exceptions and
 * transport failures are logged through CrashlyticsUtil and then reported to onError.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Routine;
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

public class RoutineWebClient {

    /**
     * Log tag built from the class name; in this class it is used only by the parameter log in
     * getRoutines.
     */
    private final static String TAG = RoutineWebClient.class.getSimpleName();

    /**
     * Requests the routine list with fixed readonly and active flags, optionally limited to one
     * dependent; the result arrives later through the handler, not as a return value.
     */
    public static void getRoutines(final Context context, int dependentId, final ICallbackRequest<BaseResponse> handler) {

        try {

            // A new service instance is requested on every call; the class keeps none between
            // calls.
            IRetrofitServiceApi webservice = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            // Both flags are sent as the string "1", since the query map carries only strings.
            Map<String, String> params = new HashMap<>();
            params.put("readonly", "1");
            params.put("active", "1");
            // Zero or a negative id means no dependent filter: dependentId 0 gives {readonly=1,
            // active=1}, while 7 adds dependentId="7".
            if(dependentId>0)
                params.put("dependentId", String.valueOf(dependentId));

            Log.i(TAG, "Params: " + params);

            Call<BaseResponse> call = webservice.getRoutines(params);

            // enqueue runs the request asynchronously, so getRoutines returns at once and the
            // handler is called later from one of the two callbacks below.
            call.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {
                        // isSuccessful covers HTTP codes 200 to 299; any other code takes the
                        // error-body branch.
                        if (response.isSuccessful()) {

                            BaseResponse baseResponse = response.body();

                            // A 2xx response with no body is reported as CODE_APP_ERROR with a
                            // local error string.
                            if(baseResponse!=null){
                                // A 2xx HTTP code alone is not enough: the body carries its own
                                // status code, and only RestConstants.CODE_SUCCESS counts as
                                // success. Any other value is passed on together with the server's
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
                            // The error body is read here only for the log; string() consumes it,
                            // so it cannot be read a second time further down.
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());

                            String message = context.getString(R.string.rest_msg_fail_call_service);

                            // Only the unauthorized code goes to onUnauthorized, with its own
                            // message; a 404, for example, reaches onError as (404, generic
                            // failure message).
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                message = context.getString(R.string.rest_msg_unauthorized);
                                handler.onUnauthorized(response.code(), message);
                            }
                            else
                                handler.onError(response.code(), message);
                        }
                    } catch (Exception e) {
                        // Any exception while reading or dispatching the response, including an
                        // IOException from errorBody().string(), is logged and reported as
                        // CODE_APP_ERROR with a processing-error string.
                        CrashlyticsUtil.logException(e);
                        handler.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Transport failures such as a lost connection carry no HTTP code, so they are
                    // reported with the fixed code 500 and the throwable's own message, which may
                    // be null.
                    handler.onError(500, t.getMessage());
                }
            });

        } catch (Exception e) {
            // Exceptions thrown before the request is queued, for example while creating the
            // service, reach the handler synchronously, before getRoutines returns.
            CrashlyticsUtil.logException(e);
            handler.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

    /**
     * Saves a routine: an id above zero updates the existing record, and any other id creates a
     * new one.
     */
    public static void postRoutine(final Context context, Routine routine, final ICallbackRequest<BaseResponse> handler) {

        try {

            IRetrofitServiceApi webservice = ServiceGenerator.createService(context, IRetrofitServiceApi.class);
            // Building a Retrofit Call sends nothing. When the routine already has an id, this
            // create call is replaced, and only the call left in the variable is enqueued.
            Call<BaseResponse> call = webservice.postCreateRoutine(routine);

            // Id 0 sends postCreateRoutine(routine); id 12 sends putUpdateRoutine(12, routine)
            // instead.
            if(routine.getId()>0)
                call = webservice.putUpdateRoutine(routine.getId(), routine);

            call.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {
                        if (response.isSuccessful()) {

                            BaseResponse baseResponse = response.body();

                            if(baseResponse!=null){
                                // Same rule as in getRoutines: only a body status of CODE_SUCCESS
                                // counts as success.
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

                            // An unauthorized HTTP answer is kept apart from other failures so the
                            // caller can react to it on its own path.
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                message = context.getString(R.string.rest_msg_unauthorized);
                                handler.onUnauthorized(response.code(), message);
                            }
                            else
                                handler.onError(response.code(), message);
                        }
                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                        handler.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    handler.onError(500, t.getMessage());
                }
            });

        } catch (Exception e) {
            // Reached synchronously if building the service or the call throws; in that case no
            // request is sent.
            CrashlyticsUtil.logException(e);
            handler.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

    /**
     * Asks the service to remove the routine with the given id and reports the outcome through the
     * handler the same way as the other methods.
     */
    public static void postDeleteRoutine(final Context context, int routineId, final ICallbackRequest<BaseResponse> handler) {
        try {

            IRetrofitServiceApi webservice = ServiceGenerator.createService(context, IRetrofitServiceApi.class);
            Call<BaseResponse> call = webservice.deleteRemoveRoutine(routineId);

            call.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {
                        if (response.isSuccessful()) {

                            BaseResponse baseResponse = response.body();

                            if(baseResponse!=null){
                                // A 2xx delete still fails when the body status is not
                                // CODE_SUCCESS; the server's code and message go to onError.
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

                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                message = context.getString(R.string.rest_msg_unauthorized);
                                handler.onUnauthorized(response.code(), message);
                            }
                            else
                                handler.onError(response.code(), message);
                        }
                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                        handler.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Network failures are reported with code 500, the same as in the other
                    // methods.
                    handler.onError(500, t.getMessage());
                }
            });

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            handler.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

}
