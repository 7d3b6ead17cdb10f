/*
 * Request for the country-code lookup, carrying the device language, app version name and package
 * name through write-only setters.
 */
package com.obsavel.videoeditor.bean;

import com.obsavel.VsCommunity.entity.BaseRequestParam;

/**
 * Request of /shuffleClient/getCountryCode.htm.
 */
public class GdprRequestParam extends BaseRequestParam {
    private String lang;
    private String appVerName;
    private String pkgName;

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
