/*
 * Retrofit converter factory that writes request objects as JSON bodies, optionally encrypted, and
 * parses response bodies as JSON into the requested type. The flag passed to create is handed to
 * every converter it returns. Both hooks return a converter for any type, so once Retrofit reaches
 * this factory it tries no factory after it.
 */
package com.obsavel.videoeditor.network;

import com.google.gson.Gson;

import com.obsavel.enjoystatisticssdk.crypto.TripleDesCipher;
import com.obsavel.enjoystatisticssdk.crypto.KeyEncoder;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class EncryptGsonConverterFactory extends Converter.Factory {

  private boolean encrypt;
  private Gson gson;

  public static EncryptGsonConverterFactory create(boolean encrypt) {
    return new EncryptGsonConverterFactory(encrypt);
  }

  private EncryptGsonConverterFactory(boolean encrypt) {
    this.encrypt = encrypt;
    gson = new Gson();
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] annotations,
      Annotation[] methodAnnotations,
      Retrofit retrofit) {
    return new GsonRequestConverter(encrypt, gson);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    return new GsonResponseConverter(type, encrypt);
  }

  /**
   * Non-static inner class, so each instance keeps a reference to the enclosing factory.
   */
  public class GsonResponseConverter<T> implements Converter<ResponseBody, T> {

    private boolean encrypt;
    private Type type;

    public GsonResponseConverter(Type type, boolean encrypt) {
      super();
      this.encrypt = encrypt;
      this.type = type;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {

      // A body that cannot be read or parsed yields null.
      try {
        // The finally block closes the body on both the success and the failure path, so the
        // underlying connection is released either way.
        String xml = responseBody.string();
        return new Gson().fromJson(xml, type);
      } catch (Exception e) {
        return null;
      } finally {
        responseBody.close();
      }
    }
  }

  public static class GsonRequestConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType ENCRYPTED_MEDIA_TYPE =
        MediaType.parse("application/wxt;charset=UTF-8");
    private static final MediaType JSON_MEDIA_TYPE =
        MediaType.parse("application/json;charset=UTF-8");

    private boolean encrypt;
    private Gson gson;

    public GsonRequestConverter(boolean encrypt, Gson gson) {
      this.encrypt = encrypt;
      this.gson = gson;
    }

    @Override
    public RequestBody convert(T value) throws IOException {

      // With encryption on, the value is serialized with a fresh Gson and its UTF-8 bytes are
      // encrypted by TripleDesCipher, using a key derived by KeyEncoder. The result is sent under
      // a custom media type instead of the JSON one.
      if (encrypt) {
        String privateKey = KeyEncoder.encodeKey("532311sdf", "UTF-8");
        String paraJson = new Gson().toJson(value).toString();
        System.out.println("paraJson[" + paraJson + "]");
        return RequestBody.create(ENCRYPTED_MEDIA_TYPE, TripleDesCipher.encrypt(
            privateKey.getBytes("UTF-8"), paraJson.getBytes("UTF-8")));
      } else {
        // Without encryption, the shared Gson writes plain JSON under the UTF-8 JSON media type.
        return RequestBody.create(JSON_MEDIA_TYPE, gson.toJson(value));
      }

    }
  }
}
