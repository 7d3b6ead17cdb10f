/*
 * Draws in three layers: the background color, the picture scaled to the view, then a stroke
 * bitmap filled by touch events. Each touch-down starts a Stroke and adds it to strokes at once.
 * Moves redraw that stroke over the finished ones kept in doneBitmap, and touch-up draws it into
 * doneBitmap for good. Undo, redo and clear move strokes between strokes and undone, then replay
 * what remains through redraw. Eraser strokes clear pixels of the stroke layer only, so the
 * picture under it shows through.
 */
package com.obsavel.videoeditor.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.obsavel.videoeditor.geometry.BoundingBox;
import com.obsavel.videoeditor.shape.PathShape;
import com.obsavel.videoeditor.shape.Resettable;
import com.obsavel.videoeditor.shape.ShapeRenderer;
import com.obsavel.videoeditor.shape.TouchHandler;
import com.obsavel.videoeditor.shapes.CurveShape;

import java.util.ArrayList;
import java.util.List;

/**
 * A doodle layer over a picture: finger strokes of the pen (type 1) or the eraser (type 2, which
 * clears strokes and shows the picture again), with undo and redo of whole strokes.
 */
public class PaintView extends View {
    private final int width, height;
    /**
     * What onDraw shows over the picture; compose rebuilds it each time as doneBitmap plus the
     * stroke in progress.
     */
    private final Bitmap strokeBitmap;
    private final Canvas strokeCanvas;
    /** The finished strokes only, so a finger move draws just the stroke in progress over them. */
    private final Bitmap doneBitmap;
    private final Canvas doneCanvas;
    /**
     * Strokes in drawing order, replayed by redraw; undo takes the last one.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * A stack of undone strokes for redo; it is emptied whenever a new stroke begins.
     */
    private final List<Stroke> undone = new ArrayList<>();
    private Bitmap image;
    private int backgroundColor;
    private int penColor;
    private int penSize;
    private int eraserSize;
    /**
     * Read at each touch-down, so a change applies from the next stroke on; any value other than 2
     * draws with the pen.
     */
    private int painterType = 1;
    private Stroke current;
    private Resettable callBack;

    public PaintView(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        // Both bitmaps have the fixed size given here, which onMeasure also reports, so touch
        // coordinates map one to one onto their pixels.
        strokeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        strokeCanvas = new Canvas(strokeBitmap);
        doneBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        doneCanvas = new Canvas(doneBitmap);
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public void setPenSize(int size) {
        penSize = size;
    }

    public void setEraserSize(int size) {
        eraserSize = size;
    }

    public void setBackGroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setCallBack(Resettable callBack) {
        this.callBack = callBack;
    }

    /** The picture is drawn scaled to w x h under the strokes. */
    public void setImage(Bitmap bitmap, int w, int h) {
        image = Bitmap.createScaledBitmap(bitmap, w, h, true);
        invalidate();
    }

    /** 1: pen, 2: eraser. */
    public void setCurrentPainterType(int type) {
        painterType = type;
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    public boolean canRedo() {
        return !undone.isEmpty();
    }

    public void undo() {
        if (canUndo()) {
            // The stroke moves to the redo stack instead of being dropped. doneBitmap must then be
            // rebuilt from scratch, since a stroke's pixels can't be taken back out of a bitmap.
            undone.add(strokes.remove(strokes.size() - 1));
            redraw();
        }
    }

    public void redo() {
        if (canRedo()) {
            strokes.add(undone.remove(undone.size() - 1));
            redraw();
        }
    }

    /** Removes every stroke; with clearHistory, redo is lost as well. */
    public void clear(boolean clearHistory) {
        // The cleared strokes are not added to undone. With clearHistory false, redo can still
        // bring back strokes undone before the clear.
        strokes.clear();
        if (clearHistory) {
            undone.clear();
        }
        redraw();
    }

    /** The picture with the strokes over it, at this view's size. */
    public Bitmap getSnapShoot() {
        Bitmap snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(snapshot));
        return snapshot;
    }

    /** Draws every stroke again (after undo, redo or clear). */
    private void redraw() {
        // eraseColor(0) makes every pixel transparent. Replaying in order keeps each eraser stroke
        // clearing only what earlier strokes drew.
        doneBitmap.eraseColor(0);
        for (Stroke stroke : strokes) {
            stroke.draw(doneCanvas);
        }
        compose(null);
    }

    /** The finished strokes with the one in progress, if any, over them. */
    private void compose(Stroke inProgress) {
        // Starts from transparent each time, so the previous frame's in-progress stroke doesn't
        // remain.
        strokeBitmap.eraseColor(0);
        strokeCanvas.drawBitmap(doneBitmap, 0, 0, null);
        if (inProgress != null) {
            inProgress.draw(strokeCanvas);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always asks for the bitmaps' size.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (image != null) {
            // A null source rectangle takes the whole picture and stretches it over the view's
            // rectangle.
            canvas.drawBitmap(image, null, new Rect(0, 0, width, height), null);
        }
        canvas.drawBitmap(strokeBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Eraser strokes take eraserSize; pen strokes take penSize and penColor. The
                // stroke joins strokes right away, before it is finished.
                current = new Stroke(painterType == 2, painterType == 2 ? eraserSize : penSize, penColor);
                current.pressAt(x, y);
                // Drawing after an undo discards every undone stroke, so redo only restores
                // strokes undone since the last new stroke.
                undone.clear();
                strokes.add(current);
                if (callBack != null) {
                    callBack.start();
                }
                compose(current);
                break;
            case MotionEvent.ACTION_MOVE:
                current.dragTo(x, y);
                compose(current);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current.releaseAt(x, y);
                // Only here does the stroke become part of doneBitmap; compose(null) then shows it
                // from there instead of drawing it twice.
                current.draw(doneCanvas);
                if (callBack != null) {
                    callBack.finish();
                }
                compose(null);
                break;
        }
        // Consuming every event keeps the rest of the gesture, its moves and its lift, coming to
        // this view.
        return true;
    }

    /** One finger stroke: a curve through the touched points, drawn by the curve shape. */
    private static class Stroke implements TouchHandler, PathShape {
        private final Path path = new Path();
        /**
         * start holds the press point and end the latest point; dragTo reads end as the previous
         * point.
         */
        private final BoundingBox box = new BoundingBox();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private ShapeRenderer renderer;
        private boolean finished;

        Stroke(boolean eraser, int size, int color) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(size);
            paint.setColor(color);
            if (eraser) {
                // CLEAR sets the covered pixels to transparent whatever the color, which uncovers
                // the picture that onDraw draws beneath the stroke layer.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
            setRenderer(new CurveShape(this));
        }

        @Override
        public void pressAt(float x, float y) {
            path.moveTo(x, y);
            // The zero-length line gives a tap something to draw; with the round cap it shows as a
            // dot of the stroke width.
            path.lineTo(x, y);
            box.startX = box.endX = x;
            box.startY = box.endY = y;
        }

        @Override
        public void dragTo(float x, float y) {
            // Curves through the previous point toward the midpoint for smoothing: with the
            // previous point at (0,0) and a move to (10,20), the control point is (0,0) and the
            // curve ends at (5,10).
            path.quadTo(box.endX, box.endY, (x + box.endX) / 2, (y + box.endY) / 2);
            box.endX = x;
            box.endY = y;
        }

        @Override
        public void releaseAt(float x, float y) {
            // Closes the curve with a straight segment from the last midpoint to the lift point.
            path.lineTo(x, y);
            box.endX = x;
            box.endY = y;
            finished = true;
        }

        @Override
        public void draw(Canvas canvas) {
            renderer.draw(canvas, paint);
        }

        @Override
        public boolean isFinished() {
            return finished;
        }

        @Override
        public BoundingBox getStyle() {
            return box;
        }

        @Override
        public Path getPath() {
            return path;
        }

        @Override
        public void setRenderer(ShapeRenderer renderer) {
            this.renderer = renderer;
        }
    }
}
