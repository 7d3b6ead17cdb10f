/*
 * Draws a rectangle whose opposite corners are the bounding box's start and end corners.
 */
package com.obsavel.videoeditor.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.obsavel.videoeditor.shape.PathShape;

public class RectangleShape extends BaseShape {

	public RectangleShape(PathShape shape) {
		super(shape);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		canvas.drawRect(startX, startY, endX, endY, paint);
	}

	@Override
	public String toString() {
		return  "rectangle";
	}

}
