/*
 * Draws 91 ticks for -45 to 45, spaced one tick length (8 dp) apart and shifted so that the
 * current value sits under the yellow centre line. Every fifth tick reaches half the height; the
 * others reach a quarter. A drag converts the horizontal distance since touch-down into whole
 * ticks and subtracts them from the value held at touch-down. The result is clamped and the
 * listener is notified on every move and on release.
 */
package com.obsavel.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler of whole degrees from -45 to 45 under a fixed centre mark; dragging it sideways changes
 * the value under the mark, one degree per tick.
 */
public class ScaleView extends View {
    private static final int MIN = -45, MAX = 45;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 8 dp in pixels. It is the spacing between neighbouring degrees and also the drag distance
     * that changes the value by one.
     */
    private final float tick;
    private int value;
    private float downX;
    private int downValue;
    private OnValueChangeListener listener;

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tick = 8 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentValue(int value) {
        this.value = Math.max(MIN, Math.min(MAX, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        int h = getHeight();
        paint.setColor(Color.WHITE);
        for (int v = MIN; v <= MAX; v++) {
            // A tick is offset from the centre by its difference from the current value. With a
            // value of 10 and a 16 px tick, the 0 tick sits 160 px left of centre.
            float x = cx + (v - value) * tick;
            // v % 5 is 0 for negative multiples as well (-45 % 5 == 0), so they also get the long
            // tick.
            canvas.drawLine(x, h, x, v % 5 == 0 ? h / 2f : h * 3 / 4f, paint);
        }
        paint.setColor(Color.YELLOW);
        canvas.drawLine(cx, 0, cx, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downValue = value;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging right lowers the value. With a 16 px tick, moving 40 px right from a
                // value of 0 gives round(2.5) = 3, so the value becomes -3. The offset is measured
                // from the down point rather than summed per event, so rounding errors do not
                // build up. The listener gets the clamped value even when it did not change.
                setCurrentValue(downValue - Math.round((event.getX() - downX) / tick));
                if (listener != null) {
                    listener.onValueChange(value);
                }
                break;
        }
        return true;
    }

    public interface OnValueChangeListener {
        void onValueChange(int value);
    }
}
