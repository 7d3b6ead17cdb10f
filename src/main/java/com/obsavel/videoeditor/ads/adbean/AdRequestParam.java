/*
 * A mutable data holder that extends BaseRequestParam with app version details, three integer
 * flags, a package name, a module string and many string fields named after channels for different
 * screens and features. It has no logic of its own: each private field has a getter and setter
 * that store or return the value unchanged. Callers fill an instance through the setters before
 * handing it on, and reads give back exactly what was last written. Fields never set keep Java
 * defaults, 0 for the int fields and null for the strings.
 */
package com.obsavel.videoeditor.ads.adbean;

import com.obsavel.VsCommunity.entity.BaseRequestParam;

/**
 * Everything inherited from BaseRequestParam is kept, and these fields are added beside it, so one
 * instance carries both the base values and the fields below.
 */
public class AdRequestParam extends BaseRequestParam {

    /**
     * A public constant fixed at 1. Nothing in this class reads or assigns it, so what it selects
     * is decided by the code that uses it.
     */
    public static final int GET_NEW_REQUEST_DATA = 1;

    /**
     * Version code and name are separate fields with no link between them; setting one does not
     * update the other.
     */
    private int appVerCode;
    private String appVerName;
    /**
     * These flags are plain ints rather than booleans, so they read as 0 until a setter runs, and
     * any int, negative or large, is stored as given.
     */
    private int isFirstOpenApp;
    private int isNotShuffle;
    /**
     * Each channel field is a single String, not a list; if it holds several entries, their
     * separator and format are set by whoever builds the value. Unset fields stay null.
     */
    private String materialSupportedChannels;
    private String stickerClickSuportAdChannels;
    /**
     * Stored as given, with no check that it is empty or well formed.
     */
    private String pkgName;
    private String module;
    private String materiallistSupportedChannels;
    private String mystudioSupportedChannels;
    private String exitappSuportedChannels;
    private String stickerSelectSupportedChannels;
    private String shareSuportedChannels;
    private String materialincentiveSupportedChannels;
    private String chargLockSuportAdChannels;
    private String chargLockAppFeaturedSuportAdChannels;
    private String appFeaturedSuportAdChannels;
    private String exportingSuportAdChannels;
    private String shootResultIncentiveSuportAdChannels;

    private String waterIncentiveAccSuportAdChannels;

    private String materialIncentiveAccSuportAdChannels;

    private String incentive1080pAccSuportAdChannels;

    private String gifIncentiveAccSuportAdChannels;

    private String shootMaterialIncentiveAccSuportAdChannels;

    private String mosaicIncentiveAccSuportAdChannels;

    private String mainBannerSuportAdChannels;
    private String homeScreenSuportAdChannels;
    private String homePosterAccSuportAdChannels;

    /**
     * Another int flag with the same rules as the other three: it defaults to 0 and is never
     * range-checked.
     */
    private int isNeedZonecode;

    /**
     * Getters return the stored reference directly and setters overwrite it directly, with no null
     * check, trimming or copying.
     */
    public String getStickerSelectSupportedChannels() {
        return stickerSelectSupportedChannels;
    }

    public void setStickerSelectSupportedChannels(String stickerSelectSupportedChannels) {
        this.stickerSelectSupportedChannels = stickerSelectSupportedChannels;
    }

    public String getExitappSuportedChannels() {
        return exitappSuportedChannels;
    }

    public void setExitappSuportedChannels(String exitappSuportedChannels) {
        this.exitappSuportedChannels = exitappSuportedChannels;
    }

    public String getShareSuportedChannels() {
        return shareSuportedChannels;
    }

    public void setShareSuportedChannels(String shareSuportedChannels) {
        this.shareSuportedChannels = shareSuportedChannels;
    }

    /**
     * Returns 0 if setIsNeedZonecode has never been called.
     */
    public int getIsNeedZonecode() {
        return isNeedZonecode;
    }

    public void setIsNeedZonecode(int isNeedZonecode) {
        this.isNeedZonecode = isNeedZonecode;
    }

    public int getAppVerCode() {
        return appVerCode;
    }

    public void setAppVerCode(int appVerCode) {
        this.appVerCode = appVerCode;
    }

    public String getAppVerName() {
        return appVerName;
    }

    public void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }

    /**
     * Reads the first-open flag as an int; a caller testing it as a boolean must choose which
     * values count as true.
     */
    public int getIsFirstOpenApp() {
        return isFirstOpenApp;
    }

    public void setIsFirstOpenApp(int isFirstOpenApp) {
        this.isFirstOpenApp = isFirstOpenApp;
    }

    public int getIsNotShuffle() {
        return isNotShuffle;
    }

    public void setIsNotShuffle(int isNotShuffle) {
        this.isNotShuffle = isNotShuffle;
    }

    /**
     * The accessor names spell this as MaterialSuportedChannels while the field is
     * materialSupportedChannels, so a search for either spelling will miss the other.
     */
    public String getMaterialSuportedChannels() {
        return materialSupportedChannels;
    }

    /**
     * Writes the materialSupportedChannels field despite the different spelling in the method
     * name.
     */
    public void setMaterialSuportedChannels(String materialSupportedChannels) {
        this.materialSupportedChannels = materialSupportedChannels;
    }

    public String getStickerClickSuportAdChannels() {
        return stickerClickSuportAdChannels;
    }

    public void setStickerClickSuportAdChannels(String stickerClickSuportAdChannels) {
        this.stickerClickSuportAdChannels = stickerClickSuportAdChannels;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * Holds a value separate from materialSupportedChannels; changing one leaves the other as it
     * was.
     */
    public String getMateriallistSupportedChannels() {
        return materiallistSupportedChannels;
    }

    public void setMateriallistSupportedChannels(String materiallistSupportedChannels) {
        this.materiallistSupportedChannels = materiallistSupportedChannels;
    }

    public String getMystudioSupportedChannels() {
        return mystudioSupportedChannels;
    }

    public void setMystudioSupportedChannels(String mystudioSupportedChannels) {
        this.mystudioSupportedChannels = mystudioSupportedChannels;
    }

    /**
     * The two ChargLock fields are independent, and setting the plain one does not fill the
     * AppFeatured one.
     */
    public String getChargLockSuportAdChannels() {
        return chargLockSuportAdChannels;
    }

    public void setChargLockSuportAdChannels(String chargLockSuportAdChannels) {
        this.chargLockSuportAdChannels = chargLockSuportAdChannels;
    }

    public String getChargLockAppFeaturedSuportAdChannels() {
        return chargLockAppFeaturedSuportAdChannels;
    }

    public void setChargLockAppFeaturedSuportAdChannels(String chargLockAppFeaturedSuportAdChannels) {
        this.chargLockAppFeaturedSuportAdChannels = chargLockAppFeaturedSuportAdChannels;
    }

    public String getAppFeaturedSuportAdChannels() {
        return appFeaturedSuportAdChannels;
    }

    public void setAppFeaturedSuportAdChannels(String appFeaturedSuportAdChannels) {
        this.appFeaturedSuportAdChannels = appFeaturedSuportAdChannels;
    }

    public String getExportingSuportAdChannels() {
        return exportingSuportAdChannels;
    }

    public void setExportingSuportAdChannels(String exportingSuportAdChannels) {
        this.exportingSuportAdChannels = exportingSuportAdChannels;
    }

    public String getShootResultIncentiveSuportAdChannels() {
        return shootResultIncentiveSuportAdChannels;
    }

    public void setShootResultIncentiveSuportAdChannels(String shootResultIncentiveSuportAdChannels) {
        this.shootResultIncentiveSuportAdChannels = shootResultIncentiveSuportAdChannels;
    }

    public String getWaterIncentiveAccSuportAdChannels() {
        return waterIncentiveAccSuportAdChannels;
    }

    public void setWaterIncentiveAccSuportAdChannels(String waterIncentiveAccSuportAdChannels) {
        this.waterIncentiveAccSuportAdChannels = waterIncentiveAccSuportAdChannels;
    }

    public String getMaterialIncentiveAccSuportAdChannels() {
        return materialIncentiveAccSuportAdChannels;
    }

    public void setMaterialIncentiveAccSuportAdChannels(String materialIncentiveAccSuportAdChannels) {
        this.materialIncentiveAccSuportAdChannels = materialIncentiveAccSuportAdChannels;
    }

    public String getIncentive1080pAccSuportAdChannels() {
        return incentive1080pAccSuportAdChannels;
    }

    public void setIncentive1080pAccSuportAdChannels(String incentive1080pAccSuportAdChannels) {
        this.incentive1080pAccSuportAdChannels = incentive1080pAccSuportAdChannels;
    }

    public String getGifIncentiveAccSuportAdChannels() {
        return gifIncentiveAccSuportAdChannels;
    }

    public void setGifIncentiveAccSuportAdChannels(String gifIncentiveAccSuportAdChannels) {
        this.gifIncentiveAccSuportAdChannels = gifIncentiveAccSuportAdChannels;
    }

    public String getShootMaterialIncentiveAccSuportAdChannels() {
        return shootMaterialIncentiveAccSuportAdChannels;
    }

    public void setShootMaterialIncentiveAccSuportAdChannels(String shootMaterialIncentiveAccSuportAdChannels) {
        this.shootMaterialIncentiveAccSuportAdChannels = shootMaterialIncentiveAccSuportAdChannels;
    }

    public String getMosaicIncentiveAccSuportAdChannels() {
        return mosaicIncentiveAccSuportAdChannels;
    }

    public void setMosaicIncentiveAccSuportAdChannels(String mosaicIncentiveAccSuportAdChannels) {
        this.mosaicIncentiveAccSuportAdChannels = mosaicIncentiveAccSuportAdChannels;
    }

    /**
     * Like every string getter here, returns null until the matching setter has been called.
     */
    public String getMainBannerSuportAdChannels() {
        return mainBannerSuportAdChannels;
    }

    public void setMainBannerSuportAdChannels(String mainBannerSuportAdChannels) {
        this.mainBannerSuportAdChannels = mainBannerSuportAdChannels;
    }

    public String getHomeScreenSuportAdChannels() {
        return homeScreenSuportAdChannels;
    }

    public void setHomeScreenSuportAdChannels(String homeScreenSuportAdChannels) {
        this.homeScreenSuportAdChannels = homeScreenSuportAdChannels;
    }

    /**
     * Last pair in the class; it follows the same direct read and write rule as every other
     * accessor above.
     */
    public String getHomePosterAccSuportAdChannels() {
        return homePosterAccSuportAdChannels;
    }

    /**
     * Overwrites any earlier value, including replacing a non-null string with null.
     */
    public void setHomePosterAccSuportAdChannels(String homePosterAccSuportAdChannels) {
        this.homePosterAccSuportAdChannels = homePosterAccSuportAdChannels;
    }
}
