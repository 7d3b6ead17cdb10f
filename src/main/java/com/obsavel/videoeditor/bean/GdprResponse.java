/*
 * Reply to the country-code lookup: BaseResonseParam plus the returned country code.
 */
package com.obsavel.videoeditor.bean;

import com.obsavel.VsCommunity.entity.BaseResonseParam;

/**
 * Reply of /shuffleClient/getCountryCode.htm.
 */
public class GdprResponse extends BaseResonseParam {
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
