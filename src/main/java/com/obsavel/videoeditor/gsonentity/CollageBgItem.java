package com.obsavel.videoeditor.gsonentity;

/**
 * One background choice: its type (1 colour, 2 drawable, 3 gradient, 4 figure asset, 5 image uri),
 * its colour resource, drawable resource or path.
 */
public class CollageBgItem {
    /**
     * Decides which of color, bg_res and bg_path is read.
     */
    private int type;
    /**
     * A colour resource id, not a colour value; read for type 1.
     */
    private int color;
    private int bg_res;
    private String bg_path;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getBg_res() {
        return bg_res;
    }

    public String getBg_path() {
        return bg_path;
    }

    public void setBg_path(String bg_path) {
        this.bg_path = bg_path;
    }
}
