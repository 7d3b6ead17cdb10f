/*
 * Adds 0.5 before truncating so the result rounds: 10 dp at density 1.5 gives 15.5, so 15 px.
 */
package com.obsavel.videoeditor.tool;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
