package com.obsavel.videoeditor.gsonentity;

import java.io.Serializable;

/**
 * One picture of a sticker material (an entry of its "itemlist"), relative to the unpacked material folder.
 */
public class ItemGList implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Relative path; join it with the unpacked material folder before reading.
     */
    private String item_url;

    public String getItem_url() {
        return item_url;
    }
}
