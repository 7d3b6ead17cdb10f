/*
 * Holds one grid cell's icon and label views; the dialog argument is not kept.
 */
package com.obsavel.videoeditor.tool;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    public ImageView icon;
    public TextView label;

    public ViewHolder(GridDialog dialog) {}
}
