/*
 * Base renderer for a PathShape. Each draw copies the shape's current bounding-box corners and
 * path into fields, and subclasses then draw from those fields.
 */
package com.obsavel.videoeditor.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.obsavel.videoeditor.geometry.BoundingBox;
import com.obsavel.videoeditor.shape.PathShape;
import com.obsavel.videoeditor.shape.ShapeRenderer;

public class BaseShape implements ShapeRenderer {
	protected PathShape shape = null;
	protected float startX = 0;
	protected float startY = 0;
	protected float endX = 0;
	protected float endY = 0;
	protected BoundingBox bounds;
	Path path;

	BaseShape(PathShape shape) {
		assert shape != null;
		this.shape = shape;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// These fields are re-read on every draw, so the figure follows the shape's latest bounds.
		// Subclasses must call super.draw before reading them.
		bounds = shape.getStyle();
		path = shape.getPath();
		startX = bounds.startX;
		startY = bounds.startY;
		endX = bounds.endX;
		endY = bounds.endY;
	}
}
