/*
 * Drives ActivityCollage under Robolectric with generated photos and checks layouts, backgrounds,
 * swapping, deleting, undecodable photos and templates. open writes the photos and passes them to
 * the activity as a MediaDatabase in the intent, and tap and clicks then change the collage. save
 * presses done and returns the intent of the screen it started, whose extras carry the saved clips
 * and image path. The main looper is idled after each step so that work posted to it has run
 * before anything is checked.
 */
package com.obsavel.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsavel.videoeditor.activity.EditorChooseActivityTab;
import com.obsavel.videoeditor.activity.MaterialStoreActivity;
import com.obsavel.videoeditor.tool.AppSettings;
import com.photocollageayoub.studiomaker.R;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.AppServer;
import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    private ActivityCollage open(int count) throws Exception {
        return open(count, -1);
    }

    /** As open(count), with the photo at index broken left empty, so it does not decode. */
    private ActivityCollage open(int count, int broken) throws Exception {
        // Writes count solid 40x30 JPEGs named p0, p1, ... into the cache directory, coloured red,
        // green and blue in turn, so count can be at most 3. The file at index broken is created
        // but left zero bytes long and is still added as a clip; pass -1 for no broken photo.
        MediaDatabase data = new MediaDatabase();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < count; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".jpg");
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(f)) {
                if (i != broken) b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            data.addClip(f.getPath(), "image");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCollage.class);
        intent.putExtra("serializableImgData", data);
        // setup takes the activity through create, start and resume before the looper is idled.
        ActivityCollage activity = Robolectric.buildActivity(ActivityCollage.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the collage at the same fraction of its width and height. */
    private static void tap(ActivityCollage activity, float fx) {
        View view = ((RelativeLayout) activity.findViewById(R.id.squareFrameLayout)).getChildAt(0);
        // The same fraction is used for x and y, so 0.15 lands near the top-left corner of the
        // collage view and 0.5 at its centre.
        float x = view.getWidth() * fx, y = view.getHeight() * fx;
        // A down at time 0 and an up 10 ms later at the same point make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static Intent save(ActivityCollage activity) {
        idle();
        activity.findViewById(R.id.iv_done).performClick();
        idle();
        // getNextStartedActivity removes the intent it returns, so each save sees only the screen
        // that its own press started, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensWithThreePhotosChangesLayoutAndSaves() throws Exception {
        ActivityCollage activity = open(3);
        RecyclerView layouts = activity.findViewById(R.id.hl_collage_layout);
        // Three photos offer six layouts. The test picks layout 1 and then background 2, and
        // expects the saved JPEG to have a near-black pixel at (1, 1), with each channel under 16.
        assertEquals(6, layouts.getAdapter().getItemCount());
        layouts.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();

        activity.findViewById(R.id.tv_collage_background).performClick();
        idle();
        RecyclerView backgrounds = activity.findViewById(R.id.hl_collage_bg);
        backgrounds.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent edit = save(activity);
        assertEquals(ActivityEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals("collage", edit.getStringExtra("from_type"));
        String path = edit.getStringExtra("IMAGEPATH");
        assertTrue(path, path.matches(".*/DCIM/CollageMaker/CM_.*\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        int pixel = saved.getPixel(1, 1);
        assertTrue(Color.red(pixel) < 16 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);

        activity.onBackPressed(); // asks; discard goes back to the picker with the photos
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorChooseActivityTab.class.getName(), picker.getComponent().getClassName());
        assertEquals(3, ((MediaDatabase) picker.getSerializableExtra("serializableImgData")).getClipArray().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swapsTwoCellsAndKeepsTheLastPhoto() throws Exception {
        ActivityCollage activity = open(3);
        View panel = activity.findViewById(R.id.ll_bottom_picture_operation);
        // The first tap on the top-left cell leaves the photo panel hidden and a second tap on the
        // same cell shows it; the swap below starts from that cell.
        tap(activity, 0.15f);
        assertEquals(View.GONE, panel.getVisibility());
        tap(activity, 0.15f);
        assertEquals(View.VISIBLE, panel.getVisibility());

        activity.findViewById(R.id.ll_edit_swap).performClick();
        // Swap followed by a tap at the centre exchanges the two cells, so the saved clip order
        // becomes p1, then p0.
        tap(activity, 0.5f);
        MediaDatabase data = (MediaDatabase) save(activity).getSerializableExtra("serializableImgData");
        assertTrue(data.getClip(0).path.endsWith("p1.jpg"));
        assertTrue(data.getClip(1).path.endsWith("p0.jpg"));

        // Each confirmed delete drops one photo until one is left: with three photos the saves
        // report 2, then 1, then still 1 clip, and with one photo left both delete and swap are
        // disabled.
        for (int left = 2; left >= 0; left--) {
            activity.findViewById(R.id.ll_edit_delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            data = (MediaDatabase) save(activity).getSerializableExtra("serializableImgData");
            assertEquals(Math.max(left, 1), data.getClipArray().size());
        }
        assertFalse(activity.findViewById(R.id.ll_edit_delete).isEnabled());
        assertFalse(activity.findViewById(R.id.ll_edit_swap).isEnabled());
    }

    @Test
    public void photosThatDoNotDecodeAreLeftOut() throws Exception {
        // p0 is empty, so only p1 and p2 reach the cells. Two photos still enable swap, and
        // deleting the one shown first leaves a single photo.
        ActivityCollage activity = open(3, 0);
        assertTrue("two photos are left to swap", activity.findViewById(R.id.ll_edit_swap).isEnabled());
        activity.findViewById(R.id.ll_edit_delete).performClick(); // the first photo shown
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse("one photo is left", activity.findViewById(R.id.ll_edit_swap).isEnabled());

        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p0.jpg");
        // A result for request code 6 that names the empty p0 file as IMAGEPATH must not stop
        // saving from opening ActivityEdit.
        activity.onActivityResult(6, Activity.RESULT_OK, new Intent().putExtra("IMAGEPATH", empty.getPath()));
        assertEquals(ActivityEdit.class.getName(), save(activity).getComponent().getClassName());
    }

    @Test
    public void swapAfterAPhotoDidNotDecodeKeepsTheClipsAsShown() throws Exception {
        ActivityCollage activity = open(3, 0); // cells show p1 and p2
        // The top-left cell holds p1 and the centre cell holds p2. After the swap the saved clips
        // list p2 then p1, two in all, so the empty photo is not counted.
        tap(activity, 0.15f);
        activity.findViewById(R.id.ll_edit_swap).performClick();
        tap(activity, 0.5f);
        MediaDatabase data = (MediaDatabase) save(activity).getSerializableExtra("serializableImgData");
        assertEquals(2, data.getClipArray().size());
        assertTrue(data.getClip(0).path.endsWith("p2.jpg"));
        assertTrue(data.getClip(1).path.endsWith("p1.jpg"));
    }

    @Test
    public void builtInAndDownloadedTemplatesSizeTheCollage() throws Exception {
        // A ContentServer on a free port serves the template zip; it is stopped in finally so that
        // a failed assert does not leave it running.
        ContentServer server = AppServer.onFreePort();
        try {
            // The store's list as home keeps it: template 1903 (3 photos, 900x1200) is not on the device yet.
            AppSettings.setCollageTemplateRecommendMaterialList(RuntimeEnvironment.getApplication(), "[{\"id\":1903,"
                    + "\"picture_number\":3,\"ver_update_lmt\":\"1.0\",\"down_zip_url\":\"" + server.base + "/zip/19/1903.zip\"}]");
            ActivityCollage activity = open(3);
            activity.findViewById(R.id.ll_bottom_template_btn).performClick();
            idle();
            RecyclerView templates = activity.findViewById(R.id.rv_template);
            assertEquals(3, templates.getAdapter().getItemCount()); // two built in, one to download
            templates.findViewHolderForAdapterPosition(0).itemView.performClick(); // built in, 900x600
            idle();
            View frame = activity.findViewById(R.id.squareFrameLayout);
            // Built-in template 0 is 900x600, so the frame height is 320 * 600 / 900 = 213 in
            // integer arithmetic, and the ratio button is then disabled.
            assertEquals(320 * 600 / 900, frame.getLayoutParams().height);
            assertFalse(activity.findViewById(R.id.tv_collage_ratio).isEnabled());

            templates.findViewHolderForAdapterPosition(2).itemView.performClick();
            // The finished download re-lists the templates and applies the new one.
            for (int i = 0; i < 100 && frame.getLayoutParams().width != 273 * 900 / 1200; i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(273 * 900 / 1200, frame.getLayoutParams().width);
            // The list still has three items after the download, and the saved image is 204 pixels
            // wide, matching the frame.
            assertEquals(3, templates.getAdapter().getItemCount());
            Bitmap saved = BitmapFactory.decodeFile(save(activity).getStringExtra("IMAGEPATH"));
            assertEquals(273 * 900 / 1200, saved.getWidth());

            // iv_add_template leads to the material store.
            activity.findViewById(R.id.iv_add_template).performClick();
            assertEquals(MaterialStoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
