/*
 * Posts one contact message to the server asynchronously and reports the outcome to an
 * ICallbackRequest. The method builds the API through ServiceGenerator and enqueues the call. Only
 * a 2xx reply whose body status equals CODE_SUCCESS reaches onSuccess. HTTP CODE_UNAUTHORIZED goes
 * to onUnauthorized, and everything else goes to onError.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Contact;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.repository.remote.api.RestConstants;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.IRetrofitServiceApi;
import br.com.melmera.rotinadivertida.repository.remote.api.retrofit.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactWebClient {

    private static final String TAG = "ContactWebClient";

    /**
     * The contact object is handed to the API unchanged, and the result arrives later through the
     * callback.
     */
    public static void postContact(final Context context, Contact contact, final ICallbackRequest<BaseResponse> callback){
        try {
            IRetrofitServiceApi retrofitServiceApi = ServiceGenerator.createService(context,IRetrofitServiceApi.class);
            Call<BaseResponse> request = retrofitServiceApi.postContact(contact);

            request.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse result = response.body();
                            if (result != null) {
                                int statusCode = result.getStatusCode();
                                // The HTTP status alone is not enough: the body's own status code
                                // decides between onSuccess and onError.
                                if(statusCode == RestConstants.CODE_SUCCESS){
                                    callback.onSuccess(result);
                                }else {
                                    callback.onError(result.getStatusCode(),result.getMessage());
                                }
                            } else {
                                callback.onError(RestConstants.CODE_APP_ERROR,context.getString(R.string.rest_msg_error_return_null));
                            }
                        }else{
                            // This branch picks a user-facing message by HTTP code and does not
                            // log the error body.
                            String messageFail = context.getString(R.string.rest_msg_fail_call_service);
                            if(response.code()==RestConstants.CODE_UNAUTHORIZED){
                                messageFail = context.getString(R.string.rest_msg_unauthorized);
                                callback.onUnauthorized(response.code(),messageFail);
                            }else {
                                callback.onError(response.code(),messageFail);
                            }
                        }
                    }catch (Exception ex){
                        // Also catches exceptions thrown by the callback's own methods, so a
                        // failing onSuccess is followed by onError.
                        CrashlyticsUtil.logException(ex);
                        String messageFail = context.getString(R.string.rest_msg_error_proccess_return);
                        callback.onError(RestConstants.CODE_APP_ERROR,messageFail);
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // A transport failure has no HTTP code, so 500 is passed instead.
                    callback.onError(500,t.getMessage());
                }
            });

        }catch (Exception ex){
            // Setup failures are reported synchronously, before this method returns.
            CrashlyticsUtil.logException(ex);
            callback.onError(RestConstants.CODE_APP_ERROR,ex.getMessage());
        }

    }
}
