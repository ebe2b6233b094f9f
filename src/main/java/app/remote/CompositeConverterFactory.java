/*
 * Lets one Retrofit instance handle both XML and JSON bodies by routing each type to one of two
 * wrapped converter factories. Requests and responses use the same choice. Annotations and the
 * Retrofit instance pass to the chosen factory unchanged.
 */
package app.remote;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.simpleframework.xml.Root;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Converts bodies as XML when their class is a Simple XML @Root type and as JSON otherwise.
 */
public class CompositeConverterFactory extends Converter.Factory {

    private final GsonConverterFactory gsonConverterFactory;
    private final SimpleXmlConverterFactory xmlConverterFactory;

    public CompositeConverterFactory(GsonConverterFactory gsonConverterFactory, SimpleXmlConverterFactory xmlConverterFactory) {
        this.gsonConverterFactory = gsonConverterFactory;
        this.xmlConverterFactory = xmlConverterFactory;
    }

    private Converter.Factory factoryFor(Type type) {
        // getRawType drops type arguments, so List<Foo> is judged by List, not Foo, and a list of
        // @Root elements still goes to Gson.
        return getRawType(type).isAnnotationPresent(Root.class) ? xmlConverterFactory : gsonConverterFactory;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return factoryFor(type).responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // A type written as XML is read back as XML too, since both directions ask factoryFor.
        return factoryFor(type).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
