package com.obriro.sticker;

import android.view.MotionEvent;

/**
 * Dragging the icon scales and rotates the selected sticker about its centre.
 */
public class RotateIconEvent implements StickerTouchListener {
    @Override
    public void onDown(StickerView stickerView, MotionEvent e) {
    }

    @Override
    public void onMove(StickerView stickerView, MotionEvent e) {
        stickerView.zoomAndRotateCurrentSticker(e);
    }

    @Override
    public void onUp(StickerView stickerView, MotionEvent e) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}
