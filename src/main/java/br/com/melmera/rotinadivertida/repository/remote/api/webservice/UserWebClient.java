/*
 * Sends the app's account requests to the remote API and reports each outcome to a caller-supplied
 * ICallbackRequest. The requests are login by credentials or by access code, registration,
 * password recovery, account removal, profile and password changes, access-code generation and
 * premium status. Every method packs its inputs into a map and gets a Retrofit service from
 * ServiceGenerator for that one call. It then enqueues the call asynchronously and turns the HTTP
 * result, the body's own status code or any thrown exception into onSuccess, onError or
 * onUnauthorized. The login and registration requests also carry build and device details. The
 * methods share no state beyond a constant log tag, so they can be called in any order and at the
 * same time.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.BuildConfig;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.LocaleHelper;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.RestConstants;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.IRetrofitServiceApi;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.ServiceGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no instance fields, so one instance can serve several requests at once, and each result
 * reaches only the callback passed with its own request. Outcome handling follows the same order
 * in every method. A failed HTTP status is checked first. Next comes a missing body, and last the
 * body's status code. onSuccess fires only when all three pass.
 */
public class UserWebClient {
    /**
     * Tag for the parameter-key log lines written before the login and registration requests.
     */
    private static final String TAG = "UserWebClient";

    /**
     * Logs in with a username plus either a password or a Facebook or Google id and token. The
     * user must be non-null. Otherwise the first getter throws, the outer catch reports onError
     * with CODE_APP_ERROR, and that happens synchronously, before this method returns. The
     * caller's callback may therefore run either right away or later on response.
     */
    public void postLogin(final Context context, User user, final ICallbackRequest<BaseResponse> callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("username", user.getUsername());
            params.put("token", user.getToken());
            params.put("oneSignalPlayerId", user.getOneSignalPlayerId());
            params.put("language", user.getLanguage());
            // Device and build details are optional here. If any lookup throws, the exception is
            // logged and the login still goes out with only the keys added before it. For example,
            // if getDeviceId throws, versionCode, appVersion and deviceOs are sent, but deviceId
            // and the three keys after it are not.
            try {
                params.put("versionCode", String.valueOf(BuildConfig.VERSION_CODE));
                // Combines the build name and code into one label, e.g. name "2.3" and code 45
                // give "2.3 (45)".
                params.put("appVersion", BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
                params.put("deviceOs", App.DEVICE_OS_ANDROID);
                params.put("deviceId", Util.getDeviceId(context));
                params.put("deviceModel", Util.getDeviceModel());
                params.put("deviceOsVersion", Util.getAndroidVersion());
                params.put("deviceDensity", Util.getDensityName(context));
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }

            // Facebook is tested before Google, so a user flagged as both sends only the Facebook
            // id and token. Only the Google branch adds a photo, and the password is sent only
            // when neither social flag is set.
            if(user.isFacebook()) {
                params.put("facebookId", user.getFacebookId());
                params.put("facebookToken", user.getFacebookToken());
            } else if(user.isGoogle()) {
                params.put("googleId", user.getGoogleId());
                params.put("googleToken", user.getGoogleToken());
                params.put("photoSocial", user.getPhoto());
            } else {
                params.put("password", user.getPassword());
            }

            // Only the keys are logged, values hold credentials
            Log.i(TAG, "Params: " + params.keySet());

            // A new service object is requested for every call; this class keeps none between
            // requests.
            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            // enqueue returns at once and the anonymous callback runs later. The result is never
            // available when postLogin returns, except in the synchronous error case handled by
            // the outer catch.
            service.postLogin(params).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                    try{
                        // isSuccessful reflects only the HTTP status. The body carries its own
                        // status code, which must also equal CODE_SUCCESS before onSuccess is
                        // called.
                        if(response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();
                            if(baseResponse != null) {
                                if(baseResponse.getStatusCode() == RestConstants.CODE_SUCCESS){
                                    callback.onSuccess(baseResponse);
                                }else {
                                    // The server's own status code and message are passed through
                                    // unchanged, so callers see the API's error code rather than
                                    // the HTTP one.
                                    callback.onError(baseResponse.getStatusCode(), baseResponse.getMessage());
                                }
                            } else {
                                // A successful HTTP response with no body is reported as an app
                                // error with a localized message, never as success.
                                callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                            }
                        } else {
                            String msg = context.getString(R.string.rest_msg_fail_call_service);
                            // Only this HTTP code reaches onUnauthorized, carrying the localized
                            // unauthorized text. Every other HTTP failure reaches onError with the
                            // raw HTTP code and the generic failure text set just above.
                            if(response.code() == RestConstants.CODE_UNAUTHORIZED){
                                msg = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(), msg);
                            } else {
                                callback.onError(response.code(), msg);
                            }
                        }
                    }catch(Exception e){
                        // Catches exceptions thrown while handling the response, including ones
                        // thrown inside the caller's own onSuccess or onError. In that case the
                        // callback can receive onError after onSuccess has already run.
                        CrashlyticsUtil.logException(e);
                        callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Transport failures, such as no connection, a timeout or a body the converter
                    // cannot read, are all reported with the fixed code 500. The message comes
                    // from Throwable.getMessage and may be null.
                    callback.onError(500, t.getMessage());
                }
            });
        }catch(Exception e){
            // Reached only for exceptions thrown before or during enqueue, on the caller's thread.
            // The error message is the exception's own and may be null.
            CrashlyticsUtil.logException(e);
            callback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

    /**
     * Logs in with an access code instead of a username and password. It sends the same token,
     * push id, language and device fields as postLogin, with no social or password fields, and
     * handles outcomes the same way.
     */
    public void postAccessCodeLogin(final Context context, User user, final ICallbackRequest<BaseResponse> callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("accessCode", user.getAccessCode());
            params.put("token", user.getToken());
            params.put("oneSignalPlayerId", user.getOneSignalPlayerId());
            params.put("language", user.getLanguage());
            // As in postLogin, a failing device lookup drops that key and every later one, but the
            // login request is still sent.
            try {
                params.put("versionCode", String.valueOf(BuildConfig.VERSION_CODE));
                params.put("appVersion", BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
                params.put("deviceOs", App.DEVICE_OS_ANDROID);
                params.put("deviceId", Util.getDeviceId(context));
                params.put("deviceModel", Util.getDeviceModel());
                params.put("deviceOsVersion", Util.getAndroidVersion());
                params.put("deviceDensity", Util.getDensityName(context));
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }

            // Only the keys are logged, values hold credentials
            Log.i(TAG, "Params: " + params.keySet());

            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            // The call is asynchronous, so a caller must wait for the callback rather than read
            // any result after this method returns.
            service.postAccessCodeLogin(params).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                    try{
                        if(response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();
                            if(baseResponse != null) {
                                // An HTTP success still fails here unless the body's status code
                                // equals CODE_SUCCESS.
                                if(baseResponse.getStatusCode() == RestConstants.CODE_SUCCESS){
                                    callback.onSuccess(baseResponse);
                                }else {
                                    callback.onError(baseResponse.getStatusCode(), baseResponse.getMessage());
                                }
                            } else {
                                callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                            }
                        } else {
                            String msg = context.getString(R.string.rest_msg_fail_call_service);
                            // Only the unauthorized HTTP code is routed to onUnauthorized; other
                            // HTTP failures carry their raw code into onError.
                            if(response.code() == RestConstants.CODE_UNAUTHORIZED){
                                msg = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(), msg);
                            } else {
                                callback.onError(response.code(), msg);
                            }
                        }
                    }catch(Exception e){
                        // An exception from the callback's own handlers also lands here and
                        // produces an extra onError.
                        CrashlyticsUtil.logException(e);
                        callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Network and conversion failures all map to code 500, whatever their cause.
                    callback.onError(500, t.getMessage());
                }
            });
        }catch(Exception e){
            // A null user or a failure creating the service ends here, synchronously, before any
            // request is made.
            CrashlyticsUtil.logException(e);
            callback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

    /**
     * Registers a new account with name, username, birthday, push token and language, plus one of
     * the three credential kinds. Unlike the login methods, it creates the service before building
     * the map. It also adds appLanguage, taken from LocaleHelper for the context rather than from
     * the User.
     */
    public void postRegister(final Context context, User user, final ICallbackRequest<BaseResponse> callback) {
        try{
            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Map<String, String> params = new HashMap<>();
            params.put("name", user.getName());
            params.put("username", user.getUsername());
            params.put("birthday", user.getBirthday());
            params.put("token", user.getToken());
            params.put("oneSignalPlayerId", user.getOneSignalPlayerId());
            params.put("language", user.getLanguage());

            // Uses the same precedence as postLogin: Facebook first, then Google with its photo,
            // and the password only for non-social accounts.
            if(user.isFacebook()) {
                params.put("facebookId", user.getFacebookId());
                params.put("facebookToken", user.getFacebookToken());
            } else if(user.isGoogle()) {
                params.put("googleId", user.getGoogleId());
                params.put("googleToken", user.getGoogleToken());
                params.put("photoSocial", user.getPhoto());
            } else {
                params.put("password", user.getPassword());
            }

            // appLanguage sits inside the guarded block. If LocaleHelper throws, appLanguage and
            // every device key after it are dropped, but registration still proceeds.
            try {
                params.put("versionCode", String.valueOf(BuildConfig.VERSION_CODE));
                params.put("appLanguage", LocaleHelper.getLanguage(context));
                params.put("appVersion", BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
                params.put("deviceOs", App.DEVICE_OS_ANDROID);
                params.put("deviceId", Util.getDeviceId(context));
                params.put("deviceModel", Util.getDeviceModel());
                params.put("deviceOsVersion", Util.getAndroidVersion());
                params.put("deviceDensity", Util.getDensityName(context));
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }

            // Only the keys are logged, values hold credentials
            Log.i(TAG, "Params: " + params.keySet());

            // The request is queued asynchronously; only the callback learns whether the account
            // was created.
            service
                .postRegister(params)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {

                        try{

                            if(response.isSuccessful()) {
                                BaseResponse baseResponse = response.body();
                                if(baseResponse != null) {
                                    // A registration counts as successful only when the body's
                                    // status code is CODE_SUCCESS. Any other code, such as the
                                    // server rejecting the username, reaches onError with the
                                    // server's message.
                                    if(baseResponse.getStatusCode() == RestConstants.CODE_SUCCESS){
                                        callback.onSuccess(baseResponse);
                                    }else {
                                        callback.onError(baseResponse.getStatusCode(), baseResponse.getMessage());
                                    }
                                }else{
                                    // Reports an empty body as an app error rather than treating
                                    // the account as created.
                                    callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                                }
                            } else {
                                String msg = context.getString(R.string.rest_msg_fail_call_service);
                                if(response.code() == RestConstants.CODE_UNAUTHORIZED){
                                    msg = context.getString(R.string.rest_msg_unauthorized);
                                    // An unauthorized HTTP code goes to onUnauthorized even for
                                    // registration, the same as for the other requests.
                                    callback.onUnauthorized(response.code(), msg);
                                } else {
                                    callback.onError(response.code(), msg);
                                }
                            }

                        }catch(Exception e){
                            CrashlyticsUtil.logException(e);
                            // Response-handling exceptions, including ones from the caller's
                            // callbacks, are reported with a localized processing-error message.
                            callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                        CrashlyticsUtil.logException(t);
                        // Any transport failure is reported as 500 with the throwable's possibly
                        // null message.
                        callback.onError(500, t.getMessage());
                    }
                });

        }catch(Exception e){
            CrashlyticsUtil.logException(e);
            // Synchronous failures before enqueue report the exception's own message under
            // CODE_APP_ERROR.
            callback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

    /**
     * Requests password recovery for the given email, which is the only field sent. The email is
     * not checked here, so an empty or null value is still placed in the map and passed to the
     * service.
     */
    public void postPasswordRecover(final Context context, String email, final ICallbackRequest<BaseResponse> callback) {
        try{
            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Map<String, String> params = new HashMap<>();
            params.put("email", email);

            // Sent asynchronously; the outcome arrives only through the callback.
            service
                .postPasswordRecover(params)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                        try{
                            if(response.isSuccessful()) {
                                BaseResponse baseResponse = response.body();
                                if(baseResponse != null) {
                                    // Recovery succeeds only when the body's status code equals
                                    // CODE_SUCCESS; any other code passes the server's message to
                                    // onError.
                                    if(baseResponse.getStatusCode() == RestConstants.CODE_SUCCESS){
                                        callback.onSuccess(baseResponse);
                                    }else {
                                        callback.onError(baseResponse.getStatusCode(), baseResponse.getMessage());
                                    }
                                } else {
                                    callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                                }
                            } else {
                                String msg = context.getString(R.string.rest_msg_fail_call_service);
                                if(response.code() == RestConstants.CODE_UNAUTHORIZED){
                                    msg = context.getString(R.string.rest_msg_unauthorized);
                                    // An unauthorized HTTP code reaches onUnauthorized with the
                                    // localized text, even though this request carries no session
                                    // data of its own.
                                    callback.onUnauthorized(response.code(), msg);
                                } else {
                                    callback.onError(response.code(), msg);
                                }
                            }
                        }catch(Exception e){
                            CrashlyticsUtil.logException(e);
                            callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                        CrashlyticsUtil.logException(t);
                        // Network failures are reported as 500 with whatever message the throwable
                        // holds.
                        callback.onError(500, t.getMessage());
                    }
                });

        }catch(Exception e){
            CrashlyticsUtil.logException(e);
            // Exceptions thrown before the call is queued are reported synchronously under
            // CODE_APP_ERROR.
            callback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

    /**
     * Requests removal of an account, sending only the reason; no user id or credentials are added
     * here. Unlike the other methods it is static, so it needs no UserWebClient instance. Its
     * outcome handling is the same.
     */
    public static void deleteRemoveAccount(final Context context, String reason, final ICallbackRequest<BaseResponse> callback) {
        try{
            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Map<String, String> params = new HashMap<>();
            params.put("reason", reason);

            // Queued asynchronously; only onSuccess confirms that the server accepted the removal.
            service
                .deleteRemoveAccount(params)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                        try{
                            if(response.isSuccessful()) {
                                BaseResponse baseResponse = response.body();
                                if(baseResponse != null) {
                                    // A removal counts as done only when the body's status code is
                                    // CODE_SUCCESS.
                                    if(baseResponse.getStatusCode() == RestConstants.CODE_SUCCESS){
                                        callback.onSuccess(baseResponse);
                                    }else {
                                        callback.onError(baseResponse.getStatusCode(), baseResponse.getMessage());
                                    }
                                } else {
                                    callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                                }
                            } else {
                                String msg = context.getString(R.string.rest_msg_fail_call_service);
                                if(response.code() == RestConstants.CODE_UNAUTHORIZED){
                                    msg = context.getString(R.string.rest_msg_unauthorized);
                                    // An unauthorized HTTP code is routed to onUnauthorized
                                    // instead of onError.
                                    callback.onUnauthorized(response.code(), msg);
                                } else {
                                    callback.onError(response.code(), msg);
                                }
                            }
                        }catch(Exception e){
                            CrashlyticsUtil.logException(e);
                            // Exceptions while processing the response, including ones from the
                            // callback itself, produce onError with a localized message.
                            callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                        CrashlyticsUtil.logException(t);
                        // Transport failures use the fixed code 500.
                        callback.onError(500, t.getMessage());
                    }
                });

        }catch(Exception e){
            CrashlyticsUtil.logException(e);
            // Exceptions before enqueue, such as a failure creating the service, are reported
            // synchronously.
            callback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

    /**
     * Updates name, city, birthday and photo for the user whose id is passed to the service
     * separately from the body map. The map is typed String to Object, unlike in the other
     * methods. Any getter that returns null is stored as a null value, which HashMap accepts.
     */
    public void postUpdateProfile(final Context context, User user, final ICallbackRequest<BaseResponse> callback) {
        try{
            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Map<String, Object> params = new HashMap<>();
            params.put("name", user.getName());
            params.put("city", user.getCity());
            params.put("birthday", user.getBirthday());
            params.put("photo", user.getPhoto());

            // The user id travels as its own argument, so the target profile is chosen by getId
            // and not by a map entry.
            service
                .postUpdateProfile(user.getId(), params)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                        try{
                            if(response.isSuccessful()) {
                                BaseResponse baseResponse = response.body();
                                if(baseResponse != null) {
                                    // The update is confirmed only by a body status code equal to
                                    // CODE_SUCCESS.
                                    if(baseResponse.getStatusCode() == RestConstants.CODE_SUCCESS){
                                        callback.onSuccess(baseResponse);
                                    }else {
                                        callback.onError(baseResponse.getStatusCode(), baseResponse.getMessage());
                                    }
                                } else {
                                    callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                                }
                            } else {
                                String msg = context.getString(R.string.rest_msg_fail_call_service);
                                if(response.code() == RestConstants.CODE_UNAUTHORIZED){
                                    msg = context.getString(R.string.rest_msg_unauthorized);
                                    // An unauthorized HTTP code goes to onUnauthorized with the
                                    // localized text.
                                    callback.onUnauthorized(response.code(), msg);
                                } else {
                                    callback.onError(response.code(), msg);
                                }
                            }
                        }catch(Exception e){
                            CrashlyticsUtil.logException(e);
                            // Exceptions from response handling or from the callback produce
                            // onError with a localized processing message.
                            callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                        CrashlyticsUtil.logException(t);
                        // Network or conversion failures are reported with the fixed code 500.
                        callback.onError(500, t.getMessage());
                    }
                });

        }catch(Exception e){
            CrashlyticsUtil.logException(e);
            // Synchronous failures, such as a null user, end here before anything is sent.
            callback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

    /**
     * Changes the password by sending the current and new values exactly as given. There is no
     * length check or comparison here, so identical or empty values are still sent.
     */
    public void putChangePassword(final Context context, String currentPassword, String newPassword, final ICallbackRequest<BaseResponse> callback) {
        try{
            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Map<String, String> params = new HashMap<>();
            params.put("currentPassword", currentPassword);
            params.put("newPassword", newPassword);

            // Queued asynchronously; the result reaches the caller only through the callback.
            service
                .putChangePassword(params)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                        try{
                            if(response.isSuccessful()) {
                                BaseResponse baseResponse = response.body();
                                if(baseResponse != null){
                                    // The change counts as accepted only when the body's status
                                    // code equals CODE_SUCCESS. A wrong current password would be
                                    // reported through the server's own code and message.
                                    if(baseResponse.getStatusCode() == RestConstants.CODE_SUCCESS){
                                        callback.onSuccess(baseResponse);
                                    }else {
                                        callback.onError(baseResponse.getStatusCode(), baseResponse.getMessage());
                                    }
                                } else {
                                    callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                                }
                            } else {
                                String msg = context.getString(R.string.rest_msg_fail_call_service);
                                if(response.code() == RestConstants.CODE_UNAUTHORIZED){
                                    msg = context.getString(R.string.rest_msg_unauthorized);
                                    // An unauthorized HTTP code reaches onUnauthorized, separate
                                    // from a body-level rejection.
                                    callback.onUnauthorized(response.code(), msg);
                                } else {
                                    callback.onError(response.code(), msg);
                                }
                            }
                        }catch(Exception e) {
                            CrashlyticsUtil.logException(e);
                            // Exceptions while handling the response are turned into onError with
                            // a localized message.
                            callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                        CrashlyticsUtil.logException(t);
                        // Transport failures are reported as 500.
                        callback.onError(500, t.getMessage());
                    }
                });

        }catch(Exception e){
            CrashlyticsUtil.logException(e);
            // Exceptions before enqueue are reported synchronously with the exception's own
            // message.
            callback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

    /**
     * Requests a new access code, optionally for a dependent.
     */
    public void postAccessCodeGenerate(final Context context, int idDependent, final ICallbackRequest<BaseResponse> callback) {
        try{
            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Map<String, String> params = new HashMap<>();
            // Only a positive id is sent. For example, 12 becomes "12", while 0 or a negative
            // value leaves the map empty, so the request names no dependent.
            if(idDependent > 0) params.put("dependentId", String.valueOf(idDependent));

            // The request is sent even when the map is empty.
            service
                .postAccessCodeGenerate(params)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                        try{
                            if(response.isSuccessful()) {
                                BaseResponse baseResponse = response.body();
                                if(baseResponse != null) {
                                    // The generated code is delivered inside the BaseResponse
                                    // given to onSuccess, and only when the body's status code
                                    // equals CODE_SUCCESS.
                                    if(baseResponse.getStatusCode() == RestConstants.CODE_SUCCESS){
                                        callback.onSuccess(baseResponse);
                                    }else {
                                        callback.onError(baseResponse.getStatusCode(), baseResponse.getMessage());
                                    }
                                } else {
                                    callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                                }
                            } else {
                                String msg = context.getString(R.string.rest_msg_fail_call_service);
                                if(response.code() == RestConstants.CODE_UNAUTHORIZED){
                                    msg = context.getString(R.string.rest_msg_unauthorized);
                                    // An unauthorized HTTP code goes to onUnauthorized.
                                    callback.onUnauthorized(response.code(), msg);
                                } else {
                                    callback.onError(response.code(), msg);
                                }
                            }
                        }catch(Exception e){
                            CrashlyticsUtil.logException(e);
                            callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                        CrashlyticsUtil.logException(t);
                        // Network failures are reported with the fixed code 500.
                        callback.onError(500, t.getMessage());
                    }
                });

        }catch(Exception e){
            CrashlyticsUtil.logException(e);
            callback.onError(RestConstants.CODE_APP_ERROR, e.getMessage());
        }
    }

    /**
     * Reports premium status and purchased products to the server. Each flag is encoded as text,
     * and outcome handling matches the other methods except that its codes are written as
     * literals.
     */
    public void putUpdatePremium(final Context context, boolean isPremium, boolean isLifetime, boolean hasSignature, List<String> products, final ICallbackRequest<BaseResponse> callback) {
        try{
            IRetrofitServiceApi service = ServiceGenerator.createService(context, IRetrofitServiceApi.class);

            Map<String, String> params = new HashMap<>();
            // The flags are encoded as "1" or "0". For example, isPremium true, isLifetime false
            // and hasSignature true send "1", "0" and "1".
            params.put("isPremium", isPremium ? "1" : "0");
            params.put("isLifetime", isLifetime ? "1" : "0");
            params.put("hasSignature", hasSignature ? "1" : "0");
            // purchasePlatform is always "1" for every call made from here.
            params.put("purchasePlatform", "1");
            // Products are joined with commas and no spaces: ["a", "b"] gives "a,b" and an empty
            // list gives "". A null list throws here and is reported by the outer catch as onError
            // 900 before any request is made.
            params.put("purchaseProducts", String.join(",", products));

            service
                .putUpdatePremium(params)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                        try{
                            if(response.isSuccessful()) {
                                BaseResponse baseResponse = response.body();
                                if(baseResponse != null) {
                                    // Compares against the literal 200 here, and uses 401 and 900
                                    // below, instead of the RestConstants values. Changing those
                                    // constants therefore leaves this method's behavior unchanged.
                                    if(baseResponse.getStatusCode() == 200){
                                        callback.onSuccess(baseResponse);
                                    }else {
                                        callback.onError(baseResponse.getStatusCode(), baseResponse.getMessage());
                                    }
                                } else {
                                    // An empty body is reported with the literal code 900 and a
                                    // localized message.
                                    callback.onError(900, context.getString(R.string.rest_msg_error_return_null));
                                }
                            } else {
                                String msg = context.getString(R.string.rest_msg_fail_call_service);
                                if(response.code() == 401){
                                    msg = context.getString(R.string.rest_msg_unauthorized);
                                    // The literal 401 selects onUnauthorized; any other failed
                                    // HTTP code goes to onError unchanged.
                                    callback.onUnauthorized(response.code(), msg);
                                } else {
                                    callback.onError(response.code(), msg);
                                }
                            }
                        }catch(Exception e){
                            CrashlyticsUtil.logException(e);
                            // Exceptions while handling the response, including ones from the
                            // callback, are reported as 900.
                            callback.onError(900, context.getString(R.string.rest_msg_error_proccess_return));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                        CrashlyticsUtil.logException(t);
                        // Transport failures are reported as 500, the same as in the other
                        // methods.
                        callback.onError(500, t.getMessage());
                    }
                });

        }catch(Exception e){
            CrashlyticsUtil.logException(e);
            // Synchronous failures, such as a null product list, report the exception's message
            // under 900.
            callback.onError(900, e.getMessage());
        }
    }

}
