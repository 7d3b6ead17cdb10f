package com.obsavel.videoeditor.ads;

/**
 * One ad channel of a slot as the server's ad config lists it: the channel name (ADMOB, FACEBOOK, ...) and its
 * placement id.
 */
public class AdItem {
    private String name;
    /**
     * Placement id of this channel within the slot; each channel of a slot carries its own.
     */
    private String ad_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }
}
