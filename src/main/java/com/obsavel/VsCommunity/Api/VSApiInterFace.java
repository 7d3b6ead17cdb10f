/*
 * Declares the server action paths that request code turns into full URLs through
 * VSCommunityConfig.getserveurlByActionID, which appends an action ID to SERVE_URL, plus one
 * callback for reporting an action's outcome. Most constants are paths ending in .htm, and the
 * download report entries post to separate endpoints for materials, audio, effects and subtitles.
 * An implementer of the callback receives the requested action ID, a numeric return code and the
 * raw response text.
 */
package com.obsavel.VsCommunity.Api;

public interface VSApiInterFace {

    /**
     * These first three paths are written out in full without Api_prefix, so changing the prefix
     * does not move them.
     */
    public static final String ACTION_ID_GET_SHUFFLE_TYPE_MY_SELF = "/shuffleClient/getAppInfo.htm";

    public static final String ACTION_ID_GET_OPERATION_DIALOG = "/materialOperationClient/getHomeTopAdvert.htm";
    public static final String ACTION_ID_POWER_CONT_STATUS    = "/content/locker/video.htm";

    /**
     * Prepended to most of the paths that follow, so a value here moves all of those actions under
     * one common path on the server.
     */
    public static final String Api_prefix                = "";

    public static final String ACTION_ID_GET_COLLAGE_LIST = Api_prefix + "/collageClient/getCollages.htm";

    public static final String ACTION_ID_ONCLICK_APPWALL = Api_prefix + "/appClient/clickAppWall.htm";

    public static final String ACTION_ID_ONCLICK_BANNER = Api_prefix + "/bannerClient/clickBanner.htm";
    public static final String ACTION_ID_ONCLICK_APP    = Api_prefix + "/appClient/clickApp.htm";
    public static final String ACTION_ID_GET_APPS_INFO  = Api_prefix + "/appClient/getApps.htm";
    public static final String ACTION_ID_GET_MEMCCODE   = Api_prefix + "/cache/getMemcCode.htm";
    /**
     * 获取app wall信息
     */
    public static final String ACTION_ID_GET_APP_WALL_TPYE = Api_prefix + "/appClient/getAppWallData.htm";

    public static final String ACTION_ID_GET_COUNTRY_CODE_DATA = Api_prefix + "/shuffleClient/getCountryCode.htm";

    /**
     * 获取Material的更新信息
     */
    public static final String ACTION_ID_GET_MATERIAL_UPDATE_INFO = Api_prefix + "/materialClient/getMaterialVer.htm";

    public static final String ACTION_ID_ONCLICK_SHUFFLE_ICON = Api_prefix + "/shuffleClient/clickShuffle.htm";

    public static final String ACTION_ID_LOGIN                  = Api_prefix + "/user/login.htm";
    public static final String ACTION_ID_REGISTER               = Api_prefix + "/user/register.htm";
    public static final String ACTION_ID_GET_SHUFFLE_TYPE       = Api_prefix + "/shuffleClient/getShuffleInfo.htm";
    public static final String ACTION_ID_GET_NEWMARK_CONFIG     = Api_prefix + "/materialOperationClient/getNewMarkConfig.htm";
    public static final String ACTION_ID_GET_OPERATION_MATERIAL_LIST     = Api_prefix + "/materialOperationClient/getOperationPageMaterialData.htm";
    // 下载素材统计
    public static final String ACTION_ID_DOWN_MATERIAL_REPORT   = Api_prefix + "/themeClient/downMaterialReport.htm";
    // 下载音乐统计
    public static final String ACTION_ID_GET_AUDIO_DOWN_SUC_REPORT   = Api_prefix + "/soundClient/downloadSuccess.htm";
    /**
     * The audio, effect and subtitle success reports all end in downloadSuccess.htm and differ
     * only in their client path.
     */
    public static final String ACTION_ID_GET_FX_DOWN_SUC_REPORT   = Api_prefix + "/fxClient/downloadSuccess.htm";
    // 下载字幕统计
    public static final String ACTION_ID_GET_TEXT_STYLE_DOWN_SUC_REPORT   = Api_prefix + "/subtitleClient/downloadSuccess.htm";

    // 下载贴纸统计
    public static final String ACTION_ID_GET_STICKER_SUC_REPORT   = "downMaterialSuccess&downType=sticker";
    /**
     * 回掉接口声明
     */

    void VideoShowActionApiCallBake(String actionId, int retCode, String response);
}
