/*
 * One cell of a GridDialog: an id, an icon and a text label.
 */
package com.obsavel.videoeditor.tool;

import android.graphics.drawable.Drawable;

public class GridItem {

    public int id;
    public Drawable icon;
    public CharSequence label;

}
