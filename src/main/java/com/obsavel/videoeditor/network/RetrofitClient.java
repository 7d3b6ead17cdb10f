/*
 * Lazily builds one Retrofit-backed AdService and caches it in a static field, so the base URL is
 * chosen only on the first getService call. Response bodies pass first through the null-on-empty
 * factory, which hands nonempty bodies to the Gson factory. Requests are always encrypted because
 * that factory is created with true. Calls return RxJava 2 types through the call adapter factory.
 */
package com.obsavel.videoeditor.network;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.obsavel.videoeditor.UserPrefs;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.network.api.AdService;

import org.dradelor.videoeditor.database.ConfigServer;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

  private static AdService adService;
  private static CallAdapter.Factory callAdapterFactory = RxJava2CallAdapterFactory.create();
  private static Converter.Factory converterFactory = GsonConverterFactory.create();

  public static AdService getService() {
    if (adService == null) {
      adService = new Retrofit.Builder()
          .baseUrl(resolveBaseUrl())
          .addConverterFactory(NullableResponseConverterFactory.create())
          .addConverterFactory(EncryptGsonConverterFactory.create(true))
          .addCallAdapterFactory(callAdapterFactory)
          .build().create(AdService.class);
    }
    return adService;
  }

  /**
   * Picks the test host only when the application instance exists and the user preference asks for
   * it. Otherwise, including before the application exists, it uses the configured server with the
   * version path appended.
   */
  private static String resolveBaseUrl() {
    String AppUrlTest = "http://ads-test.example:88/zone/1.0.1/";
    String baseurl;
    if (VideoEditorApplication.getInstance() != null) {

      if(UserPrefs.isAdUrl(VideoEditorApplication.getInstance())){
        baseurl = AppUrlTest;
      }else{
        // The trailing slash is needed because Retrofit requires a base URL ending in '/' and
        // resolves relative endpoint paths, such as the AdService one, against it.
        baseurl = ConfigServer.getAppServer() + "1.0.1/";
      }
    } else {
      baseurl = ConfigServer.getAppServer() + "1.0.1/";
    }
    return baseurl;
  }
}
