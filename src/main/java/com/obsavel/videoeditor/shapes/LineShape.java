/*
 * Draws a straight segment from the start corner to the end corner of the shape's bounding box.
 */
package com.obsavel.videoeditor.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.obsavel.videoeditor.shape.PathShape;

public class LineShape extends BaseShape {
	public LineShape(PathShape shape) {
		super(shape);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		canvas.drawLine(startX, startY, endX, endY, paint);
	}

	@Override
	public String toString() {
		return  " line";
	}

}
