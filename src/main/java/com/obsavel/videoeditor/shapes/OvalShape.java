/*
 * Draws an oval inscribed in the box spanned by the two corners.
 */
package com.obsavel.videoeditor.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obsavel.videoeditor.shape.PathShape;

public class OvalShape extends BaseShape {
	/**
	 * Reused and reset on every draw instead of allocating a new RectF each time.
	 */
	RectF rect = new RectF();
	public OvalShape(PathShape shape) {
		super(shape);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		rect.set(startX, startY, endX, endY);
		canvas.drawOval(rect, paint);
	}

	@Override
	public String toString() {
		return " oval" ;
	}

}
