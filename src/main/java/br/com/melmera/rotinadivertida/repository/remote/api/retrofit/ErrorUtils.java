/*
 * Turns a failed Retrofit response into an ApiError by converting the error body with the given
 * Retrofit's converters, falling back to the raw HTTP status code and message. It returns null for
 * a null response or when reading throws IOException.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ErrorUtils {

    public static ApiError parseError(
            Response<?> response,
            Retrofit retrofit
    ) {
        ApiError apiError = null;
        if(response != null) {
            try {
                Converter<ResponseBody, ApiError> converter =
                        retrofit.responseBodyConverter(ApiError.class, new Annotation[0]);

                apiError = converter.convert(response.errorBody());
                // extract raw message to save it into ApiError object
                if (apiError == null && response.raw() != null) {
                    apiError = new ApiError();
                    // For example, a 403 whose body converts to null yields code 403 with the HTTP
                    // reason phrase.
                    apiError.setCode(response.raw().code());
                    apiError.setMessage(response.raw().message());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return apiError;
    }
}
