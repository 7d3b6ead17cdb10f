package com.obriro.sticker;

import android.view.MotionEvent;

/**
 * Mirrors the selected sticker left to right when the icon is released.
 */
public class FlipIconEvent implements StickerTouchListener {
    @Override
    public void onDown(StickerView stickerView, MotionEvent e) {
    }

    @Override
    public void onMove(StickerView stickerView, MotionEvent e) {
    }

    @Override
    public void onUp(StickerView stickerView, MotionEvent e) {
        stickerView.flipCurrentSticker();
    }
}
