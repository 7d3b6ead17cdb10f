/*
 * Draws a circle through both corners of the bounding box, centred on their midpoint with a radius
 * of half the diagonal.
 */
package com.obsavel.videoeditor.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.obsavel.videoeditor.shape.PathShape;

public class CircleShape extends BaseShape {
	public CircleShape(PathShape shape) {
		super(shape);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// Returns without drawing, and without refreshing the corner fields, if either argument is
		// null.
		if (canvas ==null||paint == null) {
			return;
		}
		super.draw(canvas, paint);
		// Example: corners (0,0) and (6,8) give centre (3,4) and radius 10/2 = 5.
		canvas.drawCircle((startX + endX) / 2, (startY + endY) / 2,
				(float) Math.sqrt(Math.pow(startX - endX, 2)
						+ Math.pow(startY - endY, 2)) / 2, paint);
	}

	@Override
	public String toString() {
		return " circle";
	}
}
