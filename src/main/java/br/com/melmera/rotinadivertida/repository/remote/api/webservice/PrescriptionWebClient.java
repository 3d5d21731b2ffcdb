/*
 * Lists, creates or updates, and deletes a dependent's medical prescriptions on the server,
 * reporting each result to an ICallbackRequest. Each method builds the Retrofit service through
 * ServiceGenerator, enqueues one call and handles the reply in the same way. onSuccess is called
 * only when the HTTP response succeeds and the body's statusCode equals
 * RestConstants.CODE_SUCCESS. Otherwise onError receives one of these: the body's code and
 * message, the HTTP code with a generic failure text, CODE_APP_ERROR, or 500 for a network
 * failure. A 401 is treated like any other HTTP error, and the callback is invoked without a null
 * check, so callers must supply one.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Prescription;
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

/**
 * Prescrições médicas
 */
public class PrescriptionWebClient {


    private static final String TAG = PrescriptionWebClient.class.getSimpleName();

    /**
     * Fetches the prescriptions of one dependent; whatever the server returns arrives as the
     * BaseResponse passed to onSuccess.
     */
    public static void getPrescriptions(final Context context, int dependentId, final ICallbackRequest<BaseResponse> callbackRequest) {

        try {

            IRetrofitServiceApi retrofitService = ServiceGenerator.createService(
                    context, IRetrofitServiceApi.class);

            // The id is converted to text because the map is typed String to String; for example,
            // dependentId 12 is sent as "12".
            Map<String, String> params = new HashMap<>();
            params.put("dependentId", String.valueOf(dependentId));

            // No null check is made on the call before enqueue.
            Call<BaseResponse> call = retrofitService.getMedicalPrescriptions(
                    params);

            call.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    // Any exception during handling, such as an IOException from reading the error
                    // body, becomes onError(CODE_APP_ERROR, processing-error message).
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse body = response.body();
                            // Success needs both HTTP success and a body status equal to
                            // CODE_SUCCESS. Any other body status is passed on together with the
                            // server's message.
                            if (body != null && body.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                callbackRequest.onSuccess(body);

                            } else {
                                callbackRequest.onError(body.getStatusCode(),
                                        body.getMessage());
                            }

                        } else {
                            ResponseBody errorBody = response.errorBody();
                            // The raw error body is written to the log before the generic message
                            // is reported.
                            Log.e("ROTINADIVERTIDA", "Error: "
                                    + response.code() + " - " + response.message()
                                    + " - " + errorBody.string());

                            String msg500 = context.getString(R.string.rest_msg_fail_call_service);
                            // Every HTTP failure, including 401, reaches onError with the HTTP
                            // code and the generic failure text.
                            callbackRequest.onError(response.code(), msg500);
                        }

                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                        callbackRequest.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));

                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // No HTTP response was received, so the code 500 is set here and the message
                    // comes from the throwable.
                    callbackRequest.onError(500, t.getMessage());

                }
            });

        } catch (Exception e) {
            // Failures before enqueue, for example from ServiceGenerator, are reported
            // synchronously on the calling thread with the exception's message.
            CrashlyticsUtil.logException(e);
            callbackRequest.onError(RestConstants.CODE_APP_ERROR, e.getMessage());

        }

    }

    /**
     * Sends a prescription as a field map and picks the endpoint from its id: a positive id
     * updates that record, and zero or a negative id creates a new one.
     */
    public static void postPrescription(final Context context, Prescription prescription, final ICallbackRequest<BaseResponse> callbackRequest) {

        try {

            IRetrofitServiceApi retrofitService = ServiceGenerator.createService(
                    context, IRetrofitServiceApi.class);

            // The map is built from the prescription's getters. If getDependent() returns null,
            // the resulting exception is caught below and reported as onError(CODE_APP_ERROR, its
            // message), and no request is sent.
            Map<String, Object> params = new HashMap<>();
            params.put("crm", prescription.getCrm());
            params.put("doctor", prescription.getDoctor());
            params.put("description", prescription.getDescription());
            params.put("appointmentDate", prescription.getAppointmentDate());
            params.put("file", prescription.getFile());
            // Only the dependent's id is sent, not the whole dependent object.
            params.put("dependentId", prescription.getDependent().getId());

            Call<BaseResponse> call;
            // For example, id 7 calls postUpdateMedicalPrescription(7, params), while id 0 calls
            // postCreateMedicalPrescription(params) with the same fields.
            if(prescription.getId() > 0) {
                call = retrofitService.postUpdateMedicalPrescription(prescription.getId(), params);

            } else {
                call = retrofitService.postCreateMedicalPrescription(params);
            }

            // Create and update share this reply handling, so the callback receives the same kinds
            // of results for either endpoint.
            call.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {
                        if (response.isSuccessful()) {
                            BaseResponse body = response.body();
                            // A saved prescription is reported only when the body status equals
                            // CODE_SUCCESS, even if HTTP reports success.
                            if (body != null && body.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                callbackRequest.onSuccess(body);

                            } else {
                                callbackRequest.onError(body.getStatusCode(),
                                        body.getMessage());
                            }

                        } else {
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: "
                                    + response.code() + " - " + response.message()
                                    + " - " + errorBody.string());

                            String msg500 = context.getString(R.string.rest_msg_fail_call_service);
                            callbackRequest.onError(response.code(), msg500);
                        }

                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                        // Errors while reading the reply use the processing-error message rather
                        // than the exception text.
                        callbackRequest.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));

                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    callbackRequest.onError(500, t.getMessage());

                }
            });

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            callbackRequest.onError(RestConstants.CODE_APP_ERROR, e.getMessage());

        }

    }


    /**
     * Deletes one prescription by id. The id is passed straight to the service method with no
     * local check of its value.
     */
    public static void deletePrescription(final Context context, int prescriptionId, final ICallbackRequest<BaseResponse> callbackRequest) {

        try {

            IRetrofitServiceApi retrofitService = ServiceGenerator.createService(
                    context, IRetrofitServiceApi.class);
            Call<BaseResponse> call = retrofitService.deleteMedicalPrescription(prescriptionId);

            call.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    try {
                        if (response.isSuccessful()) {
                            BaseResponse body = response.body();
                            // The delete counts as done only when the body's status is
                            // CODE_SUCCESS; any other status goes to onError with the server's
                            // message.
                            if (body != null && body.getStatusCode() == RestConstants.CODE_SUCCESS) {
                                callbackRequest.onSuccess(body);

                            } else {
                                callbackRequest.onError(body.getStatusCode(),
                                        body.getMessage());
                            }

                        } else {
                            ResponseBody errorBody = response.errorBody();
                            Log.e("ROTINADIVERTIDA", "Error: "
                                    + response.code() + " - " + response.message()
                                    + " - " + errorBody.string());

                            String msg500 = context.getString(R.string.rest_msg_fail_call_service);
                            // A failing HTTP code, such as 404 for an id the server does not know,
                            // is reported as onError(404, generic failure text).
                            callbackRequest.onError(response.code(), msg500);
                        }

                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                        callbackRequest.onError(RestConstants.CODE_APP_ERROR, context.getString(R.string.rest_msg_error_proccess_return));

                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // A network failure is reported as code 500 with the throwable's message.
                    callbackRequest.onError(500, t.getMessage());

                }
            });

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            // Only errors raised before enqueue reach this catch.
            callbackRequest.onError(RestConstants.CODE_APP_ERROR, e.getMessage());

        }

    }
}
