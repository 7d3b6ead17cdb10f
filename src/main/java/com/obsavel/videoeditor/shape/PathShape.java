/*
 * Supplies a shape's bounding box and path, and accepts the renderer meant to draw it.
 */
package com.obsavel.videoeditor.shape;

import android.graphics.Path;

import com.obsavel.videoeditor.geometry.BoundingBox;

public interface PathShape {
	BoundingBox getStyle();
	Path getPath();
	void setRenderer(ShapeRenderer renderer);
}
