/*
 * Shows a bitmap with two draggable handles that split it into a left, centre and right strip, and
 * widens or narrows the centre strip on request. setStretchImage or initStretch loads the arrow
 * icons and, after a short delay, places the handles on the borders of the middle half computed by
 * the first draw. Dragging moves the handles sideways within the image, and lifting the finger
 * re-cuts the three strips from the current bitmap at the handle positions. setStretchProgress
 * scales the centre strip, joins the strips into a new bitmap that replaces the one on screen, and
 * moves the handles onto the new borders. Listener callbacks mark the start and end of each drag.
 */
package com.obsavel.collagemaker.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.photocollageayoub.studiomaker.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StretchVerticalImageView extends View {


    /**
     * Bitmap on screen. scaleToFit scales it once, and each setStretchProgress replaces it with
     * the combined result.
     */
    private Bitmap sourceBitmap;
    private float rotation;
    /**
     * View size from onMeasure and onSizeChanged. Scaling, centring and drawing all read these.
     */
    private int viewWidth;
    private int viewHeight;
    // all stretch handles, indexed by position
    private ArrayList<Rect> stretchHandles;
    // last touch points of the dragged handles, parallel to activeHandles
    private ArrayList<Point> touchPoints;
    // brushes for drawing the canvas
    private Paint backgroundPaint;
    private Paint highlightPaint;
    /**
     * Top-left corner of the drawn bitmap in view coordinates. Subtracting it turns a handle's
     * view x into a pixel x in the bitmap.
     */
    int offsetX;
    int offsetY;
    int centerX;
    int centerY;


    /**
     * Strips cut from the current bitmap: left of the first divider, between the dividers, and
     * right of the second. stretchedPart is the scaled centre strip and is rebuilt on every
     * progress update.
     */
    Bitmap leftPart;
    Bitmap centerPart;
    Bitmap rightPart;
    Bitmap stretchedPart;

    /**
     * Icons drawn into the handle rects: rightArrow on the left handle and leftArrow on the right
     * one.
     */
    Bitmap rightArrow;
    Bitmap leftArrow;

    CustomEventListener customEventListener;

    /*
     * Handles currently being dragged; kept parallel to touchPoints,
     * so the same index refers to a handle and its last touch point.
    */
    private ArrayList<Rect> activeHandles;
    private final int invalidIndex = -1;
    private final int pairCount = 2;
    private Paint textPaint;
    public boolean scalePending = true;
    public boolean layoutPending = true;

    /**
     * The first three rects hold the initial quarter split. Their left and top are view
     * coordinates, while bottom holds the bitmap height and rightRect.right the bitmap-relative
     * right edge. The part rects are bitmap-relative crops taken from the handle positions, with
     * bottom used as the crop height.
     */
    Rect rightRect = new Rect();
    Rect leftRect = new Rect();
    Rect stretchRect = new Rect();
    Rect rightPartRect = new Rect();
    Rect leftPartRect = new Rect();
    Rect centerPartRect = new Rect();

    /**
     * stretchOffset is the extra width in pixels for the last progress, and stretchProgress is
     * that percentage.
     */
    int stretchOffset = 0;
    int stretchProgress = 0;

    int lastProgress = 0;
    /**
     * Half the side of a handle. Each handle is a square 2*handleWidth wide, centred on its
     * divider, so a divider's x is handle.right - handleWidth.
     */
    private int handleWidth = 50;
    private String stretchLabel = "Stretchable Area";
    private Context context;
    /**
     * Set from a handle grab until the finger lifts. The highlight is drawn only while it is set.
     */
    private boolean isStretching = false;

    public StretchVerticalImageView(final Context context) {
        super(context);
        this.context = context;
    }

    public StretchVerticalImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public StretchVerticalImageView(
            final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Must run before the first draw, because drawing reads sourceBitmap, the lists and the paints
     * created here. Each call builds fresh lists and drops the old strips, so a new image starts
     * with no handles until the delayed task adds them.
     */
    public void initStretch(final Context context, Bitmap bitmap) {
        Log.e("StretchVerticalImageView", "into Init");
        handleWidth = dpToPixels(context, 20);
        // create our stretchHandles and touchPoints structure
        activeHandles = new ArrayList<Rect>(pairCount);
        touchPoints = new ArrayList<Point>(pairCount);
        stretchHandles = new ArrayList<Rect>();
        // A new image is scaled, laid out and cropped again as the first one was.
        scalePending = layoutPending = true;
        stretchRect.setEmpty();
        leftPart = rightPart = null;
        // setup brushes

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        backgroundPaint.setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.background));

        highlightPaint = new Paint();
        highlightPaint.setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.blue_trans));
        highlightPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dpToPixels(context, 10));
        textPaint.setTextAlign(Paint.Align.CENTER);

        AssetManager assetManager = context.getAssets();
        InputStream istr = null;
        InputStream istr1 = null;
        try {
            istr = assetManager.open("left.png");
            istr1 = assetManager.open("right.png");
            this.sourceBitmap = bitmap;
            rightArrow = BitmapFactory.decodeStream(istr1);
            leftArrow = BitmapFactory.decodeStream(istr);

        } catch (IOException e) {
        }
        // The handles are built from stretchRect and leftRect, which drawContent fills through
        // layoutRects on the first draw after this call. The 300 ms delay therefore has to outlast
        // that draw, or the handles are placed from whatever those rects hold at that moment.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // First handle: centred on the left border of the stretch area and resting on the
                // bitmap's bottom edge in view coordinates. Example: handleWidth 40, offsetY 460
                // and bitmap height 1000 give bottom 1460 and top 1380.
                Rect outerRect = new Rect(stretchRect.left - handleWidth, leftRect.bottom + offsetY - (handleWidth + handleWidth), stretchRect.left + handleWidth, leftRect.bottom + offsetY);
                stretchHandles.add(outerRect);

                // Second handle: the same square on the right border.
                Rect outerRect2 = new Rect(stretchRect.right - handleWidth, stretchRect.bottom + offsetY - (handleWidth + handleWidth), stretchRect.right + handleWidth, stretchRect.bottom + offsetY);
                stretchHandles.add(outerRect2);
                invalidate();
            }
        }, 300);

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }


    @SuppressLint("NewApi")
    private void drawContent(final Canvas canvas) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            canvas.drawColor(0x000000);
        }
        // Only scales while scalePending is set; every later draw gets the bitmap back unchanged.
        sourceBitmap = scaleToFit(sourceBitmap, viewHeight, viewWidth);
        if (sourceBitmap != null) {
            offsetX = (int) Math.floor((this.viewWidth - sourceBitmap.getWidth()) / 2.0f);
            offsetY = (int) Math.floor((this.viewHeight - sourceBitmap.getHeight()) / 2.0f);
        }
        centerX = viewWidth >> 1;
        centerY = viewHeight >> 1;
        int startX = centerX - (sourceBitmap.getWidth() / 2);
        int startY = centerY - (sourceBitmap.getHeight() / 2);

        // Centring uses floor and switches to ceil when floor disagrees with the integer centre
        // maths of layoutRects, so the bitmap and the rects line up. Example: view width 1080 and
        // bitmap width 501 give floor 289, but 540 - 250 = 290, so ceil(289.5) = 290 is used.
        if (startX != offsetX) offsetX = (int) Math.ceil((this.viewWidth - sourceBitmap.getWidth()) / 2.0f);
        if (startY != offsetY) offsetY = (int) Math.ceil((this.viewHeight - sourceBitmap.getHeight()) / 2.0f);
        // The quarter layout is computed once per image, only while stretchRect is still empty
        // after initStretch.
        if (stretchRect.left == 0 && stretchRect.top == 0 && stretchRect.right == 0 && stretchRect.bottom == 0) {
            layoutRects(centerX, centerY, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        }
        if (this.rotation > 0) {
            canvas.rotate(this.rotation, viewWidth >> 1, viewHeight >> 1);
        }
        canvas.drawBitmap(sourceBitmap, offsetX, offsetY, null);
        drawHandles(canvas);
    }

    /**
     * Expects exactly two handles, since each is compared with the other to find its side. Each
     * handle gets a black line from its bottom up to the top of the stretch area at its divider x,
     * then its arrow. The loop draws nothing until the delayed task has added the handles.
     */
    private void drawHandles(Canvas canvas) {
        drawHighlight(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(4);
        for (int i = 0; i < stretchHandles.size(); i++) {
            Rect handle = stretchHandles.get(i);
            Rect secondHandle = null;
            if (i == 0) secondHandle = stretchHandles.get(i + 1);
            else secondHandle = stretchHandles.get(i - 1);


            if (handle.left < secondHandle.left) {
                canvas.drawLine(handle.right - handleWidth, handle.bottom, handle.right - handleWidth, stretchRect.top, paint);
                canvas.drawBitmap(rightArrow, null, handle, null);
            } else {
                canvas.drawLine(handle.right - handleWidth, handle.bottom, handle.right - handleWidth, stretchRect.top, paint);
                canvas.drawBitmap(leftArrow, null, handle, null);
            }
        }

    }

    Rect highlightRect = new Rect();

    /**
     * Shades the span between the two dividers, from the top of the stretch area down to the
     * handle bottoms. The label is centred in it only when the span is wider than the text.
     */
    private void drawHighlight(Canvas canvas) {
        if (isStretching) {
            Rect firstHandle = stretchHandles.get(0);
            Rect secondHandle = stretchHandles.get(1);

            if (firstHandle.left < secondHandle.left) {
                highlightRect.set(firstHandle.right - handleWidth, stretchRect.top, secondHandle.right - handleWidth, secondHandle.bottom);
            } else {
                highlightRect.set(secondHandle.right - handleWidth, stretchRect.top, firstHandle.right - handleWidth, firstHandle.bottom);
            }
            canvas.drawRect(highlightRect, highlightPaint);
            int textWidth = (int) textPaint.measureText(stretchLabel);
            if ((highlightRect.right - highlightRect.left) > textWidth) {
                int middleX = (highlightRect.right - highlightRect.left) / 2;
                int middleY = (highlightRect.bottom - highlightRect.top) / 2;
                canvas.drawText(stretchLabel, highlightRect.left + middleX, highlightRect.top + middleY, textPaint);
            }
        }
    }

    /**
     * Turns the current handle positions into bitmap-relative crop rects and re-cuts the strips
     * from sourceBitmap; it does nothing before the handles exist. Example: offsetX 340,
     * handleWidth 40, handle rights 520 and 760 give dividers at 140 and 380, so the left strip is
     * 0..140, the centre 140..380 and the right strip from 380 to endX.
     */
    private void computeLayout(int centerX, int centerY, int width, int height) {
        int midX = width / 2;
        int midY = height / 2;
        int endX = centerX + (int) Math.floor(midX) - offsetX;
        int endY = centerY + (int) Math.floor(midY) - offsetY;


        if (stretchHandles.size() > 0) {

            Rect firstHandle = stretchHandles.get(0);
            Rect secondHandle = stretchHandles.get(1);

            // Equal handles would give a zero-width centre crop, which Bitmap.createBitmap
            // rejects. Nudging one edge makes the centre one pixel wide instead.
            if (firstHandle.right == secondHandle.right) secondHandle.right--;

            if (firstHandle.left < secondHandle.left) {
                // leftPartRect.right and leftPartRect.bottom serve as width and height in
                // cropByRects.
                leftPartRect.set(0, 0, firstHandle.right - handleWidth - (offsetX), firstHandle.bottom - offsetY);
                centerPartRect.set(firstHandle.right - handleWidth - offsetX, 0, secondHandle.right - handleWidth - offsetX, secondHandle.bottom - offsetY);
                rightPartRect.set(secondHandle.right - handleWidth - offsetX, 0, endX, endY);
            } else {
                leftPartRect.set(0, 0, secondHandle.right - handleWidth - (offsetX), secondHandle.bottom - offsetY);
                centerPartRect.set(secondHandle.right - handleWidth - offsetX, 0, firstHandle.right - handleWidth - offsetX, firstHandle.bottom - offsetY);
                rightPartRect.set(firstHandle.right - handleWidth - offsetX, 0, endX, endY);
            }


            cropByRects();
        }
    }

    /**
     * Splits the bitmap into quarters around its centre, and the middle half becomes the stretch
     * area. Example: a bitmap 400 wide centred at 540 gives leftRect 340..440, stretchRect
     * 440..640 and rightRect from 640. Cropping happens only on the first layout after
     * initStretch.
     */
    private void layoutRects(int centerX, int centerY, int width, int height) {
        int midX = width / 2;
        int midY = height / 2;
        int startX = centerX - (int) Math.floor(midX);
        int startY = centerY - (int) Math.floor(midY);
        int endX = centerX + (int) Math.floor(midX) - offsetX;
        int endY = centerY + (int) Math.floor(midY) - offsetY;

        leftRect.set(startX, startY, centerX - (int) Math.floor((midX / 2)), endY);
        stretchRect.set(centerX - (int) Math.floor((midX / 2)), startY, (midX / 2) + centerX, endY);
        rightRect.set((midX / 2) + centerX, startY, endX, endY);
        if (layoutPending) {
            cropParts();
            layoutPending = false;
        }

    }

    /**
     * Cuts the strips of the quarter layout from sourceBitmap, turning view x into bitmap x by
     * subtracting offsetX. When it is reached right after initStretch, both parts are null, so
     * both corrections stay zero and the strips are a quarter, a half and a quarter.
     */
    private void cropParts() {

        int leftOffset = 0;
        if(leftPart!=null){
            leftOffset = (leftRect.right - offsetX) - leftPart.getWidth();
        }
        int rightOffset = 0;
        if(rightPart!=null){
            rightOffset = (leftRect.right - offsetX) - leftPart.getWidth();
        }
        leftPart = Bitmap.createBitmap(sourceBitmap, leftRect.left - offsetX, 0, (leftRect.right - offsetX) - leftOffset, leftRect.bottom);
        centerPart = Bitmap.createBitmap(sourceBitmap, stretchRect.left - offsetX - leftOffset, stretchRect.top - offsetY, ((stretchRect.right - offsetX) - (stretchRect.left - offsetX))- leftOffset+ rightOffset, stretchRect.bottom);
        rightPart = Bitmap.createBitmap(sourceBitmap, rightRect.left - offsetX+rightOffset, rightRect.top - offsetY, rightRect.right - (rightRect.left - offsetX+rightOffset), rightRect.bottom);
    }


    /**
     * The first call clears scalePending either way, so an image is scaled at most once per
     * initStretch. A bitmap inside 90% of the view on both axes is kept. Otherwise a relatively
     * tall image is fitted to the view height and then shrunk by 20% on both axes, and a wide one
     * is fitted to the full view width. Example: view 1080x1920 and bitmap 1000x4000 give width
     * 480, then 384x1536.
     */
    private Bitmap scaleToFit(Bitmap bitmap, int viewH, int viewW) {
        int bmpW = bitmap.getWidth();
        int bmpH = bitmap.getHeight();
        if (scalePending) {
            int offsetH = viewH * 10 / 100;
            int offsetW = viewW * 10 / 100;
            if (bmpH > viewH - offsetH || bmpW > viewW - offsetW) {
                // too large for the view, scaled below
            } else {
                scalePending = false;
                return bitmap;
            }

            float rootRatio = 1.0f * viewW / viewH;
            float imgRatio = 1.0f * bmpW / bmpH;

            Log.e("Ratio", "rootRatio : " + rootRatio + "  imgRatio :" + imgRatio);
            int newW = 0;
            int newH = 0;

            if (rootRatio > imgRatio) {
                newW = (viewH * bmpW) / bmpH;
                newH = viewH - viewH * 20 / 100;
                newW = newW - newW * 20 / 100;
            } else {
                newH = (bmpH * viewW) / bmpW;
                newW = viewW;
            }
            scalePending = false;
            return Bitmap.createScaledBitmap(bitmap, newW, newH, false);
        } else {
            scalePending = false;
            return bitmap;
        }

    }

    /**
     * Every top is zero, so leftPartRect.right acts as the left strip's width and each bottom as a
     * height.
     */
    private void cropByRects() {
        leftPart = Bitmap.createBitmap(sourceBitmap, leftPartRect.left, leftPartRect.top, leftPartRect.right, leftPartRect.bottom);
        centerPart = Bitmap.createBitmap(sourceBitmap, centerPartRect.left, centerPartRect.top, centerPartRect.right - centerPartRect.left, centerPartRect.bottom);
        rightPart = Bitmap.createBitmap(sourceBitmap, rightPartRect.left, rightPartRect.top, rightPartRect.right - rightPartRect.left, rightPartRect.bottom);
    }

    /**
     * Adds a percentage of the centre strip's own width. Example: a 200 px strip at progress 50
     * gains 100 px and becomes 300 px, while at -50 it shrinks to 100 px.
     */
    private void updateStretch(int progress) {
        stretchProgress = progress;

        stretchOffset = (centerPart.getWidth() * progress) / 100;
        int newWidth = centerPart.getWidth() + stretchOffset;

        stretchedPart = scaleBitmap(centerPart, newWidth, centerPart.getHeight());

    }

    /**
     * A matrix with separate x and y factors is applied to the whole source, so the result has
     * about the wanted size.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Bitmap source = bitmap;

        int w = source.getWidth();
        int h = source.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(((float) wantedWidth) / w, ((float) wantedHeight) / h);

        Bitmap newbitmap = Bitmap.createBitmap(source, 0, 0, w, h, matrix, false);

        return newbitmap;

    }

    /**
     * Places the left, stretched and right strips side by side on a white ARGB_8888 bitmap as tall
     * as the tallest strip, and that bitmap replaces sourceBitmap. stretchedPart is recycled once
     * drawn, so updateStretch must run again before the next call.
     */
    private void combineParts() {
        int maxHeight = 0;
        if (leftPart.getHeight() > stretchedPart.getHeight()) {
            maxHeight = leftPart.getHeight();
        } else {
            maxHeight = stretchedPart.getHeight();
        }
        if (rightPart.getHeight() > maxHeight) {
            maxHeight = rightPart.getHeight();
        }
        int maxWidth = leftPart.getWidth() + stretchedPart.getWidth() + rightPart.getWidth();
        Bitmap bmOverlay = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawBitmap(leftPart, 0, 0, null);
        canvas.drawBitmap(stretchedPart, leftPart.getWidth(), 0, null);
        canvas.drawBitmap(rightPart, leftPart.getWidth() + stretchedPart.getWidth(), 0, null);
        // Centre on the new width the same way drawing does, so the handles match the new borders.
        offsetX = (int) Math.floor((this.viewWidth - maxWidth) / 2.0f);
        if ((viewWidth >> 1) - (maxWidth / 2) != offsetX) offsetX = (int) Math.ceil((this.viewWidth - maxWidth) / 2.0f);

        for (int i = 0; i < stretchHandles.size(); i++) {
            Rect handle = stretchHandles.get(i);
            Rect secondHandle = null;
            if (i == 0) secondHandle = stretchHandles.get(i + 1);
            else secondHandle = stretchHandles.get(i - 1);
            // The handle further left moves to the border after the left strip and the other to
            // the border after the stretched strip; their vertical position is kept.
            if (handle.left < secondHandle.left) {
                handle.left = (offsetX + leftPart.getWidth()) - handleWidth;
                handle.right = (offsetX + leftPart.getWidth()) + handleWidth;
            } else {
                handle.left = (offsetX + (leftPart.getWidth() + stretchedPart.getWidth())) - handleWidth;
                handle.right = (offsetX + (leftPart.getWidth() + stretchedPart.getWidth())) + handleWidth;

            }
        }
        lastProgress = stretchProgress;
        stretchedPart.recycle();
        sourceBitmap = bmOverlay;
    }

    /**
     * The strips stay as they were cut at the last touch release, so the calls do not compound.
     * Calling with 50 and then 60 gives a centre 1.6 times that strip, not 1.5 times 1.6.
     */
    public void setStretchProgress(final int progress) {
        updateStretch(progress);
        combineParts();
        invalidate();
    }

    // return the index of the first handle containing the touch position, or -1
    private int findHandleIndex(Point touch) {
        int touchedHandleIndex = -1;
        for (Rect handle : stretchHandles) {
            if (handle.contains(touch.x, touch.y)) {
                touchedHandleIndex = stretchHandles.indexOf(handle);
                return touchedHandleIndex;
            }
        }
        return touchedHandleIndex;
    }

    /**
     * Moves a handle sideways by the pointer's change since its stored touch point, only when the
     * whole handle stays within the bitmap's width. This keeps each outer strip at least
     * handleWidth wide. A rejected move keeps the old touch point, so the next change is measured
     * from the last accepted position.
     */
    private void moveHandle(final Point current, final Point previous, final Rect currentHandle) {
        int moveToX = current.x - previous.x;
        if (((currentHandle.left + moveToX) >= offsetX) && ((currentHandle.right + moveToX) <= (offsetX + sourceBitmap.getWidth()))) {
            currentHandle.set(currentHandle.left + moveToX,
                    currentHandle.top,
                    currentHandle.right + moveToX,
                    currentHandle.bottom);
            // indexOf matches points by their coordinates. The stored point is replaced so the
            // next change starts from here.
            touchPoints.set(touchPoints.indexOf(previous), current);
        }
    }

    /**
     * Always returns true, so the view receives the whole gesture.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {

        final int actionMask = ev.getActionMasked();
        int pointerIndex = ev.getActionIndex();

        switch (actionMask) {

            // The first pointer grabs a handle only if it lands inside one.
            case MotionEvent.ACTION_DOWN: {
                Point point = new Point((int) ev.getX(), (int) ev.getY());
                selectHandle(point);
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                Point point = new Point((int) ev.getX(pointerIndex), (int) ev.getY(pointerIndex));
                selectHandle(point);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // a pointer was moved
                int movedPtrIndex = 0;
                // Pairs the n-th active handle with pointer index n, so it relies on the pointers
                // keeping the order in which the handles were grabbed. A failure for one handle is
                // printed, and the loop goes on without advancing the pointer index.
                for (Rect stretchHandle : activeHandles) {
                    try {
                        moveHandle(new Point((int) ev.getX(movedPtrIndex),
                                        (int) ev.getY(movedPtrIndex)),
                                touchPoints.get(movedPtrIndex), stretchHandle);
                        movedPtrIndex++;
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
                invalidate();
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                //reset the values
                isStretching = false;
                invalidate();
                // Re-cuts the strips at the handles' final positions from the current bitmap;
                // later stretches start from these strips. This and onStretchEnd run on every
                // lift, whether or not a handle was grabbed.
                computeLayout(centerX, centerY, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                // Calling removeAll with the list itself empties it, which drops all drag state.
                touchPoints.removeAll(touchPoints);
                activeHandles.removeAll(activeHandles);
                if (customEventListener != null) customEventListener.onStretchEnd();
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // a non-primary pointer was lifted
                pointerIndex = ev.getActionIndex();
                Point touch = new Point((int) ev.getX(pointerIndex), (int) ev.getY(pointerIndex));
                int touchedHandleIndex = findHandleIndex(touch);

                // A handle is released only while it is still under the lifted pointer. Its touch
                // point is removed first, because that index is read from activeHandles before the
                // handle itself is removed.
                if (touchedHandleIndex != -1 && activeHandles.contains(stretchHandles.get(touchedHandleIndex))) {
                    Rect handle = stretchHandles.get(touchedHandleIndex);
                    touchPoints.remove(activeHandles.indexOf(handle));
                    activeHandles.remove(handle);
                }

                break;
            }

        }

        return true;

    }

    /**
     * onStretchStart fires on every hit, even on a handle already being dragged. The handle and
     * its touch point are added together, and only once, so the two lists stay parallel.
     */
    private void selectHandle(Point point) {
        int touchedHandleIndex = findHandleIndex(point);
        if (touchedHandleIndex != -1) {
            if (customEventListener != null) customEventListener.onStretchStart();
            isStretching = true;
            Rect handle = stretchHandles.get(touchedHandleIndex);
            if (activeHandles.indexOf(handle) == -1) {
                touchPoints.add(point);
                activeHandles.add(stretchHandles.get(touchedHandleIndex));
            }
        }
    }

    /**
     * Resets the view for a new image, using the context kept by the constructor.
     */
    public void setStretchImage(Bitmap sourceImage) {
        initStretch(this.context, sourceImage);
    }


    /**
     * Takes the spec sizes as given, whatever the measure mode.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);


    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldW, final int oldH) {

        this.viewWidth = w;
        this.viewHeight = h;

        super.onSizeChanged(w, h, oldW, oldH);

    }

    /**
     * Scales by the screen's physical horizontal dpi over the 160 dpi baseline. Example: 20 dp at
     * 320 xdpi is 40 px.
     */
    public int dpToPixels(Context context, int dp) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return Math.round(dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Before any stretch this is the scaled input; afterwards it is the combined result.
     */
    public Bitmap getBitmap() {
        return sourceBitmap;
    }

    public void setCustomEventListener(CustomEventListener customEventListener) {
        this.customEventListener = customEventListener;
    }

    /**
     * onStretchStart is sent on each handle grab, and onStretchEnd on every touch release or
     * cancel.
     */
    public interface CustomEventListener {
        void onStretchStart();

        void onStretchEnd();
    }
}
