/*
 * Central static configuration for the community features: the mutable base address for API
 * actions, URL templates for Facebook, Instagram and the app's own web pages, shared mutable
 * static fields such as the current loading and login type, and a helper that signs URLs. The web
 * page templates take their host from ConfigServer when the class loads and leave their query
 * values as printf-style placeholders. getSignUrl adds parameters and a sign value built from the
 * parameter values plus the encoded CURRENT_PUBLIC_KEY, the same key VSAsyncRequestEntity uses to
 * encrypt request bodies.
 */
package com.obsavel.VsCommunity.Api;

import com.obsavel.enjoystatisticssdk.crypto.KeyEncoder;
import codec.UrlCodec;

import java.util.Map;

import org.dradelor.videoeditor.database.ConfigServer;

public class VSCommunityConfig {
    /**
     * Mutable base address that getserveurlByActionID prefixes to every action path, so it has to
     * be assigned before the first request URL is built.
     */
    public static String SERVE_URL;

    /**
     * Takes two arguments in order: the object ID, then the access token.
     */
    public static final String Check_VideoPlayURL_FaceBook    = "https://graph.facebook.com/v2.2/%s?access_token=%s";

    public static final String     JavaSrciptFix              = "VideoShowByAndroid";

    public static final String     CURRENT_VERSION            = "1.0.1";
    /**
     * Both the request cipher key in VSAsyncRequestEntity and the sign value in getSignUrl come
     * from this value through KeyEncoder.encodeKey, so changing it changes both.
     */
    public static final String     CURRENT_PUBLIC_KEY         = "YOUR_PUBLIC_KEY";
    public static final int        CURRENT_ENCRYPTION_MODE    = 3;

    public static final String    DEFAULT_CHARSET             = "UTF-8";
    public static final String    METHOD_GET                  = "GET";
    public static final String    METHOD_POST                 = "POST";
    public static final int        HTTP_OK                    = 200;
    public static final String Get_facebook_basic             = "https://graph.facebook.com/v2.2/me?access_token=%s";
    public static final String Get_facebook_pageToken         = "https://graph.facebook.com/v2.2/%s/accounts?access_token=%s";
    public static final String GET_FACEBOOK_picture           = "https://graph.facebook.com/%s/picture";
    public static final String Share_TO_Facebook              = "facebook";
    public static final String Share_TO_Instagram             = "instagram";
    public static final String Bind_platform_facebook         = "facebook";
    public static final String Bind_platform_instagram        = "instagram";

    public static final String Defult_facebook_token          = "YOUR_FACEBOOK_ACCESS_TOKEN";
    public static final String Defult_title                   = "#videoshowapp,uploaded by %s";
    public static final String Defult_description             = "#videoshowapp,uploaded by %s";

    public static final int TIME_OUT                          = 30000;

    /**
     * Starts as null and holds whichever LoadingType has been chosen.
     */
    public static LoadingType currentWebViewLoadingType       = null;

    /**
     * Static final, so ConfigServer.getVSZoneUrl is read once when this class is first loaded; a
     * later change to the zone URL does not reach these strings. The placeholders here are the
     * video ID, then the request ID, then the sign.
     */
    public static final String Loading_webView_url_videoDetail= ConfigServer.getVSZoneUrl() + "/video/toMobileVideoDetail?videoId=%d&requestId=%s&sign=%s";
    public static final String Loading_webView_url_videoOperation= ConfigServer.getVSZoneUrl() + "/user/toMobileFocus?loginId=%s&userId=%d&requestId=%s&sign=%s";

    public static final String Loading_webView_url_VideoList  = ConfigServer.getVSZoneUrl() + "/video/toMobileVideoList?tagId=%d&requestId=%s&sign=%s";
    public static final String Loading_webView_url_MobileFans = ConfigServer.getVSZoneUrl() + "/user/toMobileFans?loginId=%s&userId=%d&requestId=%s&sign=%s";
    /**
     * Already ends in ?, so getSignUrl appends its parameters directly without adding a second
     * question mark.
     */
    public static final String Loading_webView_url_SystemMessage= ConfigServer.getVSZoneUrl() + "/message/toMobileMessageList?";
    public static final String Loading_webView_url_SystemMessageDetail= ConfigServer.getVSZoneUrl() + "/message/toMobileMessageDetail?loginId=%s&userId=%d&sysMessageId=%d&requestId=%s&sign=%s";
    public static final String Loading_webView_url_FindFriend = ConfigServer.getVSZoneUrl() + "/friend/toMobileFriendList?loginId=%s&userId=%d&requestId=%s&sign=%s";
    public static final String Loading_webView_url_SearchFriend = ConfigServer.getVSZoneUrl() + "/friend/toSearchFriend?loginId=%s&userId=%d&friendUsername=%s&requestId=%s&sign=%s";
    public static final String Loading_webView_url_Connect_FB_friend = ConfigServer.getVSZoneUrl() + "/friend/toMobileFriendList?loginId=%s&userId=%d&default_tab=%s&access_token=%s&requestId=%s&sign=%s";
    public static final String Loading_webView_url_Connect_Instagram = ConfigServer.getVSZoneUrl() + "/instagram/connect?requestId=%s&sign=%s";

    public static final String Loop_facebook_url              = "https://graph.facebook.com/v2.2/me/videos/uploaded?limit=%d&access_token=%s";

    /**
     * Unlike the other upload templates, this one takes its host from the upload zone URL, and its
     * single %s goes in the path rather than the query.
     */
    public static final String photo_URL                      = ConfigServer.getVSUploadZoneUrl() + "/user/%s/uploadIcon.htm";
    public static final String VIDEOTHUMBNAIL_URL             = ConfigServer.getVSZoneUrl() + "/video/%d/uploadThumbnail.htm";
    public static final String video_URL                      = ConfigServer.getVSZoneUrl() + "/video/%d/uploadVideo.htm";

    public static final String BOUND_USER_INFO_URL            = ConfigServer.getVSZoneUrl() + "/user/boundUserInfo?";

    //facebookAppId
    public static final String FacebookAppId                  = "YOUR_FACEBOOK_APP_ID";
    public static final String FacebookAppSecret              = "YOUR_FACEBOOK_APP_SECRET";

    public static final boolean isDebug                       = true;

    /**
     * Names held in a mutable static array, so any code can replace or edit the list at runtime.
     */
    public static String[] JavaScriptMethodNameArray          = new String[]{"like", "share", "badReview",
            "comment",
            "focus"};

    public static boolean isFormUserpage                      = false;
    public static boolean isFormVideolist                     = false;
    public static String videoListTitle                       = "";

    public static boolean isFollowingsOrFollowers             = true;

    // viedo是否正在上传
    public static boolean hasUploadTask                       = false;

    public static enum LoadingType {
        LoadingType_MyAttention, LoadingType_MYFains, LoadingType_VideoList, LoadingType_videoDetails, LoadingType_SystemMessageList, LoadingType_SystemMessagDetails, LoadingType_FindFriend, LoadingType_facebookFriend, LoadingType_Instagram
        , LoadingType_AppStore, LoadingType_doSearchFriend
    }

    public static enum LoginType {
        /**
         * noNore is the starting value of currentLoginType below.
         */
        noNore, webLoging;
    }

    public static LoginType currentLoginType = LoginType.noNore;

    // youtube的包名
    public static String               YoutoBe_client_pakeName           = "com.google.android.youtube";

    // youtube的下载地址
    public static String               youtube_client_downLoadUrl        = "https://play.google.com/store/apps/details?id=com.google.android.youtube";

    public static String      Facebook_client_pakeName          = "com.facebook.katana";
    public static String      Instagram_client_pakeName         = "com.instagram.android";
    public static String      Facebook_client_downLoadUrl       = "https://play.google.com/store/apps/details?id=com.facebook.katana";
    public static String      Instagram_client_downLoadUrl      = "https://play.google.com/store/apps/details?id=com.instagram.android";

    public static String      CheckInstagramVideoPlayUrlErrorTag= "video is delete";
    public static String      CheckInstagramVideoPlayUrlOKTag   = "video is Ok";
    public static final String Check_VideiPlayURL_Instagram   = "https://api.instagram.com/v1/media/%s?access_token=%s";
    public static final String Loop_instagram_url             = "https://api.instagram.com/v1/users/%s/media/recent?access_token=%s&min_id=%s";

    public static final int     LoopCount                     = 6;
    /**
     * 15 * 1000 is 15000 at compile time, so six rounds of this length add up to 90000.
     */
    public static final int     LoopTime                      = 15 * 1000;
    public static final String  KEY_VIDEO_PLAY_URL            = "video_show_video_url";

    /**
     * Plain concatenation: a null SERVE_URL turns into the text null at the front of the result.
     */
    public static String getserveurlByActionID(String actionID) {
        return SERVE_URL + actionID;
    }

    public static final int SOURCEFROMTYPE_YOUTUBE = 3;
    public static int     MessageId                = -1;
    public static int     tagId                    = -1;
    public static int     videodetilsID            = -1;

    /**
     * Builds the signed URL in one pass over params: each entry is appended as key=value& and only
     * its value is added to the text to be signed. Values go into the URL unescaped, and because
     * the signed text follows the map's iteration order, the same entries in another order give a
     * different sign.
     */
    public static String getSignUrl(String url, Map<String, Object> params) {
        StringBuffer urlBuffer = new StringBuffer(url);
        StringBuffer strTemp = new StringBuffer();

        // The ? is added only when the URL has none, so templates that already end in ?, such as
        // BOUND_USER_INFO_URL, go straight to their parameters.
        if (url.indexOf("?") == -1) {
            urlBuffer.append("?");
        }

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            urlBuffer.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            strTemp.append(entry.getValue());
        }

        // Added after all values, so the key takes part in the signed text but never appears in
        // the URL.
        strTemp.append(KeyEncoder.encodeKey(VSCommunityConfig.CURRENT_PUBLIC_KEY, VSCommunityConfig.DEFAULT_CHARSET));

        String signValue = UrlCodec.encode(strTemp.toString(), DEFAULT_CHARSET);

        // Example: a URL ending in ? with loginId=a then userId=5 gives the URL plus
        // loginId=a&userId=5&sign=S, where S is UrlCodec.encode of a5 followed by the encoded key;
        // with an empty map and no ? it gives the URL plus ?sign=S over the key alone.
        return urlBuffer.append("sign").append("=").append(signValue).toString();
    }

}
