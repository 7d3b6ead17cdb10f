/*
 * Draws the shape's own path unchanged and ignores the bounding-box corners.
 */
package com.obsavel.videoeditor.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.obsavel.videoeditor.shape.PathShape;

public class CurveShape extends BaseShape {
	public CurveShape(PathShape shape) {
		super(shape);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		// The path field was set by super.draw just before this call.
		canvas.drawPath(path, paint);
	}

	@Override
	public String toString() {
		return "curv";
	}

}
