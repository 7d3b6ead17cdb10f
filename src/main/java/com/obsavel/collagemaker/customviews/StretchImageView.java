package com.obsavel.collagemaker.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The row twin of StretchVerticalImageView: shows a bitmap split into top, stretchable middle and
 * bottom rows (a quarter, a half and a quarter of its height); a stretch progress makes only the
 * middle rows taller and replaces the shown bitmap.
 */
public class StretchImageView extends View {
    private Bitmap sourceBitmap;
    /** The source with the current stretch; each progress stretches the source again, not this. */
    private Bitmap shownBitmap;
    private CustomEventListener customEventListener;

    public StretchImageView(Context context) {
        super(context);
    }

    public StretchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStretchImage(Bitmap bitmap) {
        // Both fields share one bitmap until the first stretch.
        sourceBitmap = shownBitmap = bitmap;
        invalidate();
    }

    public Bitmap getBitmap() {
        return shownBitmap;
    }

    /** Progress is a percentage of the middle rows' height: 50 on 200 rows gives 300 rows. */
    public void setStretchProgress(int progress) {
        int w = sourceBitmap.getWidth(), h = sourceBitmap.getHeight();
        // Example: h = 400 gives top 100, bottom 300 and middle 200. With h = 401 the middle takes
        // the extra row (201).
        int top = h / 4, bottom = h - h / 4, middle = bottom - top;
        // Integer arithmetic. Progress 0 gives back the source height.
        int stretched = middle + middle * progress / 100;
        // Only the height changes. The width stays the source's.
        Bitmap out = Bitmap.createBitmap(w, h + stretched - middle, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(sourceBitmap, new Rect(0, 0, w, top), new Rect(0, 0, w, top), null);
        canvas.drawBitmap(sourceBitmap, new Rect(0, top, w, bottom), new Rect(0, top, w, top + stretched), null);
        // The bottom rows move down under the stretched middle and end at the new height.
        canvas.drawBitmap(sourceBitmap, new Rect(0, bottom, w, h), new Rect(0, top + stretched, w, out.getHeight()), null);
        shownBitmap = out;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shownBitmap == null) {
            return;
        }
        // Fitted and centred like the picture, keeping its aspect.
        float scale = Math.min(getWidth() * 1f / shownBitmap.getWidth(), getHeight() * 1f / shownBitmap.getHeight());
        canvas.translate((getWidth() - shownBitmap.getWidth() * scale) / 2, (getHeight() - shownBitmap.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(shownBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and up reach the listener. Returning true keeps the gesture coming, but moves
        // are ignored.
        if (customEventListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            customEventListener.onStretchStart();
        } else if (customEventListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            customEventListener.onStretchEnd();
        }
        return true;
    }

    public void setCustomEventListener(CustomEventListener customEventListener) {
        this.customEventListener = customEventListener;
    }

    public interface CustomEventListener {
        void onStretchStart();

        void onStretchEnd();
    }
}
