/*
 * Wraps the converter Retrofit would otherwise pick, so a body whose declared length is zero
 * converts to null without reaching it.
 */
package app.remote;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class NullSafeConverterFactory extends Converter.Factory {

    /**
     * @return body or {@code null} if empty response body.
     */
    private static Object convertNullable(final Converter delegate, final ResponseBody responseBody) throws IOException {
        // contentLength() is -1 when the length is unknown, as with chunked bodies, so those still
        // reach the delegate.
        return responseBody.contentLength() == 0 ? null : delegate.convert(responseBody);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type,
                                                            final Annotation[] annotations,
                                                            final Retrofit retrofit) {
        // Passing this skips this factory in the lookup.
        final Converter delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return it -> convertNullable(delegate, it);
    }

}
