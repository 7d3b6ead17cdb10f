package com.obriro.sticker;

import android.view.MotionEvent;

/**
 * Removes the selected sticker when the icon is released.
 */
public class DeleteIconEvent implements StickerTouchListener {
    @Override
    public void onDown(StickerView stickerView, MotionEvent e) {
    }

    @Override
    public void onMove(StickerView stickerView, MotionEvent e) {
    }

    @Override
    public void onUp(StickerView stickerView, MotionEvent e) {
        stickerView.removeCurrentSticker();
    }
}
