package com.obsavel.videoeditor.entity;

import com.obsavel.videoeditor.gsonentity.Material;

/**
 * One entry of the editors' strips and lists: an icon and title for a tool, ratio or colour,
 * or a material (template, sticker pack) with its download state.
 */
public class EditItem {
    public int id;
    public int iconResId;
    public String iconPath;
    public String title;
    public String name;
    public String path;
    public boolean downloadable;
    public int status;
    public int verCode;
    public int musicId;
    public int resourceId;
    public int isPro;
    /** 0 built in or downloaded, 1 listed by the server and not downloaded yet. */
    public int downloadFlag;
    public int lockFlag;
    public int marker;
    private String zipUrl;
    private Material material;

    public EditItem() {
    }

    /**
     * Built-in tool items need only an icon; every other field keeps its default of 0, null or
     * false.
     */
    public EditItem(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getId() {
        return id;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    /** A store material (its files lie under <id>material), not a built-in one. */
    public boolean isDownloadedMaterial() {
        // True only when downloadable was set; items built with the icon constructor leave it
        // false.
        return downloadable;
    }
}
