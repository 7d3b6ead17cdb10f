package com.github.dalmerel.roundedletterview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle with a centred title. setBackgroundColor colours the circle, not the view's
 * rectangle.
 */
public class RoundedLetterView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String titleText = "";

    public RoundedLetterView(Context context) {
        this(context, null);
    }

    public RoundedLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedLetterView);
        backgroundPaint.setColor(a.getColor(R.styleable.RoundedLetterView_rlv_backgroundColorValue, Color.RED));
        titlePaint.setColor(a.getColor(R.styleable.RoundedLetterView_rlv_titleColor, Color.WHITE));
        titlePaint.setTextSize(a.getDimension(R.styleable.RoundedLetterView_rlv_titleSize, 25 * getResources().getDisplayMetrics().scaledDensity));
        titlePaint.setTextAlign(Paint.Align.CENTER);
        if (a.hasValue(R.styleable.RoundedLetterView_rlv_titleText)) {
            titleText = a.getString(R.styleable.RoundedLetterView_rlv_titleText);
        }
        a.recycle();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, Math.min(cx, cy), backgroundPaint);
        canvas.drawText(titleText, cx, cy - (titlePaint.descent() + titlePaint.ascent()) / 2, titlePaint);
    }
}
