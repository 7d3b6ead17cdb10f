/*
 * Finds the device's country code once through a remote request, stores it in user preferences,
 * and answers whether the stored code is in a fixed list of country codes. A lazily created
 * singleton runs fetchCountryCode, which sends the request only while no code is stored; the
 * asynchronous callback parses the JSON reply into GdprResponse and saves its country code, and
 * isEuCountry then reads that saved value. Until a reply has been stored, or after a failed one,
 * isEuCountry returns false.
 */
package com.obsavel.videoeditor.gdpr;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obsavel.VsCommunity.Api.VSApiInterFace;
import com.obsavel.VsCommunity.Api.VSCommunityRequest;
import com.obsavel.videoeditor.UserPrefs;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.bean.GdprRequestParam;
import com.obsavel.videoeditor.bean.GdprResponse;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.util.DeviceUtil;

/**
 * 欧盟国家辅助类
 */
public class GdprCountryHelper {

    private static GdprCountryHelper instance;

    public static GdprCountryHelper getInstance() {
        if (instance == null) {
            instance = new GdprCountryHelper();
        }
        return instance;
    }

    /**
     * Holds the request object from the latest fetch.
     */
    private VSCommunityRequest communityRequest;

    public void fetchCountryCode(Context context) {
        String country = UserPrefs.getGdprCountryCode(context);
        // The stored code gates the request: once a non-empty code is saved, no further request is
        // sent.
        if (country.equals("")) {
            // With an empty stored code isEuCountry returns false, so this check passes whenever
            // the outer one does.
            if (!isEuCountry(context)) {
                AppLog.info("video_show_ad_log", "获取全局广告配置开始");
                GdprRequestParam params = new GdprRequestParam();
                params.setActionId("/shuffleClient/getCountryCode.htm");
                params.setLang(DeviceUtil.getLocaleString());
                params.setAppVerName(DeviceUtil.getVersionName(VideoEditorApplication.getInstance()));
                params.setPkgName(DeviceUtil.getAppPackageName(context));
                // putParam registers the parameters and callback first; sendRequest with the same
                // action then starts the call.
                communityRequest = VSCommunityRequest.getInstance();
                communityRequest.putParam(params, context, new VSApiInterFace() {
                    @Override
                    public void VideoShowActionApiCallBake(String action, int result, String info) {
                        // A result of 1 is the success case; any other value leaves the stored
                        // code empty, so the next fetch tries again.
                        if (result == 1) {
                            AppLog.debug("country_code", String.format("actionID=%s,code =%d,msg = %s", action, result, info));
                            try {
                                // A reply that does not parse is caught and printed, again leaving
                                // the code empty for a retry.
                                GdprResponse response = new Gson().fromJson(info, GdprResponse.class);
                                UserPrefs.setGdprCountryCode(context, response.getCountryCode());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppLog.debug("country_code", "失败：" + info);
                        }
                    }
                });
                communityRequest.sendRequest("/shuffleClient/getCountryCode.htm");
            }
        }
    }

    /**
     * Exact, case-sensitive match against uppercase two-letter codes, so "de" returns false; the
     * list also contains "GB".
     */
    public boolean isEuCountry(Context context) {
        String countryCode = UserPrefs.getGdprCountryCode(context);
        if (TextUtils.isEmpty(countryCode)) {
            return false;
        }
        return (
                countryCode.equals("AT") ||
                        countryCode.equals("BE") ||
                        countryCode.equals("BG") ||
                        countryCode.equals("HR") ||
                        countryCode.equals("CY") ||
                        countryCode.equals("CZ") ||
                        countryCode.equals("DK") ||
                        countryCode.equals("EE") ||
                        countryCode.equals("FI") ||
                        countryCode.equals("FR") ||
                        countryCode.equals("DE") ||
                        countryCode.equals("GR") ||
                        countryCode.equals("HU") ||
                        countryCode.equals("IE") ||
                        countryCode.equals("IT") ||
                        countryCode.equals("LV") ||
                        countryCode.equals("LT") ||
                        countryCode.equals("LU") ||
                        countryCode.equals("MT") ||
                        countryCode.equals("NL") ||
                        countryCode.equals("PL") ||
                        countryCode.equals("PT") ||
                        countryCode.equals("RO") ||
                        countryCode.equals("SK") ||
                        countryCode.equals("SI") ||
                        countryCode.equals("ES") ||
                        countryCode.equals("SE") ||
                        countryCode.equals("GB")
        );
    }
}
