/*
 * Runs StickerView on a 1000x800 view with a delete icon at corner 0 and a flip icon at corner 2.
 * Each test adds stickers made from a 200x100 PNG written to the cache folder. add() draws the
 * view after adding a sticker, and the first test draws again after showing or hiding the delete
 * icon, before touching. touch() sends one down, one move and one up, so a drag jumps straight to
 * its target. The expected numbers assume each sticker is 250x125 and centred at 500,400.
 */
package com.obriro.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private Activity activity;
    private StickerView view;
    private String path;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        path = file.getPath();
        view = new StickerView(activity);
        view.measure(1000, 800);
        view.layout(0, 0, 1000, 800);
        StickerIcon delete = new StickerIcon(new ColorDrawable(), 0);
        delete.setIconEvent(new DeleteIconEvent());
        StickerIcon flip = new StickerIcon(new ColorDrawable(), 2);
        flip.setIconEvent(new FlipIconEvent());
        // The icons are registered in this order, with delete on corner 0 and flip on corner 2.
        // The corner touches below rely on those positions.
        view.setDrawableStickerIcons(Arrays.asList(delete, flip));
    }

    private BitmapSticker add() {
        BitmapSticker sticker = new BitmapSticker(activity, 1, path, 0, 1000, 800, 0.25f);
        view.addSticker(sticker);
        view.draw(new Canvas(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888)));
        return sticker;
    }

    private void touch(float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t, and their event times step by 10 ms.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private PointF center(Sticker sticker) {
        PointF c = new PointF();
        // Maps the sticker's centre into view coordinates. The two arrays are passed as working
        // buffers.
        sticker.mapCenterPoint(c, new float[2], new float[2]);
        return c;
    }

    @Test
    public void deleteIconRemovesOnlyWhileShown() {
        add();
        BitmapSticker top = add();// 250 x 125 centred: corners at 375,337.5 and 625,462.5
        view.hideDeleteIcon();
        view.draw(new Canvas(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888)));
        // With the delete icon hidden, a tap on the top-left corner removes nothing, so both
        // stickers remain.
        touch(375, 338, 375, 338);
        assertEquals(2, view.getStickerCount());
        view.showDeleteIcon();
        view.draw(new Canvas(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888)));
        // Once the icon is shown and drawn again, the same tap deletes the current sticker, which
        // is the top one, so the current sticker afterwards is no longer top.
        touch(375, 338, 375, 338);
        assertEquals(1, view.getStickerCount());
        assertTrue(view.getCurrentSticker() != top);
    }

    @Test
    public void flipIconMirrorsAboutTheCentre() {
        BitmapSticker sticker = add();
        // The bottom-left corner sits at 375,462.5, under the flip icon on corner 2.
        touch(375, 462, 375, 462);// left-bottom corner
        assertTrue(sticker.isFlippedHorizontally());
        float[] p = new float[2];
        sticker.getMatrix().mapPoints(p, new float[]{0, 0});
        // After a horizontal flip, the bitmap's origin maps to the right edge (x 625) instead of
        // 375, while the centre stays at x 500.
        assertEquals(625, p[0], 0.5f);
        assertEquals(500, center(sticker).x, 0.5f);
    }

    @Test
    public void dragKeepsTheCentreInsideTheView() {
        BitmapSticker sticker = add();
        // Dragging from the centre by +1400,-1000 would put the centre at 1900,-600. The test
        // expects it to be held at the view's bounds, 1000,0.
        touch(500, 400, 1900, -600);
        PointF c = center(sticker);
        assertEquals(1000, c.x, 0.5f);
        assertEquals(0, c.y, 0.5f);
        // Moving -200,+200 from 1000,10 to 800,210 stays inside the bounds, so the centre goes
        // from 1000,0 to 800,200.
        touch(1000, 10, 800, 210);// an ordinary drag moves by the finger's distance
        assertEquals(800, center(sticker).x, 0.5f);
        assertEquals(200, center(sticker).y, 0.5f);
    }
}
