/*
 * Callbacks for touch down, move and up on a sticker view.
 */
package com.obriro.sticker;

import android.view.MotionEvent;

public interface StickerTouchListener {
    void onDown(StickerView stickerView, MotionEvent e);
    void onMove(StickerView stickerView, MotionEvent e);
    void onUp(StickerView stickerView, MotionEvent e);
}
