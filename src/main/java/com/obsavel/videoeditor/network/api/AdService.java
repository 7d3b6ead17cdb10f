package com.obsavel.videoeditor.network.api;

import b.b.e_2;

import com.obsavel.videoeditor.ads.adbean.AdRequestParam;
import com.obsavel.videoeditor.ads.adbean.AdResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdService {

  /**
   * 获取所有广告配置信息
   */
  @POST("shuffleClient/getShuffleInfo.htm")
  e_2<AdResponse> fetchShuffleInfo(@Body AdRequestParam requestParam);

}
