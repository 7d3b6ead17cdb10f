package com.obriro.sticker;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Adds a copy of the selected image sticker, built again at the given screen size, with the same
 * transform and flips, moved a little down and right.
 */
public class CopyIconEvent implements StickerTouchListener {
    private final Context context;
    private final int screenWidth, screenHeight;

    public CopyIconEvent(Context context, int screenWidth, int screenHeight) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public void onDown(StickerView stickerView, MotionEvent e) {
    }

    @Override
    public void onMove(StickerView stickerView, MotionEvent e) {
    }

    @Override
    public void onUp(StickerView stickerView, MotionEvent e) {
        if (!(stickerView.getCurrentSticker() instanceof BitmapSticker)) {
            return;
        }
        BitmapSticker current = (BitmapSticker) stickerView.getCurrentSticker();
        BitmapSticker copy = new BitmapSticker((Activity) context, current.getMode(), current.getPath(),
                current.getDrawableResId(), screenWidth, screenHeight);
        copy.setMatrix(current.getMatrix());
        copy.setFlippedHorizontally(current.isFlippedHorizontally());
        copy.setFlippedVertically(current.isFlippedVertically());
        PointF center = new PointF();
        current.mapCenterPoint(center, new float[2], new float[2]);
        int offset = current.getIconSize() / 2;
        copy.setOrigin((int) center.x + offset, (int) center.y + offset);
        stickerView.addSticker(copy, StickerView.POSITION_KEEP);
    }
}
