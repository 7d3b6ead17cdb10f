/*
 * Callbacks reporting an image selection, an applied operation with its shader, or a move.
 */
package com.syvator.henry.niimageengine;

public interface ImageEditListener {
    void onImageSelected(int type, int id);
    void onImageOperation(ImageOperation op, String shader);
    void onImageMoved(int from, int to);
}
