/*
 * Public methods run on the UI thread and wrap each engine call in a Runnable queued to the GL
 * thread, usually followed by a render request. onDrawFrame makes only the flush call. Touches are
 * turned into fractions of the view on the UI thread and replayed by onTouch on the GL thread.
 * onTouch keeps the selection and drag state there and posts listener callbacks back through
 * uiHandler. clipBitmaps and the touch fields are written only inside queued tasks.
 */
package niandroidapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.syvator.henry.niimageengine.CollageEventListener;
import com.syvator.henry.niimageengine.ImageEditListener;
import com.syvator.henry.niimageengine.NIE;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The grid collage surface: a GLSurfaceView whose renderer drives the NIE image engine. Every engine
 * call runs on the GL thread; clip bitmaps are staged in NIE and uploaded when a frame is drawn. The
 * view keeps the clip bitmap of each cell, so a layout or template load shows them again. Touches
 * select, move, zoom and swap cells; the results come back on the UI thread through the
 * CollageEventListener and the ImageEditListener.
 */
public class PhotoCollageView extends GLSurfaceView implements GLSurfaceView.Renderer {
    /**
     * Cap on the cells whose bitmaps are kept. setClipBitmap and replaceSelectedImage ignore
     * indexes outside 0 to 8, and loadItems stages at most this many cells even when a layout has
     * more slots.
     */
    private static final int maxClips = 9;

    private final NIE nie = new NIE();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Indexed by cell number. swap exchanges entries alongside the engine, so a later reload puts
     * each image back in the cell it was moved to.
     */
    private final Bitmap[] clipBitmaps = new Bitmap[maxClips];
    private CollageEventListener collageEvent;
    private ImageEditListener userGesture;
    /**
     * Slop in pixels. onTouchEvent divides it by the width before comparing it with fractional
     * coordinates.
     */
    private final float touchSlop;

    // Touch state, used on the GL thread only.
    private boolean swapping;
    private boolean dragging;
    /**
     * The cell hit at touch-down, or -1 when nothing was hit or the tap performed a swap. A value
     * of -1 makes MOVE and UP ignore the rest of that gesture.
     */
    private int touchIndex = -1;
    /**
     * The selection before the current touch-down, used to tell a tap on the selected cell from a
     * tap that selects another cell.
     */
    private int lastActive = -1;
    /**
     * Points from the previous event, as fractions of the view, used to compute drag deltas and
     * two-finger changes.
     */
    private float lastX, lastY, lastX1, lastY1;
    private float downX, downY;

    public PhotoCollageView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // GLSurfaceView requires setEGLContextClientVersion before setRenderer, and setRenderMode
        // after it. In WHEN_DIRTY mode frames come only from requestRender, which is why run()
        // requests one after queueing.
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Called on the GL thread with the new context current, before the first frame is drawn on
        // that surface.
        nie.init();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Gives the engine the surface size in pixels on every size change, including the first
        // one.
        nie.SetViewSize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        nie.flushBitmaps();
    }

    /**
     * Queues the task and then asks for a frame. startSwap, release and saveImage only queue, so
     * they cause no redraw.
     */
    private void run(Runnable task) {
        queueEvent(task);
        requestRender();
    }

    public void loadClassicalLayout(final String path) {
        run(new Runnable() {
            public void run() {
                nie.useClassicalLayout();
                loadItems(path);
            }
        });
    }

    public void loadTemplateLayout(final String path) {
        run(new Runnable() {
            public void run() {
                nie.useImageEditor();
                loadItems(path);
            }
        });
    }

    /** GL thread: reads the layout file and stages the kept clip bitmaps for its cells. */
    private void loadItems(String path) {
        // Clears the previous layout's items before reading the file, then selects item 0 and
        // resets the transform. After that, the kept bitmaps are staged again.
        nie.ClearDataItems();
        nie.AddDataItemsFromFile(path);
        nie.SetCurrentDataItemWithIndex(0);
        nie.ResetTransform();
        // With a 4-slot layout only indexes 0 to 3 are staged. Bitmaps kept for higher cells stay
        // in the array for a later, larger layout. Null entries are skipped.
        int slots = Math.min(nie.GetSlotCount(), maxClips);
        for (int i = 0; i < slots; i++) {
            if (clipBitmaps[i] != null) {
                nie.setBitmap(i, clipBitmaps[i]);
            }
        }
    }

    /** 0 fills the background with the background colour, 1 with the background bitmap. */
    public void setBackgroundMode(final int mode) {
        run(new Runnable() {
            public void run() {
                nie.setBackgroundMode(mode);
            }
        });
    }

    public void setBackgroundRgb(final float r, final float g, final float b) {
        run(new Runnable() {
            public void run() {
                nie.setBackgroundColor(r, g, b, 1f);
            }
        });
    }

    public void setBackgroundBitmap(final Bitmap bitmap) {
        run(new Runnable() {
            public void run() {
                nie.setBackground(bitmap);
            }
        });
    }

    /** Colour of the borders between the cells. */
    public void setBorderRgb(final float r, final float g, final float b) {
        run(new Runnable() {
            public void run() {
                nie.setImageBackgroundColor(r, g, b);
            }
        });
    }

    public void setBorderWidth(final float width) {
        run(new Runnable() {
            public void run() {
                nie.setBorderWidth(width);
            }
        });
    }

    public void setCornerRadius(final int radius) {
        run(new Runnable() {
            public void run() {
                nie.setRoundRadius(radius);
            }
        });
    }

    /** Colour (0..1) and width in pixels of the outline around the selected cell. */
    public void setSelectionBorder(final float r, final float g, final float b, final float a, final float width) {
        run(new Runnable() {
            public void run() {
                nie.SetHightLight(r, g, b, a, width);
            }
        });
    }

    public void setNIPhotoCollageEvent(CollageEventListener listener) {
        collageEvent = listener;
    }

    public void setUserGesture(ImageEditListener listener) {
        userGesture = listener;
    }

    /** Keeps the bitmap of a cell and stages it for the engine; cells past the layout are ignored. */
    public void setClipBitmap(final int index, final Bitmap bitmap) {
        // The index is checked on the UI thread, so an invalid index never reaches the GL thread.
        // The array itself is only written inside the task.
        if (index < 0 || index >= maxClips) {
            return;
        }
        run(new Runnable() {
            public void run() {
                clipBitmaps[index] = bitmap;
                nie.setBitmap(index, bitmap);
            }
        });
    }

    /** Puts the bitmap into the selected cell, with its move and zoom reset. */
    public void replaceSelectedImage(final Bitmap bitmap) {
        run(new Runnable() {
            public void run() {
                // The selection is read when the task runs, not when the method is called. With no
                // selection (-1), nothing is replaced.
                int index = nie.GetActiveObject();
                if (index >= 0 && index < maxClips) {
                    clipBitmaps[index] = bitmap;
                    nie.setBitmap(index, bitmap);
                    nie.ResetTransformImage(index);
                }
            }
        });
    }

    public void flipHorizontal() {
        run(new Runnable() {
            public void run() {
                nie.FlipHorizontal();
            }
        });
    }

    public void flipVertical() {
        run(new Runnable() {
            public void run() {
                nie.FlipVertical();
            }
        });
    }

    public void rotateRight() {
        run(new Runnable() {
            public void run() {
                nie.Rotate90();
            }
        });
    }

    /** The next tap on another cell swaps it with the selected one. */
    public void startSwap() {
        // Only sets the flag. The swap happens at the next ACTION_DOWN on a cell other than the
        // one already selected.
        queueEvent(new Runnable() {
            public void run() {
                swapping = true;
            }
        });
    }

    public void cancelSelection() {
        run(new Runnable() {
            public void run() {
                // Clearing the selection also cancels a swap still waiting for its tap.
                swapping = false;
                nie.SetActiveObject(-1);
            }
        });
    }

    public void refresh() {
        requestRender();
    }

    public void release() {
        queueEvent(new Runnable() {
            public void run() {
                // Queued like every other engine call, so tasks queued before it still run first.
                nie.Free();
            }
        });
    }

    /** Renders the collage at width x height and writes it as a JPEG to path. */
    public void saveImage(final int width, final int height, final String path) {
        queueEvent(new Runnable() {
            public void run() {
                // Runs on the GL thread after the tasks queued before it.
                nie.saveAsJpeg(width, height, path);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        final float w = getWidth();
        final float h = getHeight();
        // Before layout the size is 0, and dividing by it would give infinite or NaN fractions, so
        // the touch is declined.
        if (w <= 0 || h <= 0) {
            return false;
        }
        // When the first pointer lifts (POINTER_UP at index 0), pointer 1 becomes the tracked
        // point. That point is stored as lastX/lastY, so the next single-finger MOVE, whose
        // pointer 0 is the remaining finger, does not jump.
        final int first = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        // Coordinates become fractions of the view; x = 540 in a 1080 px wide view gives 0.5.
        final float x = event.getX(first) / w;
        final float y = event.getY(first) / h;
        final boolean two = event.getPointerCount() > 1;
        // With a single pointer, the second point repeats the first.
        final float x1 = two ? event.getX(1 - first) / w : x;
        final float y1 = two ? event.getY(1 - first) / h : y;
        // getX() with no index is always pointer 0 in pixels, even when x and y were taken from
        // pointer 1.
        final float px = event.getX();
        final float py = event.getY();
        // The slop is converted with the width only, and the same fraction is also used for y. A
        // 24 px slop on a 1080 px width is about 0.022.
        final float slop = touchSlop / w;
        // Every value is copied into a final before the task is queued, because the framework may
        // recycle the MotionEvent after this method returns.
        run(new Runnable() {
            public void run() {
                onTouch(action, x, y, x1, y1, two, px, py, slop);
            }
        });
        return true;
    }

    /** GL thread: points are fractions of the view; px, py the first point in pixels. */
    private void onTouch(int action, float x, float y, float x1, float y1, boolean two, float px, float py, float slop) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Read before the hit test so it can be compared with the touched cell.
                lastActive = nie.GetActiveObject();
                touchIndex = nie.ActiveObjectByPoint(x, y, px, py);
                dragging = false;
                downX = x;
                downY = y;
                // A swap needs a pending swap, a selected cell and a different hit cell; with 2
                // selected, tapping 5 swaps 2 and 5. Setting touchIndex to -1 stops MOVE and UP
                // from treating the tap as a drag or a click. A tap on a different cell, including
                // a miss (-1), posts onImageSelected. A tap on the selected cell posts nothing
                // here and leaves swapping set.
                if (swapping && lastActive >= 0 && touchIndex >= 0 && touchIndex != lastActive) {
                    swap(lastActive, touchIndex);
                    touchIndex = -1;
                } else if (touchIndex != lastActive) {
                    postSelected(lastActive, touchIndex);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchIndex < 0) {
                    break;
                }
                // A drag starts when two fingers are down or the finger has moved beyond the slop
                // from the down point on either axis. The move that starts the drag only calls
                // BeginDrag and moves nothing; movement begins with the next event.
                if (!dragging && (two || Math.abs(x - downX) > slop || Math.abs(y - downY) > slop)) {
                    dragging = true;
                    nie.BeginDrag();
                    final int index = touchIndex;
                    uiHandler.post(new Runnable() {
                        public void run() {
                            if (collageEvent != null) collageEvent.onClipTouched(index);
                        }
                    });
                } else if (dragging && two) {
                    // Passes both points' previous and current positions. Any move or zoom is
                    // worked out by the engine.
                    nie.TouchTwoPoint(lastX, lastY, x, y, lastX1, lastY1, x1, y1);
                } else if (dragging) {
                    // The change since the previous event, in fractions of the view.
                    nie.TouchMove(x - lastX, y - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Either nothing was hit at touch-down or the tap performed a swap.
                if (touchIndex < 0) {
                    break;
                }
                final int index = touchIndex;
                // Compared with the selection from before this touch-down.
                final boolean same = index == lastActive;
                final boolean dragged = dragging;
                if (dragging) {
                    nie.EndDrag();
                    dragging = false;
                }
                // A drag ends with onClipReleased and a still tap with onClipClicked, both
                // delivered on the UI thread. Finals are used because the fields may change before
                // the post runs.
                uiHandler.post(new Runnable() {
                    public void run() {
                        if (collageEvent == null) return;
                        if (dragged) {
                            collageEvent.onClipReleased(same, index);
                        } else {
                            collageEvent.onClipClicked(same, index);
                        }
                    }
                });
                break;
            default:
                break;
        }
        // Updated for every action, including DOWN and POINTER_UP, so the first MOVE measures its
        // delta from the down point.
        lastX = x;
        lastY = y;
        lastX1 = x1;
        lastY1 = y1;
    }

    /** GL thread: swaps the images of two cells and clears the selection. */
    private void swap(final int from, final int to) {
        // Cleared so that each startSwap allows one swap.
        swapping = false;
        nie.SwapImage(from, to);
        // Exchanged in step with the engine, so a reload stages each image in its new cell.
        Bitmap bitmap = clipBitmaps[from];
        clipBitmaps[from] = clipBitmaps[to];
        clipBitmaps[to] = bitmap;
        // After a swap no cell is selected, and the listener receives the two cells as
        // onImageMoved(from, to).
        nie.SetActiveObject(-1);
        uiHandler.post(new Runnable() {
            public void run() {
                if (userGesture != null) userGesture.onImageMoved(from, to);
            }
        });
    }

    /**
     * from is -1 when nothing was selected before; to is -1 when the touch missed every cell.
     */
    private void postSelected(final int from, final int to) {
        uiHandler.post(new Runnable() {
            public void run() {
                if (userGesture != null) userGesture.onImageSelected(from, to);
            }
        });
    }
}
