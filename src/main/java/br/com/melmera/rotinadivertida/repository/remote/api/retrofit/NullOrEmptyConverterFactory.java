package br.com.melmera.rotinadivertida.repository.remote.api.retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Turns an empty response body into null instead of a parse error. Any other body goes on to the
 * next converter registered after this one (Gson).
 */
public class NullOrEmptyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return body -> {
            // exhausted() only looks ahead, so the delegate still reads the whole body.
            if (body.contentLength() == 0 || body.source().exhausted()) {
                body.close();
                return null;
            }
            return delegate.convert(body);
        };
    }
}
