/*
 * Builds a five-pointed star path on each draw, scaled to fit the bounding box, and fills or
 * strokes it with the given paint.
 */
package com.obsavel.videoeditor.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.obsavel.videoeditor.shape.PathShape;

public class StarShape extends BaseShape {
	public StarShape(PathShape shape) {
		super(shape);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		float shapeWidth = endX - startX;
		float shapeHeight = endY - startY;
		// This local path hides the inherited path field, so the shape's own path is not used
		// here.
		Path path = new Path();
		// Ten vertices alternate outer tip and inner notch, clockwise from the top tip at the
		// middle of the top edge. Example for a 100 by 100 box at the origin: (50,0), (61.8,36.3),
		// (100,36.3), (69.1,58.8), (86.3,100), (50,73.6), (13.7,100), (30.9,58.8), (0,36.3),
		// (38.2,36.3), then back to (50,0).
		path.moveTo(startX + shapeWidth / 2, startY);
		path.lineTo(startX + 0.61803f * shapeWidth, startY + 0.363f * shapeHeight);
		path.lineTo(endX, startY + 0.363f * shapeHeight);
		path.lineTo(startX + 0.691f * shapeWidth, startY + 0.58778f * shapeHeight);
		path.lineTo(startX + 0.86327f * shapeWidth, endY);
		path.lineTo(startX + shapeWidth / 2, startY + 0.736f * shapeHeight);
		path.lineTo(startX + 0.1367f * shapeWidth, endY);
		path.lineTo(startX + 0.309f * shapeWidth, startY + 0.58778f * shapeHeight);
		path.lineTo(startX, startY + 0.363f * shapeHeight);
		path.lineTo(startX + 0.38197f * shapeWidth, startY + 0.363f * shapeHeight);
		path.lineTo(startX + shapeWidth / 2, startY);
		path.close();
		canvas.drawPath(path, paint);
	}

}
