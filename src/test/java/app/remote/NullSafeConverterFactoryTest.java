/*
 * Checks that NullSafeConverterFactory, placed ahead of Gson on a Retrofit instance, turns an
 * empty JSON body into null and hands any other body on to the Gson converter.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NullSafeConverterFactoryTest {

    /**
     * Order matters: Retrofit asks converter factories in the order they were added and uses the
     * first that returns a converter, so the null-safe factory is consulted before Gson.
     */
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://localhost/")
            .addConverterFactory(new NullSafeConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    @SuppressWarnings("unchecked")
    private Converter<ResponseBody, JsonObject> converter() {
        // The cast through Converter<?, ?> lets the wildcard converter Retrofit returns be used as
        // the concrete type the tests call.
        return (Converter<ResponseBody, JsonObject>) (Converter<?, ?>) retrofit.responseBodyConverter(JsonObject.class, new Annotation[0]);
    }

    @Test
    public void emptyBodyOfKnownLengthBecomesNull() throws Exception {
        assertNull(converter().convert(ResponseBody.create("", MediaType.get("application/json"))));
    }

    @Test
    public void otherBodiesReachTheNextConverter() throws Exception {
        JsonObject body = converter().convert(ResponseBody.create("{\"name\":\"tour\"}", MediaType.get("application/json")));
        assertEquals("tour", body.get("name").getAsString());
    }
}
