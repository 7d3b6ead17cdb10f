/*
 * Draws a white ring inset by the stroke width, then a white wedge on the same oval that starts at
 * twelve o'clock and sweeps clockwise by the progress times 3.6 degrees. setProgress clamps the
 * value and invalidates the view, so each change is redrawn by onDraw.
 */
package com.obsavel.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pie filled clockwise from the top by the progress (0 to 100), over a ring.
 */
public class ProgressPieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public ProgressPieView(Context context) {
        this(context, null);
    }

    public ProgressPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamping keeps the sweep within 0 to 360 degrees; for example, 150 becomes 100, which is
        // a full circle, and -5 becomes 0, which draws no wedge.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a sixteenth of the width, with a minimum of 2 px; a 64 px wide view gets 4
        // px. The oval is inset by that amount on every side, so the ring stays inside the view.
        float stroke = Math.max(2, getWidth() / 16f);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        canvas.drawOval(oval, paint);
        paint.setStyle(Paint.Style.FILL);
        // An angle of -90 starts the wedge at the top. A progress of 25 sweeps 90 degrees.
        // useCenter set to true closes the arc into a pie slice. The colour is still the white set
        // for the ring.
        canvas.drawArc(oval, -90, progress * 3.6f, true, paint);
    }
}
