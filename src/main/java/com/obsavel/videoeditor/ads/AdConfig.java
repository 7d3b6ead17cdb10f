/*
 * Constants shared by the ad code: provider type keys, the provider keys listed for each screen,
 * placement names, and the broadcast action sent when a home poster ad loads. The screen arrays
 * hold only the four type keys declared first. AdMobForHomePoster and AdMobForHomePosterDef both
 * send AD_INNERACTIVE_LOAD_SUCCESS_HOME_POSTER as an Intent action, so one receiver gets the
 * signal from either loader.
 */
package com.obsavel.videoeditor.ads;

/**
 * Describe:广告常量
 */

public class AdConfig {

    /* 广告的类型 */
    public final static String AD_ADMOB = "ADMOB";
    public static final String AD_FACEBOOK = "FACEBOOK";
    public static final String AD_ADMOB_DEF = "ADMOB_DEF";
    public static final String AD_FACEBOOK_DEF = "FACEBOOK_DEF";
    public final static String AD_TAG = "video_show_ad_log";
    /**
     * ADMOB 的banner 广告
     **/
    public static final String[] HOME_AD_BANNER = {AD_ADMOB};
    /**
     * The home poster list names only AdMob keys, the plain one and the _DEF one, while SHARE_ADS
     * starts with the _DEF key instead.
     */
    public static final String[] HOME_POSTER_ADS = {AD_ADMOB, AD_ADMOB_DEF};
    public static final String[] MAIN_SCREEN_ADS = {AD_FACEBOOK, AD_FACEBOOK_DEF, AD_ADMOB, AD_ADMOB_DEF};
    public static final String[] SHARE_ADS = {AD_ADMOB_DEF, AD_ADMOB , AD_FACEBOOK};
    public static final String[] EXIT_SCREEN_ADS = {AD_ADMOB, AD_ADMOB_DEF};
    public static final String[] APPWALL_SCREEN_ADS = {AD_FACEBOOK, AD_FACEBOOK_DEF, AD_ADMOB, AD_ADMOB_DEF};
    public static final String[] MATERIAL_LIST_ADS = {AD_ADMOB, AD_ADMOB_DEF, AD_FACEBOOK};


    /** 广告基本位置的名称**/
    public static final String AD_INSTALL_WATERMARK = "ad_install_watermark";
    public static final String AD_INSTALL_PRO = "ad_install_PRO";
    public static final String AD_INSTALL_MATERIAL = "ad_install_material";
    /**
     * This field is not final, unlike its neighbours, so any code can reassign it. It starts with
     * the same text as INCENTIVE_AD_WATER_NAME.
     */
    public static String incentiveADType = "download_remove_water";
    public static final String INCENTIVE_AD_WATER_NAME = "download_remove_water";
    public static final String INCENTIVE_AD_PRO_NAME = "download_pro_material";
    /**
     * 下载到google play 广告
     **/
    public static final String AD_DOWNLOAD_TO_GP = "ad_download_to_gp";
    public static final String AD_UP_LIST_ITEM = "ad_up";
    public static final String AD_FULL_SCREEN_RE = "ad_full_screen_re";



    /****************** Home海报广告加载成功的广播 ********************/
    public static final String AD_INNERACTIVE_LOAD_SUCCESS_HOME_POSTER = "ad_inneractive_load_success_home_poster";

}
