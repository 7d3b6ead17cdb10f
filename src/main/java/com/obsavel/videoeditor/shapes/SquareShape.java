/*
 * Draws a square anchored at the start corner, growing toward the end corner, with a side equal to
 * the shorter of the horizontal and vertical distances.
 */
package com.obsavel.videoeditor.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.obsavel.videoeditor.shape.PathShape;

public class SquareShape extends BaseShape {

	public SquareShape(PathShape shape) {
		super(shape);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		// Same-sign deltas: adding the shorter delta to the start keeps the direction. Example:
		// start (0,0), end (10,4) takes the first inner branch and draws (0,0)-(4,4).
		if ((endY > startY && endX > startX)
				|| (endY < startY && endX < startX)) {
			if (Math.abs(endX - startX) > Math.abs(endY - startY)) {
				canvas.drawRect(startX, startY, startX + endY - startY,
						endY, paint);
			} else {
				canvas.drawRect(startX, startY, endX, startY + endX
						- startX, paint);
			}
		} else {
			// Opposite-sign deltas, or a zero delta: the shorter delta is negated so it points the
			// same way as the longer one. Example: start (0,0), end (10,-4) draws (0,0)-(4,-4).
			if (Math.abs(endX - startX) > Math.abs(endY - startY)) {
				canvas.drawRect(startX, startY, startX + startY - endY,
						endY, paint);
			} else {
				canvas.drawRect(startX, startY, endX, startY + startX
						- endX, paint);
			}
		}
	}

	@Override
	public String toString() {
		return "Square";
	}

}
