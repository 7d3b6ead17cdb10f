/*
 * Retrofit converter factory that maps empty response bodies to null and passes every other body
 * to the next factory in the chain. It must be registered before the factory it delegates to,
 * because nextResponseBodyConverter only looks at factories after this one. Request and string
 * conversion fall back to the base class, which returns null, so Retrofit tries later factories
 * for those.
 */
package com.obsavel.videoeditor.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class NullableResponseConverterFactory extends Converter.Factory {

  public static final NullableResponseConverterFactory create() {
    return new NullableResponseConverterFactory();
  }

  public NullableResponseConverterFactory() {
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    // Resolved once, when Retrofit builds the converter for a service method. Retrofit throws if
    // no later factory can handle the type.
    final Converter<ResponseBody, Object> delegate = (Converter<ResponseBody, Object>) retrofit.nextResponseBodyConverter(
        this, type, annotations);
    return new Converter<ResponseBody, Object>() {
      @Override
      public Object convert(ResponseBody value) throws IOException {
        // Empty bodies become null instead of reaching the next converter.
        if (value.contentLength() == 0) {
          return null;
        }
        // A body of unknown length reports -1, not 0, so it still reaches the delegate.
        return delegate.convert(value);
      }
    };
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations,
      Retrofit retrofit) {
    return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
  }

  @Override
  public Converter<?, String> stringConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    return super.stringConverter(type, annotations, retrofit);
  }
}
