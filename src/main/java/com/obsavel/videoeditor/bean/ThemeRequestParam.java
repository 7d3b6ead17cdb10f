/*
 * Request for one page of collage materials, filled through write-only setters. Besides the page
 * start and material type, it carries the type id, language and the client's platform, package and
 * version. Nothing here checks the values; each field is sent as the caller set it.
 */
package com.obsavel.videoeditor.bean;

import com.obsavel.VsCommunity.entity.BaseRequestParam;

/**
 * Request of /collageClient/getCollages.htm: one page of collage templates (materialType 19) or
 * picture-in-picture frames (20) from startId on.
 */
public class ThemeRequestParam extends BaseRequestParam {
    private int typeId;
    /**
     * The material id the page starts from; the next page is requested by setting a later id.
     */
    private int startId;
    private String lang;
    private int materialType;
    private String osType;
    private String pkgName;
    /**
     * The version code travels as text, so callers pass it as a String.
     */
    private String versionCode;
    private String versionName;
    private int isClientVer;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setStartId(int startId) {
        this.startId = startId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setIsClientVer(int isClientVer) {
        this.isClientVer = isClientVer;
    }
}
