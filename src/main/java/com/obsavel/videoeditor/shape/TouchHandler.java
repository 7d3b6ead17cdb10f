/*
 * Takes press, drag and release coordinates, draws onto a canvas, and reports whether it has
 * finished.
 */
package com.obsavel.videoeditor.shape;

import android.graphics.Canvas;

public interface TouchHandler {
	void pressAt(float x, float y);
	void dragTo(float x, float y);
	void releaseAt(float x, float y);
	void draw(Canvas canvas);
	boolean isFinished();
}
