package com.obriro.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn at one corner of the selected sticker. Gravity 0 is left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom. Touches on it go to its icon event.
 */
public class StickerIcon {
    private final Drawable drawable;
    private final int gravity;
    private StickerTouchListener iconEvent;
    float x, y;// 图标在画布上的中心点
    int drawSize;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerTouchListener iconEvent) {
        this.iconEvent = iconEvent;
    }

    public StickerTouchListener getIconEvent() {
        return iconEvent;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * The icon's own size, the drawable's intrinsic width.
     */
    public int getIconSize() {
        return drawable.getIntrinsicWidth();
    }

    void draw(Canvas canvas, float x, float y, int size) {
        this.x = x;
        this.y = y;
        drawSize = size;
        drawable.setBounds((int) (x - size / 2), (int) (y - size / 2), (int) (x + size / 2), (int) (y + size / 2));
        drawable.draw(canvas);
    }

    boolean contains(float px, float py) {
        float dx = px - x, dy = py - y;
        return dx * dx + dy * dy <= drawSize * drawSize / 4f;
    }
}
