/*
 * Draws a shape onto a canvas using a paint supplied by the caller.
 */
package com.obsavel.videoeditor.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ShapeRenderer {
	void draw(Canvas canvas, Paint paint);
}
