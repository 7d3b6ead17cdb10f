/*
 * Computes the axis-aligned box around interleaved x,y points.
 */
package com.obriro.sticker;

import android.graphics.RectF;

class PointsBounds {
    public static void computeBounds(RectF r, float[] vertices) {
        r.set(
                Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY,
                Float.NEGATIVE_INFINITY
        );
        // lazy but does the trick
        for (int i = 1; i < vertices.length; i += 2) {
            // Rounding to one decimal keeps tiny float errors from rotation off the box edges. An
            // empty array leaves infinite edges, which sort turns into an all-containing box.
            float x = Math.round(vertices[i - 1] * 10) / 10.f;
            float y = Math.round(vertices[i] * 10) / 10.f;
            r.left = (x < r.left) ? x : r.left;
            r.top = (y < r.top) ? y : r.top;
            r.right = (x > r.right) ? x : r.right;
            r.bottom = (y > r.bottom) ? y : r.bottom;
        }
        r.sort();
    }
}
