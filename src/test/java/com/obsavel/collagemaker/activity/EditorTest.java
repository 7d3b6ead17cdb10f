/*
 * Drives the photo editor activity end to end under Robolectric. open() starts it with a 200x100
 * red PNG and waits until the picture is shown. Helpers then tap list items, buttons and sticker
 * corners, running the main looper after each step. save() checks that the share page is started
 * with a written file. The tests cover crop, rotate, text, emoji and own stickers, drawing undo
 * and redo, liquefy, background framing, and a sticker pack downloaded from a local content
 * server. tearDown destroys the ImageLoader singleton after every test.
 */
package com.obsavel.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obriro.sticker.BitmapSticker;
import com.obriro.sticker.Sticker;
import com.obriro.sticker.StickerView;
import com.obriro.sticker.TextSticker;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.ShareResultActivity;
import com.obsavel.videoeditor.config.StoragePaths;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.materialdownload.MaterialDownloader;
import com.obsavel.videoeditor.paint.PaintView;
import com.photocollageayoub.studiomaker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.AppServer;
import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private ActivityEdit activity;

    @After
    public void tearDown() {
        // ImageLoader is a process-wide singleton. Destroying it lets the next test's activity set
        // it up again from scratch.
        ImageLoader.getInstance().destroy();
    }

    private ActivityEdit open() throws Exception {
        return open(0);
    }

    /** Opens the editor the way the picker does (the store's use button adds make_materialId), on a 200x100 photo. */
    private ActivityEdit open(int materialId) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // A solid red picture lets later tests tell picture pixels from background pixels.
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEdit.class)
                .putExtra("IMAGEPATH", photo.getPath()).putExtra("from_type", "eidt").putExtra("make_materialId", materialId);
        ActivityController<ActivityEdit> controller = Robolectric.buildActivity(ActivityEdit.class, intent).setup();
        activity = controller.get();
        // The picture appears asynchronously, so the test polls until the main image view holds a
        // bitmap, and only then gives the window focus.
        waitFor(() -> shownBitmap(R.id.edit_sticker_imageView) != null);
        controller.windowFocusChanged(true);
        return activity;
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 rounds, each advancing the looper by 20 ms and sleeping 5 ms of real
        // time so that background threads can progress. That is about 10 s of looper time. The
        // final assert fails the test if the condition still does not hold.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(condition.call());
    }

    private Bitmap shownBitmap(int id) {
        ImageView view = activity.findViewById(id);
        // Returns null when nothing is shown or the drawable holds no bitmap, which waitFor treats
        // as not ready yet.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an item of a horizontal list (the tool strip, the crop ratios). */
    private void tap(int listId, int position) throws Exception {
        tap((RecyclerView) activity.findViewById(listId), position);
    }

    private void tap(RecyclerView list, int position) throws Exception {
        // Scrolling binds the item first; a position that is not laid out has no view holder. The
        // 400 ms idle after the click lets delayed work from the click run.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private StickerView stickers() {
        return activity.findViewById(R.id.rl_edit_stickerView);
    }

    /** Saves and returns the picture handed to the share page. */
    private Bitmap save() throws Exception {
        click(R.id.btn_save);
        // Saving must start the share page with the file path in IMAGEPATH and finish the editor.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareResultActivity.class.getName(), started.getComponent().getClassName());
        String path = started.getStringExtra("IMAGEPATH");
        assertTrue(new File(path).exists());
        assertTrue(activity.isFinishing());
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void openAndSaveWritesThePictureForTheSharePage() throws Exception {
        open();
        Bitmap saved = save();
        // The 200x100 landscape photo is still wider than it is tall when saved unchanged.
        assertTrue(saved.getWidth() > saved.getHeight());
    }

    @Test
    public void cropToOneToOneGivesASquare() throws Exception {
        open();
        // Tool strip position 0 opens crop. The test expects crop-ratio position 1 to produce a
        // square after done.
        tap(R.id.advanceListView, 0);
        tap(R.id.hl_edit_crop, 1);
        click(R.id.iv_done_panel_filter_adjust_crop_rotate);
        Bitmap cropped = shownBitmap(R.id.edit_sticker_imageView);
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }

    @Test
    public void rotateRightSwapsWidthAndHeight() throws Exception {
        open();
        // Position 8 opens the rotate panel. Rotating right turns 200x100 into 100x200 in the
        // preview, and done carries that to the main image, whose height becomes 200.
        tap(R.id.advanceListView, 8);
        click(R.id.ll_edit_rotate_right);
        Bitmap rotated = shownBitmap(R.id.rotate_imageView);
        assertEquals(100, rotated.getWidth());
        assertEquals(200, rotated.getHeight());
        click(R.id.iv_done_panel_filter_adjust_crop_rotate);
        assertEquals(200, shownBitmap(R.id.edit_sticker_imageView).getHeight());
    }

    @Test
    public void backWithUnsavedChangesAsksAndDiscardFinishes() throws Exception {
        open();
        // Back pressed right after opening shows the discard dialog, so an opened picture already
        // counts as unsaved. The positive button then finishes the activity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textStickerIsAddedAndSaved() throws Exception {
        open();
        tap(R.id.advanceListView, 4);
        Dialog input = ShadowDialog.getLatestDialog();
        // OK with empty text leaves the dialog open and adds no sticker.
        input.findViewById(R.id.bt_dialog_ok).performClick();
        assertTrue("empty text is refused", input.isShowing());
        assertEquals(0, stickers().getStickerCount());
        ((EditText) input.findViewById(R.id.dialog_edit)).setText("Hello");
        input.findViewById(R.id.bt_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK with text, the new text sticker is the current one.
        assertEquals("Hello", ((TextSticker) stickers().getCurrentSticker()).getText());
        click(R.id.iv_panel_text_done);
        assertNotNull(save());
    }

    @Test
    public void emojiStickerIsAddedFromThePopup() throws Exception {
        open();
        // Position 5 opens the emoji popup. Clicking the first cell of the shown page adds a
        // single BitmapSticker.
        tap(R.id.advanceListView, 5);
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.emojis_pager);
        GridView grid = (GridView) pager.getChildAt(pager.getCurrentItem());
        View cell = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(cell, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stickers().getCurrentSticker() instanceof BitmapSticker);
        assertEquals(1, stickers().getStickerCount());
    }

    @Test
    public void ownStickerThatIsNoPictureStillSaves() throws Exception {
        open();
        File notes = new File(activity.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("not a picture".getBytes());
        }
        // The result for request 102 carries a text file rather than an image. Saving must still
        // produce a picture.
        activity.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("IMAGEPATH", notes.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(save());
    }

    @Test
    public void drawUndoAndRedo() throws Exception {
        open();
        // Position 7 adds a paint view to the draw container later, so the test waits for the
        // child to appear.
        tap(R.id.advanceListView, 7);
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.rl_edit_drawView)).getChildCount() > 0);
        PaintView paint = (PaintView) ((ViewGroup) activity.findViewById(R.id.rl_edit_drawView)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // One stroke is a down, a move and an up. After it undo is enabled; undo empties the
        // history and enables redo; redo restores the stroke and disables redo again.
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 80, 40, 0));
        assertTrue(activity.findViewById(R.id.iv_draw_undo).isEnabled());
        click(R.id.iv_draw_undo);
        assertFalse(paint.canUndo());
        assertTrue(activity.findViewById(R.id.iv_draw_redo).isEnabled());
        click(R.id.iv_draw_redo);
        assertTrue(paint.canUndo());
        assertFalse(activity.findViewById(R.id.iv_draw_redo).isEnabled());
    }

    @Test
    public void liquefyReturnsTheChangedPicture() throws Exception {
        open();
        Bitmap before = shownBitmap(R.id.edit_sticker_imageView);
        tap(R.id.advanceListView, 6);
        // Position 6 starts the liquefy activity later, so the test waits for the start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityLiquefy.class.getName(), started.getComponent().getClassName());

        // The started intent is replayed into a separately built liquefy activity, and its result
        // is later fed back to the editor with receiveResult.
        ActivityLiquefy liquefy = Robolectric.buildActivity(ActivityLiquefy.class, started).setup().get();
        ActivityLiquefy.WarpView warp = (ActivityLiquefy.WarpView) ((ViewGroup) liquefy.findViewById(R.id.fl_liquefy_container)).getChildAt(0);
        warp.push(0, 50, 30, 20);// at the left edge
        liquefy.findViewById(R.id.btn_liquefy_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(liquefy).getResultCode());
        Intent result = shadowOf(liquefy).getResultIntent();
        // The pixel at 0,50 is still red, so the push leaves the left edge covered. Done returns
        // RESULT_OK with the file path in imagePath.
        assertEquals(Color.RED, BitmapFactory.decodeFile(result.getStringExtra("imagePath")).getPixel(0, 50));// still covered

        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        // The editor loads the returned picture asynchronously, so the test waits for the shown
        // bitmap to change.
        waitFor(() -> shownBitmap(R.id.edit_sticker_imageView) != before);
        assertNotEquals(before, shownBitmap(R.id.edit_sticker_imageView));
    }

    @Test
    public void backgroundFramesTheRotatedPictureInTheRatioOnTheColour() throws Exception {
        open();
        tap(R.id.advanceListView, 8);
        // Rotating first turns the picture 100x200, so the framing must use the rotated picture.
        click(R.id.ll_edit_rotate_right);
        click(R.id.iv_done_panel_filter_adjust_crop_rotate);
        tap(R.id.advanceListView, 1);
        ViewPager pager = activity.findViewById(R.id.vp_panel_background_ratio_viewpager);
        // Picks position 1 on the ratio page, then position 3 on the background page of the second
        // tab. The assertions show that these choices give a square on black.
        tap(page(pager).findViewById(R.id.rl_panel_ratio), 1);
        ((TabLayout) activity.findViewById(R.id.tl_panel_background_ratio_tab)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        tap(page(pager).findViewById(R.id.rl_panel_background), 3);
        click(R.id.iv_panel_background_ratio_done);
        Bitmap framed = shownBitmap(R.id.edit_sticker_imageView);
        assertEquals(framed.getWidth(), framed.getHeight());
        // the picture as rotated (tall), not as opened, centred on the black background
        assertEquals(Color.BLACK, framed.getPixel(5, framed.getHeight() / 2));
        // A tall picture centred in a square leaves black at the left edge at mid-height and red
        // at the top middle. If the picture as opened (wide) were framed instead, the top middle
        // would be black.
        assertEquals(Color.RED, framed.getPixel(framed.getWidth() / 2, 5));
        assertNotNull(save());
    }

    @Test
    public void downloadedPackOpensFromTheStoreAndItsStickerIsCopiedFlippedAndDeleted() throws Exception {
        // A local server on a free port serves the pack zip. It is stopped in finally even if the
        // wait fails.
        ContentServer server = AppServer.onFreePort();
        // External storage is reported as mounted before the download starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VideoEditorApplication app = VideoEditorApplication.getInstance();
        SiteInfoBean bean = new SiteInfoBean();
        bean.zipUrl = server.base + "/zip/1/101.zip";
        bean.sFilePath = StoragePaths.getMaterialDir();
        bean.sFileName = bean.materialID = "101";
        bean.materialIcon = "icon/1/101.png";
        bean.materialType = 1;
        bean.itemList = "[{\"item_url\":\"1.png\"},{\"item_url\":\"2.png\"}]";
        try {
            MaterialDownloader.startDownload(bean, app);
            // Waits until the app's resource map holds 3 for material "101".
            waitFor(() -> Integer.valueOf(3).equals(app.getResourceIdMap().get("101")));
        } finally {
            server.stop();
        }

        // open(101) passes make_materialId 101, which the test expects to show the sticker popup.
        open(101);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue("make_materialId opens the sticker popup", popup.isShowing());
        RecyclerView tabs = popup.findViewById(R.id.emojis_tab);
        // The test expects tab position 4 to select pager page 2.
        tap(tabs, 4);
        ViewPager pager = popup.findViewById(R.id.emojis_pager);
        assertEquals(2, pager.getCurrentItem());
        GridView grid = (GridView) pager.getChildAt(2);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        BitmapSticker sticker = (BitmapSticker) stickers().getCurrentSticker();
        // The first grid cell gives a sticker loaded from the pack's unpacked folder, and a
        // positive width shows its bitmap was decoded.
        assertTrue(sticker.getPath().endsWith("101material/1.png"));
        assertTrue(sticker.getWidth() > 0);

        // Copying adds a second sticker, flipping mirrors the current one, and deleting brings the
        // count back to 1.
        icon(1);
        assertEquals(2, stickers().getStickerCount());
        icon(2);
        assertTrue(stickers().getCurrentSticker().isFlippedHorizontally());
        icon(0);
        assertEquals(1, stickers().getStickerCount());
    }

    /** Taps the current sticker's icon at corner 0 top left (delete), 1 top right (copy), 2 bottom left (flip). */
    private void icon(int corner) {
        StickerView view = stickers();
        // Drawing first places the icons. getPoints gives the sticker's unmapped corners and
        // mapPoints turns them into view coordinates, with the x,y pair for a corner at corner*2
        // and corner*2+1.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        float[] corners = new float[8];
        float[] points = new float[8];
        view.getCurrentSticker().getPoints(corners);
        view.getCurrentSticker().mapPoints(points, corners);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[corner * 2], points[corner * 2 + 1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, points[corner * 2], points[corner * 2 + 1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void styledTextKeepsItsStyleWhenThePanelReopensAndOnADoubleTapEdit() throws Exception {
        open();
        tap(R.id.advanceListView, 4);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_edit)).setText("Hello");
        input.findViewById(R.id.bt_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.vp_panel_text_viewpager);
        // Picks colour position 3 on the first page. The second tab then sets bold and skew and
        // moves the stroke and opacity bars.
        tap(page(pager).findViewById(R.id.rl_panel_text_color_color), 3);
        ((TabLayout) activity.findViewById(R.id.tl_panel_text_tab)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.ib_panel_text_set_bold);
        click(R.id.ib_panel_text_set_skew);
        drag(page(pager).findViewById(R.id.sb_text_set_stroke), 0.6f);
        drag(page(pager).findViewById(R.id.sb_text_set_opacity), 0.8f);
        click(R.id.iv_panel_text_close);
        // The styled look is snapshotted after the panel closes, for later comparison.
        Bitmap styled = drawn(stickers().getCurrentSticker());

        // A tap with no offset opens the panel again, shown by its close button, and must leave
        // the drawing unchanged. The tap 100 ms later is expected to open the edit dialog.
        touchSticker(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_panel_text_close).getVisibility());
        assertTrue("reopening the panel leaves the text as it was", styled.sameAs(drawn(stickers().getCurrentSticker())));
        touchSticker(100);
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_edit)).setText("Hello");
        input.findViewById(R.id.bt_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the edit keeps colour, stroke, bold, skew and font", styled.sameAs(drawn(stickers().getCurrentSticker())));
    }

    /** Drags a seek bar's thumb from its left end to the given fraction of its width, as a finger does. */
    private void drag(View bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        // The thumb starts at x 0 and ends at the given fraction of the width; 0.6 of a 500 px bar
        // is 300 px. The events are 50 ms apart.
        float y = bar.getHeight() / 2f, x = bar.getWidth() * fraction;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the middle of the current sticker, the given time after the last tap. */
    private void touchSticker(long after) {
        PointF middle = new PointF();
        stickers().getCurrentSticker().mapCenterPoint(middle, new float[2], new float[2]);
        // The offset is added to the current uptime, so touchSticker(0) followed by
        // touchSticker(100) puts the two down times 100 ms or more apart.
        long t = SystemClock.uptimeMillis() + after;
        stickers().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, middle.x, middle.y, 0));
        stickers().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, middle.x, middle.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap drawn(Sticker sticker) {
        // Both snapshots use the same 400x400 size, so sameAs compares pictures of equal size.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static View page(ViewPager pager) {
        // Returns the root view of the fragment the adapter gives for the current page, and the
        // helpers search it for list ids.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }
}
