package com.syvator.henry.niimageengine;

/**
 * Cell events of the collage view (set with PhotoCollageView.setNIPhotoCollageEvent), delivered on
 * the UI thread.
 */
public interface CollageEventListener {
    /** A tap on a cell; sameIndex is true when that cell was already the selected one. */
    void onClipClicked(boolean sameIndex, int index);

    /** A drag of the image in a cell begins. */
    void onClipTouched(int index);

    /** The drag ends; sameIndex is true when the cell was the selected one before the drag. */
    void onClipReleased(boolean sameIndex, int index);
}
