/*
 * Retrofit service with one POST endpoint. The parameter object becomes the request body, and the
 * parsed reply arrives as an RxJava Observable.
 */
package com.obsavel.videoeditor.network.api;

import io.reactivex.Observable;

import com.obsavel.videoeditor.ads.adbean.AdRequestParam;
import com.obsavel.videoeditor.ads.adbean.AdResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdService {

  /**
   * 获取所有广告配置信息
   */
  @POST("shuffleClient/getShuffleInfo.htm")
  Observable<AdResponse> fetchShuffleInfo(@Body AdRequestParam requestParam);

}
