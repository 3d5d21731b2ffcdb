/*
 * Wraps the routine-task endpoints of the Retrofit API in static helper methods. Each method
 * builds one request, runs it asynchronously and reports the outcome through an
 * ICallbackRequest<BaseResponse>. Every method follows the same path:
 * ServiceGenerator.createService gives an IRetrofitServiceApi, the arguments are packed into a
 * Call (often through a HashMap of named parameters), and Call.enqueue hands the reply to an
 * anonymous Callback. That callback sorts the outcome into onSuccess, onError or onUnauthorized,
 * using both the HTTP status and the statusCode carried inside the BaseResponse body. Apart from
 * the TAG constant no state is kept between calls, so nothing in this class requires one call to
 * come before another.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.repository.remote.api.RestConstants;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.IRetrofitServiceApi;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.ServiceGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All members are static, so no instance is needed. A method returns as soon as the request is
 * queued, and its result only reaches the caller later through the callback, so code written after
 * the call cannot assume the server has answered.
 */
public class RoutineTaskWebClient {

    /**
     * Used only by the Log.i and Log.d parameter dumps; the error logs further down use a literal
     * tag instead.
     */
    private static final String TAG = RoutineTaskWebClient.class.getSimpleName();

    /**
     * Fetches the tasks of routine routineId for one dependent. routineId is handed to the API
     * method as its own argument, while dependentId travels in the params map. callback must be
     * non-null here: this method calls it without the null guard that the status and delete
     * methods use.
     */
    public static void getRoutineTasks(final Context context, int routineId, int dependentId, final ICallbackRequest<BaseResponse> callback) {

        try {

            // The service is obtained anew on each call from ServiceGenerator with the caller's
            // context; this class holds no shared client of its own.
            IRetrofitServiceApi apiService = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            // The key string goes to apiService as is, so renaming it changes the parameter name
            // handed to getRoutineTasks; the int is autoboxed to Integer for the Object-valued
            // map.
            Map<String, Object> params = new HashMap<>();
            params.put("dependentId", dependentId);

            // HashMap keeps no key order, so when more keys are added the printed order can differ
            // from the order of the put calls.
            Log.i(TAG, "Params: " + params);
            Call<BaseResponse> call = apiService.getRoutineTasks(routineId, params);

            // enqueue returns at once and delivers the result later to this anonymous Callback,
            // which captures context and callback; both stay referenced until the call finishes.
            // Anything thrown before or by enqueue itself falls to the outer catch below.
            call.enqueue(new Callback<BaseResponse>() {
                // The branches are exclusive. A 2xx reply with a body goes to onSuccess or onError
                // depending on its body statusCode; a 2xx reply without a body, and any non-2xx
                // reply, go to onError or onUnauthorized. Anything thrown inside the try,
                // including from the callback's own methods, ends in onError with CODE_APP_ERROR.
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {

                        // Retrofit's isSuccessful is true only for HTTP 200 to 299; a 404 or a 500
                        // skips to the errorBody branch below.
                        if (response.isSuccessful()) {

                            BaseResponse resultado = response.body();
                            // A 2xx reply can still have a null body, for example a 204. That case
                            // is reported as CODE_APP_ERROR with the rest_msg_error_return_null
                            // text instead of reaching onSuccess.
                            if (resultado != null) {
                                // The HTTP layer can succeed while the server signals failure in
                                // the body. Only a body statusCode equal to
                                // RestConstants.CODE_SUCCESS counts as success, and any other
                                // value is passed on with the server's own message. For example,
                                // HTTP 200 with a body statusCode other than CODE_SUCCESS goes to
                                // onError with that body code, never to onUnauthorized.
                                if (resultado.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    callback.onSuccess(resultado);
                                } else {
                                    callback.onError(resultado.getStatusCode(), resultado.getMessage());
                                }
                            } else {
                                String errorMsg = context.getString(R.string.rest_msg_error_return_null);
                                callback.onError(RestConstants.CODE_APP_ERROR, errorMsg);
                            }
                        } else {
                            // errorBody.string() reads the whole error payload into the log line.
                            // An OkHttp ResponseBody can be read only once, so code added after
                            // this point cannot read it again. An IOException from reading it is
                            // caught below and reported as CODE_APP_ERROR.
                            ResponseBody errorBody = response.errorBody();
                            // The literal tag "ROTINADIVERTIDA" is used here, not TAG, so a logcat
                            // filter on TAG will not show these error lines.
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());
                            String errorMsg = context.getString(R.string.rest_msg_fail_call_service);
                            // Only the HTTP status decides the unauthorized route. When
                            // response.code() equals RestConstants.CODE_UNAUTHORIZED, the message
                            // is swapped for rest_msg_unauthorized and onUnauthorized is called.
                            // Any other non-2xx code, say 404, goes to onError with that HTTP code
                            // and the generic rest_msg_fail_call_service text.
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                errorMsg = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(), errorMsg);
                            } else {
                                callback.onError(response.code(), errorMsg);
                            }
                        }

                    } catch (Exception e) {
                        // Any exception raised while handling the reply, including a failure to
                        // read the error body or one thrown by the callback, is passed to
                        // CrashlyticsUtil.logException. It is then turned into onError with
                        // CODE_APP_ERROR and the rest_msg_error_proccess_return text.
                        CrashlyticsUtil.logException(e);
                        String errorMsg = context.getString(R.string.rest_msg_error_proccess_return);
                        callback.onError(RestConstants.CODE_APP_ERROR, errorMsg);
                    }
                }

                // Retrofit calls onFailure when no usable HTTP reply was obtained, for example on
                // a network error or when the body cannot be converted. The code passed on is the
                // literal 500 rather than a RestConstants value, and the message is the
                // throwable's own, which can be null.
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    callback.onError(500, t.getMessage());

                }
            });

        } catch (Exception ex) {
            // Catches exceptions thrown while building the service, the params or the Call, or by
            // enqueue. The callback then gets CODE_APP_ERROR with the raw exception message rather
            // than a string resource, and it gets it on the calling thread before this method
            // returns.
            CrashlyticsUtil.logException(ex);
            callback.onError(RestConstants.CODE_APP_ERROR, ex.getMessage());
        }

    }

    /**
     * Saves one RoutineTask under routineId, choosing create or update from the task's id. The
     * whole routineTask object is passed to the API method instead of a params map. callback must
     * be non-null; a null routineTask throws at getId and ends in the outer catch.
     */
    public static void postRoutineTask(final Context context, int routineId, RoutineTask routineTask, final ICallbackRequest<BaseResponse> callback) {

        try {

            IRetrofitServiceApi apiService = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Call<BaseResponse> call = null;
            // An id of zero or less means the task has not been saved yet. Id 0 calls
            // postCreateRoutineTask(routineId, task), while id 15 calls
            // putUpdateRoutineTask(routineId, 15, task). Changing the <= 0 test changes which
            // request a new task produces.
            if (routineTask.getId() <= 0)
                call = apiService.postCreateRoutineTask(routineId, routineTask);
            else
                call = apiService.putUpdateRoutineTask(routineId, routineTask.getId(), routineTask);

            // The reply is sorted the same way as in getRoutineTasks: by body statusCode for 2xx
            // replies, by HTTP code for the rest, CODE_APP_ERROR for a null body or an exception,
            // and 500 on failure.
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {

                        if (response.isSuccessful()) {

                            BaseResponse resultado = response.body();
                            if (resultado != null) {
                                if (resultado.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    callback.onSuccess(resultado);
                                } else {
                                    callback.onError(resultado.getStatusCode(), resultado.getMessage());
                                }
                            } else {
                                String errorMsg = context.getString(R.string.rest_msg_error_return_null);
                                callback.onError(RestConstants.CODE_APP_ERROR, errorMsg);
                            }
                        } else {
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());
                            String errorMsg = context.getString(R.string.rest_msg_fail_call_service);
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                errorMsg = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(), errorMsg);
                            } else {
                                callback.onError(response.code(), errorMsg);
                            }
                        }

                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                        String errorMsg = context.getString(R.string.rest_msg_error_proccess_return);
                        callback.onError(RestConstants.CODE_APP_ERROR, errorMsg);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    callback.onError(500, t.getMessage());

                }
            });

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            callback.onError(RestConstants.CODE_APP_ERROR, ex.getMessage());
        }

    }

    /**
     * Creates the same task in several routines for several dependents with one request. Only
     * taskId, hour, endHour, points and note are read from routineTask, and no other getter of it
     * is called; the two lists supply the routines and dependents. For dependentIds [3, 4] and
     * routineIds [10, 11], both lists travel in one map.
     */
    public static void postRoutineTaskToManyDependentsAndRoutines(final Context context, List<Integer> dependentIds, List<Integer> routineIds, RoutineTask routineTask, final ICallbackRequest<BaseResponse> callback) {

        try {

            IRetrofitServiceApi apiService = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            // The lists go into the map by reference, and neither empty nor null lists are checked
            // here.
            Map<String, Object> params = new HashMap<>();
            params.put("routineIds", routineIds);
            params.put("dependentIds", dependentIds);
            params.put("taskId", routineTask.getTaskId());
            params.put("hour", routineTask.getHour());
            params.put("endHour", routineTask.getEndHour());
            params.put("points", routineTask.getPoints());
            params.put("note", routineTask.getNote());

            // One call covers the whole batch, so the callback fires once for the batch as a
            // whole, not once per routine or dependent.
            Call<BaseResponse> call = apiService.postCreateRoutineTaskToManyDependentsAndRoutines(params);

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {

                        if (response.isSuccessful()) {

                            BaseResponse resultado = response.body();
                            if (resultado != null) {
                                if (resultado.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    callback.onSuccess(resultado);
                                } else {
                                    callback.onError(resultado.getStatusCode(), resultado.getMessage());
                                }
                            } else {
                                String errorMsg = context.getString(R.string.rest_msg_error_return_null);
                                callback.onError(RestConstants.CODE_APP_ERROR, errorMsg);
                            }
                        } else {
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());
                            String errorMsg = context.getString(R.string.rest_msg_fail_call_service);
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                errorMsg = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(), errorMsg);
                            } else {
                                callback.onError(response.code(), errorMsg);
                            }
                        }

                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                        String errorMsg = context.getString(R.string.rest_msg_error_proccess_return);
                        callback.onError(RestConstants.CODE_APP_ERROR, errorMsg);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    callback.onError(500, t.getMessage());

                }
            });

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            callback.onError(RestConstants.CODE_APP_ERROR, ex.getMessage());
        }

    }

    /**
     * Creates the task in each listed routine for the single dependent stored in routineTask.
     */
    public static void postRoutineTaskToManyRoutines(final Context context, List<Integer> routineIds, RoutineTask routineTask, final ICallbackRequest<BaseResponse> callback) {

        // Exceptions from routineTask's getters, such as a null task, are caught by the outer
        // catch and reported on the calling thread as CODE_APP_ERROR.
        try {

            IRetrofitServiceApi apiService = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Map<String, Object> params = new HashMap<>();
            params.put("routineIds", routineIds);
            // The dependent comes from routineTask.getDependentId(), so the caller must set it on
            // the task before calling. The key here is the singular "dependentId", unlike the
            // plural "dependentIds" list in the many-dependents variant.
            params.put("dependentId", routineTask.getDependentId());
            params.put("taskId", routineTask.getTaskId());
            params.put("hour", routineTask.getHour());
            params.put("endHour", routineTask.getEndHour());
            params.put("points", routineTask.getPoints());
            params.put("note", routineTask.getNote());

            // A single request for all listed routines, answered by a single callback.
            Call<BaseResponse> call = apiService.postCreateRoutineTaskToManyRoutines(params);

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {

                        if (response.isSuccessful()) {

                            BaseResponse resultado = response.body();
                            if (resultado != null) {
                                if (resultado.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    callback.onSuccess(resultado);
                                } else {
                                    callback.onError(resultado.getStatusCode(), resultado.getMessage());
                                }
                            } else {
                                String errorMsg = context.getString(R.string.rest_msg_error_return_null);
                                callback.onError(RestConstants.CODE_APP_ERROR, errorMsg);
                            }
                        } else {
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());
                            String errorMsg = context.getString(R.string.rest_msg_fail_call_service);
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                errorMsg = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(), errorMsg);
                            } else {
                                callback.onError(response.code(), errorMsg);
                            }
                        }

                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                        String errorMsg = context.getString(R.string.rest_msg_error_proccess_return);
                        callback.onError(RestConstants.CODE_APP_ERROR, errorMsg);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    callback.onError(500, t.getMessage());

                }
            });

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            callback.onError(RestConstants.CODE_APP_ERROR, ex.getMessage());
        }

    }

    /**
     * Applies the same edit to several existing routine tasks in one request. Unlike the other
     * save methods, it takes the field values as separate arguments instead of a RoutineTask. In
     * the signature nota comes before pontos, and none of the values are checked here.
     */
    public static void postUpdateManyRoutineTasks(final Context context, List<Integer> routineTasks, int dependentId,
                                                  int taskId, String hora, String endHour, String nota, int pontos, final ICallbackRequest<BaseResponse> callback) {

        try {

            IRetrofitServiceApi apiService = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Map<String, Object> params = new HashMap<>();
            // Arguments map to keys as follows: routineTasks to "routineTaskIds", hora to "hour",
            // nota to "note" and pontos to "points". For example, routineTasks [7, 8] with pontos
            // 5 sends both ids with points 5 in one map.
            params.put("routineTaskIds", routineTasks);
            params.put("dependentId", dependentId);
            params.put("taskId", taskId);
            params.put("hour", hora);
            params.put("endHour", endHour);
            params.put("points", pontos);
            params.put("note", nota);

            // One call for all listed ids, so one callback reports on all of them together.
            Call<BaseResponse> call = apiService.postUpdateManyRoutineTasks(params);

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {

                        if (response.isSuccessful()) {

                            BaseResponse resultado = response.body();
                            if (resultado != null) {
                                if (resultado.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    callback.onSuccess(resultado);
                                } else {
                                    callback.onError(resultado.getStatusCode(), resultado.getMessage());
                                }
                            } else {
                                String errorMsg = context.getString(R.string.rest_msg_error_return_null);
                                callback.onError(RestConstants.CODE_APP_ERROR, errorMsg);
                            }
                        } else {
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());
                            String errorMsg = context.getString(R.string.rest_msg_fail_call_service);
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                errorMsg = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(), errorMsg);
                            } else {
                                callback.onError(response.code(), errorMsg);
                            }
                        }

                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                        String errorMsg = context.getString(R.string.rest_msg_error_proccess_return);
                        callback.onError(RestConstants.CODE_APP_ERROR, errorMsg);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    callback.onError(500, t.getMessage());

                }
            });

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            callback.onError(RestConstants.CODE_APP_ERROR, ex.getMessage());
        }

    }

    /**
     * Sets the status of one routine task and sends actionTime with it. This method and the two
     * below accept a null callback: every callback call is guarded, so the request still runs and
     * its outcome is dropped, apart from the logging on the error paths.
     */
    public static void putUpdateRoutineTaskStatus(Context context, int routineId, int routineTaskId, App.TaskStatus status, String actionTime, final ICallbackRequest<BaseResponse> callback) {

        try {

            IRetrofitServiceApi apiService = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Call<BaseResponse> call = null;

            Map<String, Object> params = new HashMap<>();
            // The enum is sent as its ordinal, its position in App.TaskStatus: the first constant
            // sends 0 and the third sends 2. Reordering or inserting constants in App.TaskStatus
            // therefore changes the number sent for the same status. A null status throws here and
            // ends in the outer catch.
            params.put("status", status.ordinal());
            // actionTime goes under the key "endDate" exactly as given; its format is not checked
            // here.
            params.put("endDate", actionTime);

            Log.d(TAG, "Params: " + params);
            call = apiService.putUpdateRoutineTaskStatus(routineId, routineTaskId, params);

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {

                        if (response.isSuccessful()) {

                            BaseResponse resultado = response.body();
                            if (resultado != null) {
                                if (resultado.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    // Each callback call below is wrapped in the same null check,
                                    // so a caller that passes null gets no notification of any
                                    // outcome.
                                    if (callback != null) {
                                        callback.onSuccess(resultado);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(resultado.getStatusCode(), resultado.getMessage());
                                    }
                                }
                            } else {
                                String errorMsg = context.getString(R.string.rest_msg_error_return_null);
                                if (callback != null) {
                                    callback.onError(RestConstants.CODE_APP_ERROR, errorMsg);
                                }
                            }
                        } else {
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());
                            String errorMsg = context.getString(R.string.rest_msg_fail_call_service);
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                errorMsg = context.getString(R.string.rest_msg_unauthorized);
                                if (callback != null) {
                                    callback.onUnauthorized(response.code(), errorMsg);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(response.code(), errorMsg);
                                }
                            }
                        }

                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                        String errorMsg = context.getString(R.string.rest_msg_error_proccess_return);
                        if (callback != null) {
                            callback.onError(RestConstants.CODE_APP_ERROR, errorMsg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    if (callback != null) {
                        callback.onError(500, t.getMessage());
                    }

                }
            });

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            if (callback != null) {
                callback.onError(RestConstants.CODE_APP_ERROR, ex.getMessage());
            }
        }

    }

    /**
     * Sends a status change identified by routineId and dependentId rather than by a routine task
     * id. Unlike putUpdateRoutineTaskStatus, which converts an App.TaskStatus to its ordinal,
     * status here is a raw int sent unchanged. A caller working with App.TaskStatus must therefore
     * pass status.ordinal() itself to send the same numbers.
     */
    public static void putUpdateRoutineTaskAllStatus(Context context, int routineId, int dependentId, int status, String actionTime, final ICallbackRequest<BaseResponse> callback) {

        try {

            IRetrofitServiceApi apiService = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Call<BaseResponse> call = null;

            Map<String, Object> params = new HashMap<>();
            // No range check on status: any int, including negative values, goes into the map as
            // is.
            params.put("status", status);
            params.put("endDate", actionTime);

            Log.d(TAG, "Params: " + params);
            call = apiService.putUpdateRoutineTaskAllStatus(routineId, dependentId, params);

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {

                        if (response.isSuccessful()) {

                            BaseResponse resultado = response.body();
                            if (resultado != null) {
                                if (resultado.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    if (callback != null) {
                                        callback.onSuccess(resultado);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(resultado.getStatusCode(), resultado.getMessage());
                                    }
                                }
                            } else {
                                String errorMsg = context.getString(R.string.rest_msg_error_return_null);
                                if (callback != null) {
                                    callback.onError(RestConstants.CODE_APP_ERROR, errorMsg);
                                }
                            }
                        } else {
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());
                            String errorMsg = context.getString(R.string.rest_msg_fail_call_service);
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                errorMsg = context.getString(R.string.rest_msg_unauthorized);
                                if (callback != null) {
                                    callback.onUnauthorized(response.code(), errorMsg);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(response.code(), errorMsg);
                                }
                            }
                        }

                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                        String errorMsg = context.getString(R.string.rest_msg_error_proccess_return);
                        if (callback != null) {
                            callback.onError(RestConstants.CODE_APP_ERROR, errorMsg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    if (callback != null) {
                        callback.onError(500, t.getMessage());
                    }

                }
            });

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            if (callback != null) {
                callback.onError(RestConstants.CODE_APP_ERROR, ex.getMessage());
            }
        }

    }

    /**
     * Removes one routine task by issuing the API's deleteRemoveRoutineTask call with routineId
     * and routineTaskId; no body or params map is built.
     */
    public static void postDeleteRoutineTask(Context context, int routineId, int routineTaskId, final ICallbackRequest<BaseResponse> callback) {

        try {

            IRetrofitServiceApi apiService = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Call<BaseResponse> call = null;

            call = apiService.deleteRemoveRoutineTask(routineId, routineTaskId);

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {

                        if (response.isSuccessful()) {

                            // A delete counts as success only when the reply body carries
                            // CODE_SUCCESS. A 2xx reply with no body, such as a 204, goes to
                            // onError with CODE_APP_ERROR.
                            BaseResponse resultado = response.body();
                            if (resultado != null) {
                                if (resultado.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    if (callback != null) {
                                        callback.onSuccess(resultado);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(resultado.getStatusCode(), resultado.getMessage());
                                    }
                                }
                            } else {
                                String errorMsg = context.getString(R.string.rest_msg_error_return_null);
                                if (callback != null) {
                                    callback.onError(RestConstants.CODE_APP_ERROR, errorMsg);
                                }
                            }
                        } else {
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());
                            String errorMsg = context.getString(R.string.rest_msg_fail_call_service);
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                errorMsg = context.getString(R.string.rest_msg_unauthorized);
                                if (callback != null) {
                                    callback.onUnauthorized(response.code(), errorMsg);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(response.code(), errorMsg);
                                }
                            }
                        }

                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                        String errorMsg = context.getString(R.string.rest_msg_error_proccess_return);
                        if (callback != null) {
                            callback.onError(RestConstants.CODE_APP_ERROR, errorMsg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    if (callback != null) {
                        callback.onError(500, t.getMessage());
                    }

                }
            });

        } catch (Exception ex) {
            // As in the other methods, this runs on the calling thread before the method returns,
            // so a caller can receive onError before its own code after the call has run.
            CrashlyticsUtil.logException(ex);
            if (callback != null) {
                callback.onError(RestConstants.CODE_APP_ERROR, ex.getMessage());
            }
        }

    }
}
