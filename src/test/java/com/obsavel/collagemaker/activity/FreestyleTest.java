/*
 * Robolectric tests of the freestyle collage screen, which shows each image clip as a sticker on a
 * StickerView. setUp writes three transparent PNGs into the cache, passes a MediaDatabase holding
 * them as the "serializableImgData" extra, builds the activity and reports window focus before
 * fetching the sticker view. Each test then drives the screen through its RecyclerView bars,
 * buttons, touches or EventBus, and checks the sticker view, the clip data, started intents or
 * finishing. The click helper must lay a list out before it can reach a holder, and tap draws the
 * view before touching it.
 */
package com.obsavel.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.obriro.sticker.BitmapSticker;
import com.obriro.sticker.Sticker;
import com.obriro.sticker.StickerView;
import com.obsavel.videoeditor.activity.EditorChooseActivityTab;
import com.obsavel.videoeditor.activity.TaggedValue;
import com.photocollageayoub.studiomaker.R;

import java.io.File;
import java.io.FileOutputStream;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FreestyleTest {
    /**
     * Clip list handed to the activity; the deletion test reads this same object afterwards and
     * expects the removals to show in it.
     */
    private MediaDatabase data;
    private ActivityFreestyle activity;
    /**
     * The R.id.render_images view, on which tests count, select, draw and touch the photos.
     */
    private StickerView stickers;

    @Before
    public void setUp() throws Exception {
        data = new MediaDatabase();
        // Distinct names p0 to p2 give each clip its own file, since png overwrites a file of the
        // same name.
        for (int i = 0; i < 3; i++) {
            data.addClip(png(Color.TRANSPARENT, "p" + i), "image");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFreestyle.class);
        intent.putExtra("serializableImgData", data);
        activity = Robolectric.buildActivity(ActivityFreestyle.class, intent).setup().get();
        // Focus is reported before the sticker view is read; the first test counts three stickers
        // with no further step, so they must be in place once this returns.
        activity.onWindowFocusChanged(true);
        stickers = activity.findViewById(R.id.render_images);
    }

    /**
     * Writes a 120x80 ARGB PNG filled with one colour into the app cache dir and returns its path;
     * PNG is lossless, so the quality of 100 has no effect.
     */
    private static String png(int colour, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Measures and lays the list out at 1000x100 first, since a RecyclerView only has view holders
     * for laid-out positions; without this findViewHolderForAdapterPosition returns null and the
     * click throws. Positions must fit within that strip.
     */
    private void click(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(1000, 100);
        list.layout(0, 0, 1000, 100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void photosAreLaidOutAndSavedPictureOpensTheEditor() throws Exception {
        // One sticker for each of the three clips from setUp.
        assertEquals(3, stickers.getStickerCount());
        click(R.id.hl_freestyle_bg, 0);// background photo, from the picker
        // Item 0 of the background bar starts the picker with editortype "bg_select" instead of
        // changing the background.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals("bg_select", pick.getStringExtra("editortype"));
        // The picker's reply is faked as RESULT_OK with IMAGEPATH pointing to a solid red PNG, so
        // the background becomes that image.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("IMAGEPATH", png(Color.RED, "bg")));
        ShadowLooper.idleMainLooper();// the shown image is laid out
        // Done saves the canvas and starts ActivityEdit with the saved file's path and from_type
        // "freestyle".
        activity.findViewById(R.id.iv_done).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityEdit.class.getName(), next.getComponent().getClassName());
        assertEquals("freestyle", next.getStringExtra("from_type"));
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("IMAGEPATH"));
        // The saved picture is rendered at the sticker view's width.
        assertEquals(stickers.getWidth(), saved.getWidth());
        // The photos from setUp are transparent, so even if a sticker covers (1,1) the pixel
        // should come from the red background.
        int corner = saved.getPixel(1, 1);// a JPEG: red within a few levels
        assertTrue(Color.red(corner) > 240 && Color.green(corner) < 16 && Color.blue(corner) < 16);
    }

    @Test
    public void ratioFitsTheAreaAndFullFillsItAgain() {
        click(R.id.freestyle_ratio, 1);// 1:1
        ShadowLooper.idleMainLooper();
        // After the relayout the canvas is square and smaller than render_area in at least one
        // direction, so it was fitted inside the area rather than filling it.
        assertEquals(stickers.getWidth(), stickers.getHeight());
        assertTrue(stickers.getWidth() < activity.findViewById(R.id.render_area).getWidth()
                || stickers.getHeight() < activity.findViewById(R.id.render_area).getHeight());
        // Position 0 goes back to filling the area, checked by the canvas taking render_area's
        // full height again.
        click(R.id.freestyle_ratio, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.findViewById(R.id.render_area).getHeight(), stickers.getHeight());
    }

    @Test
    public void backgroundsColourOrFillTheArea() {
        click(R.id.hl_freestyle_bg, 2);// black
        assertEquals(Color.BLACK, ((ColorDrawable) stickers.getBackground()).getColor());
        click(R.id.hl_freestyle_bg, 3);// colours
        // Position 4 of the colour detail list is expected to give a solid ColorDrawable of
        // 0xFFE91E63.
        click(R.id.ll_freestyle_bg_detail_list, 4);
        assertEquals(0xFFE91E63, ((ColorDrawable) stickers.getBackground()).getColor());
        // Gradients are shown in this separate ImageView, not as the ColorDrawable background, so
        // choosing white must also hide it.
        ImageView image = activity.findViewById(R.id.render_background_image);
        click(R.id.hl_freestyle_bg, 4);// gradients
        click(R.id.ll_freestyle_bg_detail_list, 0);
        assertEquals(View.VISIBLE, image.getVisibility());
        click(R.id.hl_freestyle_bg, 1);// white
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(Color.WHITE, ((ColorDrawable) stickers.getBackground()).getColor());
    }

    @Test
    public void borderColourAndWidthApplyToTheSelectedPhoto() {
        // Taken before border mode opens, to check that the mode does not resize the canvas.
        int height = stickers.getHeight();
        activity.findViewById(R.id.freestyle_type_border).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(height, stickers.getHeight());// the canvas keeps its size
        // The sticker current when border mode opens is the one the colour and width must reach.
        Sticker selected = stickers.getCurrentSticker();
        // Colour position 3 should paint the border 0xFFF44336, read back from the drawn pixels at
        // the end.
        click(R.id.freestyle_border_color, 3);
        ((SeekBar) activity.findViewById(R.id.sb_filter)).setProgress(40);// width 20
        float[] edge = new float[2];
        // Maps a point horizontally centred and 10 px below the sticker's top edge, in the
        // sticker's own coordinates, into view coordinates; with a border 20 wide that point is
        // expected to be border colour.
        selected.getMatrix().mapPoints(edge, new float[]{selected.getWidth() / 2f, 10});
        stickers.setLocked(true);// no selection frame
        // Drawing into a bitmap lets the test read the exact pixel under the mapped point.
        Bitmap drawn = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        stickers.draw(new Canvas(drawn));
        assertEquals(0xFFF44336, drawn.getPixel((int) edge[0], (int) edge[1]));
    }

    /**
     * Draws the view into a scratch bitmap first so the touch acts on a drawn frame, then sends a
     * down and an up at the same point one millisecond apart.
     */
    private void tap(float x, float y) {
        stickers.draw(new Canvas(Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888)));
        stickers.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        stickers.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void deletingDownToOnePhotoHidesTheDeleteIconAndDropsTheClips() {
        // Each pair is a fraction of the view's width and height, scaled into pixels below.
        float[][] centres = {{.3f, .25f}, {.7f, .5f}, {.35f, .77f}};// raw/collage_freestyle for 3
        for (float[] c : centres) {
            tap(c[0] * stickers.getWidth(), c[1] * stickers.getHeight());
            float[] corners = new float[8];
            // getPoints gives the corners in sticker coordinates; mapPoints with a copy as source
            // turns them into view coordinates, the first pair being the left-top corner.
            stickers.getCurrentSticker().getPoints(corners);
            stickers.getCurrentSticker().mapPoints(corners, corners.clone());
            tap(corners[0], corners[1]);// the delete icon, left-top
        }
        // The third round taps the last photo's left-top corner, but with one photo left its
        // delete icon is hidden, so one sticker survives and its path is the only image clip left.
        assertEquals(1, stickers.getStickerCount());
        assertEquals(1, data.getClipsSize("image"));
        assertEquals(((BitmapSticker) stickers.getCurrentSticker()).getPath(), data.getClip(0).path);
    }

    @Test
    public void backAsksAndDiscardReturnsToThePicker() {
        // Back does not leave at once but shows an AlertDialog, whose positive button discards.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains posted work before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorChooseActivityTab.class.getName(), back.getComponent().getClassName());
        // Back returns to the picker in freestyle mode, and this screen finishes.
        assertEquals("editor_freestyle", back.getStringExtra("editortype"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void taggedValue42ClosesTheScreen() {
        // Events go through the default EventBus; the value 41 must leave the screen open and only
        // 42 finishes it.
        EventBus.getDefault().post(new TaggedValue(41, null));
        assertTrue(!activity.isFinishing());
        EventBus.getDefault().post(new TaggedValue(42, null));
        assertTrue(activity.isFinishing());
    }
}
