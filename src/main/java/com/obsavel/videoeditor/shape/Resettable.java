/*
 * Two no-argument callbacks, start and finish, that return nothing.
 */
package com.obsavel.videoeditor.shape;

public interface Resettable {
	void start();
	void finish();
}
