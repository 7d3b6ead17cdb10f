/*
 * Carries one response's values as plain mutable state: 19 int fields, 17 String fields and 28
 * lists of AdItem, each read and written only through its own getter and setter pair. No method
 * does more than return or assign its field, so nothing is checked, converted or derived here, and
 * whatever code fills an instance decides what the values mean. Until a setter runs, int fields
 * read 0 and String and List fields read null.
 */
package com.obsavel.videoeditor.ads.adbean;

import com.obsavel.videoeditor.ads.AdItem;

import java.util.List;

/**
 * Declares no constructor, so Java supplies a public no-argument one. It declares no equals,
 * hashCode or toString either, so two instances with equal field values still compare unequal with
 * equals and print in the default Object form.
 */
public class AdResponse {

    /**
     * retCode and retMsg are stored independently, and nothing here ties a nonzero code to a
     * message, so either can be set without the other.
     */
    private int retCode;
    private String retMsg;
    private String actionId;
    /**
     * Every int field in this class defaults to 0 and its setter accepts any int, negative values
     * included, so a reader cannot tell an explicit 0 from a value that was never set.
     */
    private int exitapp_choose_status;
    private int interval_time;
    private int stickerClickSuportAdChannelsFlowVal;
    private int app_featured_status;
    /**
     * sticker_select_channel_id is an int while the related sticker_select_ad_id further down is a
     * String, so the two identifiers are stored and compared differently.
     */
    private int sticker_select_channel_id;//sticker点击的广告商id
    private String sticker_select_channel_name;//sticker广告商名字
    private int cooperate_galleryvault_status;
    private int materialpro_status;
    private int start_page_status;
    /**
     * incentive_ad_id, incentive_channel_id and incentive_channel_name form a triple typed String,
     * int, String, matching the incentive_ret_ triple below exactly, so code can copy one triple
     * into the other field for field.
     */
    private String incentive_ad_id;//广告id
    private int incentive_channel_id;//广告商id
    private String incentive_channel_name;//广告商名字
    private int new_gold_vip_status;
    private int retain_window_status;//保留窗口
    private String incentive_ret_ad_id;//保留窗口广告id
    private int incentive_ret_channel_id;//保留窗口广告商id
    private String incentive_ret_channel_name;//保留窗口广告商名字
    private String sticker_select_ad_id;//sticker新banner id
    private String interface_url;
    private int subscribe_config_status;
    private int charglock_ad_status;
    private int app_ad_icon_status;
    private int charglock_checkbox_status;//是否能勾选充电解锁相关Permission
    private int charglock_app_featured_status;
    /**
     * The seven newuserPromotion and ordinary fields are Strings, not numbers, so any arithmetic
     * on them needs parsing by the caller. A null here means the setter was never called or was
     * called with null.
     */
    private String newuserPromotionMonth;
    private String newuserPromotionYear;
    private String newuserPromotionForever;
    private String ordinaryMonth;
    private String ordinaryForever;
    private String ordinaryYear;
    private String ordinaryWeek;
    private int charglock_country_status;
    /**
     * cacheCode is kept as an opaque String that this class neither compares nor updates.
     */
    private String cacheCode;

    /**
     * Accessor names keep the underscores of their fields, so under the JavaBeans naming rule this
     * property is exposed as retain_window_status rather than in a camel-case form. Renaming the
     * accessor changes the property name that bean-based tools see.
     */
    public int getRetain_window_status() {
        return retain_window_status;
    }

    /**
     * Overwrites the previous value with no range check; for example, setRetain_window_status(-1)
     * is stored and later returned as -1.
     */
    public void setRetain_window_status(int retain_window_status) {
        this.retain_window_status = retain_window_status;
    }

    public int getSubscribe_config_status() {
        return subscribe_config_status;
    }

    public void setSubscribe_config_status(int subscribe_config_status) {
        this.subscribe_config_status = subscribe_config_status;
    }

    /**
     * Returns the stored reference as is; no default string is substituted when it is null.
     */
    public String getNewuserPromotionMonth() {
        return newuserPromotionMonth;
    }

    public void setNewuserPromotionMonth(String newuserPromotionMonth) {
        this.newuserPromotionMonth = newuserPromotionMonth;
    }

    public int getCharglock_app_featured_status() {
        return charglock_app_featured_status;
    }

    public void setCharglock_app_featured_status(int charglock_app_featured_status) {
        this.charglock_app_featured_status = charglock_app_featured_status;
    }

    public int getCharglock_checkbox_status() {
        return charglock_checkbox_status;
    }

    public void setCharglock_checkbox_status(int charglock_checkbox_status) {
        this.charglock_checkbox_status = charglock_checkbox_status;
    }

    public int getCharglock_ad_status() {
        return charglock_ad_status;
    }

    public void setCharglock_ad_status(int charglock_ad_status) {
        this.charglock_ad_status = charglock_ad_status;
    }

    public int getApp_ad_icon_status() {
        return app_ad_icon_status;
    }

    public void setApp_ad_icon_status(int app_ad_icon_status) {
        this.app_ad_icon_status = app_ad_icon_status;
    }

    public String getIncentive_ret_channel_name() {
        return incentive_ret_channel_name;
    }

    public void setIncentive_ret_channel_name(String incentive_ret_channel_name) {
        this.incentive_ret_channel_name = incentive_ret_channel_name;
    }

    /**
     * interface_url is returned exactly as set, with no parsing or format check here, so a
     * malformed value only fails where a caller uses it.
     */
    public String getInterface_url() {
        return interface_url;
    }

    public void setInterface_url(String interface_url) {
        this.interface_url = interface_url;
    }

    public String getCacheCode() {
        return cacheCode;
    }

    public void setCacheCode(String cacheCode) {
        this.cacheCode = cacheCode;
    }

    /**
     * interval_time is a plain int with no unit fixed by this class, so callers must agree on the
     * unit. A caller gets 0 when it was never set.
     */
    public int getInterval_time() {
        return interval_time;
    }

    public void setInterval_time(int interval_time) {
        this.interval_time = interval_time;
    }

    public String getIncentive_channel_name() {
        return incentive_channel_name;
    }

    public void setIncentive_channel_name(String incentive_channel_name) {
        this.incentive_channel_name = incentive_channel_name;
    }

    public String getNewuserPromotionYear() {
        return newuserPromotionYear;
    }

    public void setNewuserPromotionYear(String newuserPromotionYear) {
        this.newuserPromotionYear = newuserPromotionYear;
    }

    public String getOrdinaryForever() {
        return ordinaryForever;
    }

    public void setOrdinaryForever(String ordinaryForever) {
        this.ordinaryForever = ordinaryForever;
    }

    public String getOrdinaryYear() {
        return ordinaryYear;
    }

    public void setOrdinaryYear(String ordinaryYear) {
        this.ordinaryYear = ordinaryYear;
    }

    public String getOrdinaryMonth() {
        return ordinaryMonth;
    }

    public void setOrdinaryMonth(String ordinaryMonth) {
        this.ordinaryMonth = ordinaryMonth;
    }

    public String getOrdinaryWeek() {
        return ordinaryWeek;
    }

    public void setOrdinaryWeek(String ordinaryWeek) {
        this.ordinaryWeek = ordinaryWeek;
    }

    public String getIncentive_ret_ad_id() {
        return incentive_ret_ad_id;
    }

    public void setIncentive_ret_ad_id(String incentive_ret_ad_id) {
        this.incentive_ret_ad_id = incentive_ret_ad_id;
    }

    public String getNewuserPromotionForever() {
        return newuserPromotionForever;
    }

    public void setNewuserPromotionForever(String newuserPromotionForever) {
        this.newuserPromotionForever = newuserPromotionForever;
    }

    /**
     * Returns the int last stored. The four charglock-named int fields are separate, so setting
     * one never changes another.
     */
    public int getCharglock_country_status() {
        return charglock_country_status;
    }

    public void setCharglock_country_status(int charglock_country_status) {
        this.charglock_country_status = charglock_country_status;
    }

    public int getMaterialpro_status() {
        return materialpro_status;
    }

    public void setMaterialpro_status(int materialpro_status) {
        this.materialpro_status = materialpro_status;
    }

    public int getNew_gold_vip_status() {
        return new_gold_vip_status;
    }

    public void setNew_gold_vip_status(int new_gold_vip_status) {
        this.new_gold_vip_status = new_gold_vip_status;
    }

    public int getExitapp_choose_status() {
        return exitapp_choose_status;
    }

    public void setExitapp_choose_status(int exitapp_choose_status) {
        this.exitapp_choose_status = exitapp_choose_status;
    }

    public int getIncentive_ret_channel_id() {
        return incentive_ret_channel_id;
    }

    public void setIncentive_ret_channel_id(int incentive_ret_channel_id) {
        this.incentive_ret_channel_id = incentive_ret_channel_id;
    }

    /**
     * None of the 28 list fields has an initializer, so all start as null rather than as empty
     * lists, and their position after the first accessors has no effect on that.
     */
    private List<AdItem> stickerClickSuportAdChannelsList;
    private List<AdItem> exitappchannellist;
    private List<AdItem> incentive1080pAccSuportAdChannelsList;
    private List<AdItem> clipCustomParamIncentiveAccSuportAdChannelsList;
    private List<AdItem> materiallistchannellist;
    private List<AdItem> shootMaterialIncentiveAccSuportAdChannelsList;
    private List<AdItem> coverIncentiveAccSuportAdChannelsList;
    private List<AdItem> shootResultIncentiveSuportAdChannelsList;
    private List<AdItem> waterIncentiveAccSuportAdChannelsList;
    private List<AdItem> import4KIncentiveAccSuportAdChannelsList;// 4K导入流控
    private List<AdItem> pipIncentiveSuportAdChannelsList;// 画中画流控
    private List<AdItem> customWaterIncentiveAccSuportAdChannelsList;// 自定义水印流控
    private List<AdItem> mystudiochannellist;
    private List<AdItem> gifIncentiveAccSuportAdChannelsList;
    private List<AdItem> materialIncentiveAccSuportAdChannelsList;
    private List<AdItem> materialchannellist;
    private List<AdItem> exportingSuportAdChannelsList;
    private List<AdItem> mosaicIncentiveAccSuportAdChannelsList;
    private List<AdItem> voiceEffectsIncentiveAccSuportAdChannelsList;
    private List<AdItem> useMoreEffectsIncentiveAccSuportAdChannelsList;
    private List<AdItem> rollSubtitleIncentiveAccSuportAdChannelsList;
    private List<AdItem> sharechannellist;
    private List<AdItem> appFeaturedSuportAdChannelsList;
    private List<AdItem> exportResultScreenAccSuportAdChannelsList;
    private List<AdItem> toolUnlockAccSuportAdChannelsList;
    private List<AdItem> chargLockAppFeaturedSuportAdChannelsList;
    private List<AdItem> homeScreenSuportAdChannelsList;
    private List<AdItem> homePosterAccSuportAdChannelsList;

    /**
     * stickerClickSuportAdChannelsFlowVal is an int kept beside the list
     * stickerClickSuportAdChannelsList, and nothing here keeps the two in step; for example, a
     * value of 3 with a two-item list is stored unchanged.
     */
    public int getStickerClickSuportAdChannelsFlowVal() {
        return stickerClickSuportAdChannelsFlowVal;
    }

    public void setStickerClickSuportAdChannelsFlowVal(int stickerClickSuportAdChannelsFlowVal) {
        this.stickerClickSuportAdChannelsFlowVal = stickerClickSuportAdChannelsFlowVal;
    }

    public int getCooperate_galleryvault_status() {
        return cooperate_galleryvault_status;
    }

    public void setCooperate_galleryvault_status(int cooperate_galleryvault_status) {
        this.cooperate_galleryvault_status = cooperate_galleryvault_status;
    }

    public int getIncentive_channel_id() {
        return incentive_channel_id;
    }

    public void setIncentive_channel_id(int incentive_channel_id) {
        this.incentive_channel_id = incentive_channel_id;
    }

    public String getSticker_select_ad_id() {
        return sticker_select_ad_id;
    }

    public void setSticker_select_ad_id(String sticker_select_ad_id) {
        this.sticker_select_ad_id = sticker_select_ad_id;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public int getApp_featured_status() {
        return app_featured_status;
    }

    public void setApp_featured_status(int app_featured_status) {
        this.app_featured_status = app_featured_status;
    }

    public int getSticker_select_channel_id() {
        return sticker_select_channel_id;
    }

    public void setSticker_select_channel_id(int sticker_select_channel_id) {
        this.sticker_select_channel_id = sticker_select_channel_id;
    }

    /**
     * getRetCode returns 0 on a fresh instance, the same value as an explicitly set 0, so a
     * success check on this code also matches an object no setter has touched.
     */
    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getIncentive_ad_id() {
        return incentive_ad_id;
    }

    public void setIncentive_ad_id(String incentive_ad_id) {
        this.incentive_ad_id = incentive_ad_id;
    }

    /**
     * actionId is independent of retCode, so a response with retCode set still reads null here
     * unless setActionId ran.
     */
    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public int getStart_page_status() {
        return start_page_status;
    }

    public void setStart_page_status(int start_page_status) {
        this.start_page_status = start_page_status;
    }

    public String getSticker_select_channel_name() {
        return sticker_select_channel_name;
    }

    public void setSticker_select_channel_name(String sticker_select_channel_name) {
        this.sticker_select_channel_name = sticker_select_channel_name;
    }

    /**
     * Returns the same list object last passed to the setter, not a copy. Adding or removing
     * AdItem entries through the returned list changes what every later getter call sees.
     */
    public List<AdItem> getGifIncentiveAccSuportAdChannelsList() {
        return gifIncentiveAccSuportAdChannelsList;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * show through this object. Passing null makes the getter return null again.
     */
    public void setGifIncentiveAccSuportAdChannelsList(List<AdItem> gifIncentiveAccSuportAdChannelsList) {
        this.gifIncentiveAccSuportAdChannelsList = gifIncentiveAccSuportAdChannelsList;
    }

    public List<AdItem> getMystudiochannellist() {
        return mystudiochannellist;
    }

    public void setMystudiochannellist(List<AdItem> mystudiochannellist) {
        this.mystudiochannellist = mystudiochannellist;
    }

    public List<AdItem> getCustomWaterIncentiveAccSuportAdChannelsList() {
        return customWaterIncentiveAccSuportAdChannelsList;
    }

    public void setCustomWaterIncentiveAccSuportAdChannelsList(List<AdItem> customWaterIncentiveAccSuportAdChannelsList) {
        this.customWaterIncentiveAccSuportAdChannelsList = customWaterIncentiveAccSuportAdChannelsList;
    }

    public List<AdItem> getPipIncentiveSuportAdChannelsList() {
        return pipIncentiveSuportAdChannelsList;
    }

    public void setPipIncentiveSuportAdChannelsList(List<AdItem> pipIncentiveSuportAdChannelsList) {
        this.pipIncentiveSuportAdChannelsList = pipIncentiveSuportAdChannelsList;
    }

    public List<AdItem> getImport4KIncentiveAccSuportAdChannelsList() {
        return import4KIncentiveAccSuportAdChannelsList;
    }

    public void setImport4KIncentiveAccSuportAdChannelsList(List<AdItem> import4KIncentiveAccSuportAdChannelsList) {
        this.import4KIncentiveAccSuportAdChannelsList = import4KIncentiveAccSuportAdChannelsList;
    }

    public List<AdItem> getWaterIncentiveAccSuportAdChannelsList() {
        return waterIncentiveAccSuportAdChannelsList;
    }

    public void setWaterIncentiveAccSuportAdChannelsList(List<AdItem> waterIncentiveAccSuportAdChannelsList) {
        this.waterIncentiveAccSuportAdChannelsList = waterIncentiveAccSuportAdChannelsList;
    }

    public List<AdItem> getMosaicIncentiveAccSuportAdChannelsList() {
        return mosaicIncentiveAccSuportAdChannelsList;
    }

    public void setMosaicIncentiveAccSuportAdChannelsList(List<AdItem> mosaicIncentiveAccSuportAdChannelsList) {
        this.mosaicIncentiveAccSuportAdChannelsList = mosaicIncentiveAccSuportAdChannelsList;
    }

    public List<AdItem> getUseMoreEffectsIncentiveAccSuportAdChannelsList() {
        return useMoreEffectsIncentiveAccSuportAdChannelsList;
    }

    public void setUseMoreEffectsIncentiveAccSuportAdChannelsList(List<AdItem> useMoreEffectsIncentiveAccSuportAdChannelsList) {
        this.useMoreEffectsIncentiveAccSuportAdChannelsList = useMoreEffectsIncentiveAccSuportAdChannelsList;
    }

    public List<AdItem> getRollSubtitleIncentiveAccSuportAdChannelsList() {
        return rollSubtitleIncentiveAccSuportAdChannelsList;
    }

    public void setRollSubtitleIncentiveAccSuportAdChannelsList(List<AdItem> rollSubtitleIncentiveAccSuportAdChannelsList) {
        this.rollSubtitleIncentiveAccSuportAdChannelsList = rollSubtitleIncentiveAccSuportAdChannelsList;
    }

    public List<AdItem> getVoiceEffectsIncentiveAccSuportAdChannelsList() {
        return voiceEffectsIncentiveAccSuportAdChannelsList;
    }

    public void setVoiceEffectsIncentiveAccSuportAdChannelsList(List<AdItem> voiceEffectsIncentiveAccSuportAdChannelsList) {
        this.voiceEffectsIncentiveAccSuportAdChannelsList = voiceEffectsIncentiveAccSuportAdChannelsList;
    }

    /**
     * materialchannellist and materiallistchannellist are two separate fields whose names differ
     * only by the inner "list". Each has its own getter and setter, so setting one never fills the
     * other.
     */
    public List<AdItem> getMaterialchannellist() {
        return materialchannellist;
    }

    public void setMaterialchannellist(List<AdItem> materialchannellist) {
        this.materialchannellist = materialchannellist;
    }

    public List<AdItem> getChargLockAppFeaturedSuportAdChannelsList() {
        return chargLockAppFeaturedSuportAdChannelsList;
    }

    public void setChargLockAppFeaturedSuportAdChannelsList(List<AdItem> chargLockAppFeaturedSuportAdChannelsList) {
        this.chargLockAppFeaturedSuportAdChannelsList = chargLockAppFeaturedSuportAdChannelsList;
    }

    public List<AdItem> getExportResultScreenAccSuportAdChannelsList() {
        return exportResultScreenAccSuportAdChannelsList;
    }

    public void setExportResultScreenAccSuportAdChannelsList(List<AdItem> exportResultScreenAccSuportAdChannelsList) {
        this.exportResultScreenAccSuportAdChannelsList = exportResultScreenAccSuportAdChannelsList;
    }

    public List<AdItem> getShootResultIncentiveSuportAdChannelsList() {
        return shootResultIncentiveSuportAdChannelsList;
    }

    public void setShootResultIncentiveSuportAdChannelsList(List<AdItem> shootResultIncentiveSuportAdChannelsList) {
        this.shootResultIncentiveSuportAdChannelsList = shootResultIncentiveSuportAdChannelsList;
    }

    public List<AdItem> getIncentive1080pAccSuportAdChannelsList() {
        return incentive1080pAccSuportAdChannelsList;
    }

    public void setIncentive1080pAccSuportAdChannelsList(List<AdItem> incentive1080pAccSuportAdChannelsList) {
        this.incentive1080pAccSuportAdChannelsList = incentive1080pAccSuportAdChannelsList;
    }

    /**
     * exitappchannellist is stored apart from exitapp_choose_status, and the setter for one leaves
     * the other unchanged.
     */
    public List<AdItem> getExitappchannellist() {
        return exitappchannellist;
    }

    public void setExitappchannellist(List<AdItem> exitappchannellist) {
        this.exitappchannellist = exitappchannellist;
    }

    public List<AdItem> getStickerClickSuportAdChannelsList() {
        return stickerClickSuportAdChannelsList;
    }

    public void setStickerClickSuportAdChannelsList(List<AdItem> stickerClickSuportAdChannelsList) {
        this.stickerClickSuportAdChannelsList = stickerClickSuportAdChannelsList;
    }

    public List<AdItem> getMaterialIncentiveAccSuportAdChannelsList() {
        return materialIncentiveAccSuportAdChannelsList;
    }

    public void setMaterialIncentiveAccSuportAdChannelsList(List<AdItem> materialIncentiveAccSuportAdChannelsList) {
        this.materialIncentiveAccSuportAdChannelsList = materialIncentiveAccSuportAdChannelsList;
    }

    public List<AdItem> getCoverIncentiveAccSuportAdChannelsList() {
        return coverIncentiveAccSuportAdChannelsList;
    }

    public void setCoverIncentiveAccSuportAdChannelsList(List<AdItem> coverIncentiveAccSuportAdChannelsList) {
        this.coverIncentiveAccSuportAdChannelsList = coverIncentiveAccSuportAdChannelsList;
    }

    public List<AdItem> getShootMaterialIncentiveAccSuportAdChannelsList() {
        return shootMaterialIncentiveAccSuportAdChannelsList;
    }

    public void setShootMaterialIncentiveAccSuportAdChannelsList(List<AdItem> shootMaterialIncentiveAccSuportAdChannelsList) {
        this.shootMaterialIncentiveAccSuportAdChannelsList = shootMaterialIncentiveAccSuportAdChannelsList;
    }

    public List<AdItem> getMateriallistchannellist() {
        return materiallistchannellist;
    }

    public void setMateriallistchannellist(List<AdItem> materiallistchannellist) {
        this.materiallistchannellist = materiallistchannellist;
    }

    public List<AdItem> getClipCustomParamIncentiveAccSuportAdChannelsList() {
        return clipCustomParamIncentiveAccSuportAdChannelsList;
    }

    public void setClipCustomParamIncentiveAccSuportAdChannelsList(List<AdItem> clipCustomParamIncentiveAccSuportAdChannelsList) {
        this.clipCustomParamIncentiveAccSuportAdChannelsList = clipCustomParamIncentiveAccSuportAdChannelsList;
    }

    public List<AdItem> getExportingSuportAdChannelsList() {
        return exportingSuportAdChannelsList;
    }

    public void setExportingSuportAdChannelsList(List<AdItem> exportingSuportAdChannelsList) {
        this.exportingSuportAdChannelsList = exportingSuportAdChannelsList;
    }

    public List<AdItem> getAppFeaturedSuportAdChannelsList() {
        return appFeaturedSuportAdChannelsList;
    }

    public void setAppFeaturedSuportAdChannelsList(List<AdItem> appFeaturedSuportAdChannelsList) {
        this.appFeaturedSuportAdChannelsList = appFeaturedSuportAdChannelsList;
    }

    /**
     * sharechannellist can be null, empty or filled. Iterating it without a null check throws
     * NullPointerException on an instance where the setter never ran.
     */
    public List<AdItem> getSharechannellist() {
        return sharechannellist;
    }

    public void setSharechannellist(List<AdItem> sharechannellist) {
        this.sharechannellist = sharechannellist;
    }

    public List<AdItem> getToolUnlockAccSuportAdChannelsList() {
        return toolUnlockAccSuportAdChannelsList;
    }

    public void setToolUnlockAccSuportAdChannelsList(List<AdItem> toolUnlockAccSuportAdChannelsList) {
        this.toolUnlockAccSuportAdChannelsList = toolUnlockAccSuportAdChannelsList;
    }

    /**
     * Like every list accessor here, this hands back the live reference, so two callers reading
     * homeScreenSuportAdChannelsList share one list.
     */
    public List<AdItem> getHomeScreenSuportAdChannelsList() {
        return homeScreenSuportAdChannelsList;
    }

    public void setHomeScreenSuportAdChannelsList(List<AdItem> homeScreenSuportAdChannelsList) {
        this.homeScreenSuportAdChannelsList = homeScreenSuportAdChannelsList;
    }

    public List<AdItem> getHomePosterAccSuportAdChannelsList() {
        return homePosterAccSuportAdChannelsList;
    }

    /**
     * As with the other setters, this replaces the field outright. Passing a new list drops the
     * link to the old one without touching the old list's contents.
     */
    public void setHomePosterAccSuportAdChannelsList(List<AdItem> homePosterAccSuportAdChannelsList) {
        this.homePosterAccSuportAdChannelsList = homePosterAccSuportAdChannelsList;
    }
}
