/*
 * Requests a Firebase custom token from the backend through a service built by ServiceGenerator
 * and reports the reply through ICallbackRequest. The single static method enqueues the call and
 * returns at once. The outcome arrives later in the anonymous Retrofit Callback, which tells apart
 * an HTTP failure, an empty body, an application status other than CODE_SUCCESS and a transport
 * error. Each path reports its own code together with a server message or a string resource.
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

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseTokenWebClient {

    private static final String TAG = "FirebaseTokenWebClient";

    //region Methods


    public static void getFirebaseCustomToken(final Context context, final ICallbackRequest<BaseResponse> callback) {
        try {
            // The service proxy is built on every call from the given context, not cached.
            IRetrofitServiceApi webServiceApi = ServiceGenerator.createService(context, IRetrofitServiceApi.class);
            Call<BaseResponse> service = webServiceApi.getFirebaseCustomToken();

            service.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {

                        if (response.isSuccessful()) {
                            BaseResponse textResponse = response.body();
                            if (textResponse != null) {
                                // An HTTP 2xx is not enough for success: the body's own statusCode
                                // must equal CODE_SUCCESS, otherwise the server's code and message
                                // go to onError.
                                if (textResponse.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                    callback.onSuccess(textResponse);
                                } else {
                                    callback.onError(textResponse.getStatusCode(), textResponse.getMessage());
                                }
                            } else {
                                callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_return_null));
                            }

                        } else {
                            ResponseBody errorBody = response.errorBody();
                            // string() reads and closes the error body, so it can be consumed only
                            // once; it is logged under a fixed tag, not TAG.
                            Log.e("ROTINADIVERTIDA", "Error: " + response.code() + " - " + response.message() + " - " + errorBody.string());
                            String errorMsg = context.getString(R.string.rest_msg_fail_call_service);
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                errorMsg = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(), errorMsg);
                            } else {
                                callback.onError(response.code(), errorMsg);
                            }
                        }

                    } catch (Exception ex) {
                        // Any exception thrown in this block is logged and turned into onError
                        // with CODE_APP_ERROR, including one thrown by a callback method itself.
                        CrashlyticsUtil.logException(ex);
                        callback.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // Transport or response-conversion failures have no HTTP code, so they are
                    // reported as code 500 with the throwable's message.
                    CrashlyticsUtil.logException(t);
                    callback.onError(500, t.getMessage());
                }
            });
        } catch (Exception ex) {
            // An exception raised before enqueue reaches onError synchronously, on the caller's
            // thread.
            CrashlyticsUtil.logException(ex);
            callback.onError(RestConstants.CODE_APP_ERROR, ex.getMessage());
        }
    }

    //endregion
}
