/*
 * Robolectric tests of the media picker, EditorChooseActivityTab, in its multi-pick and
 * single-pick modes. setUp registers MediaStoreProvider under the "media" authority, writes photos
 * with fixed modification times into two folders on external storage, adds a text file, a photo
 * under a dot-folder and one in a folder with a .nomedia file, and clears MainActivity.shareItems.
 * Each test builds the picker from pickerIntent's extras through open, which waits for the album
 * list to fill, then opens albums and picks photos through the ListView and GridView. They check
 * started intents, results, toasts and finishing.
 */
package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obsavel.videoeditor.tool.Album;
import com.obsavel.videoeditor.tool.MediaItem;
import com.photocollageayoub.studiomaker.R;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private File camera;
    private File screens;

    @Before
    public void setUp() throws Exception {
        // Registered under "media" so the picker's media store queries reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File root = Environment.getExternalStorageDirectory();
        // The folder names become the album names "Camera" and "Screens" checked in the first
        // test.
        camera = new File(root, "DCIM/Camera");
        screens = new File(root, "Pictures/Screens");
        // Newest first within an album: c (newest), b, a.
        photo(new File(camera, "a.jpg"), 1000);
        photo(new File(camera, "b.jpg"), 2000);
        // With 1000 < 2000 < 3000, c.png is the newest and so the expected Camera cover.
        photo(new File(camera, "c.png"), 3000);
        photo(new File(screens, "s.png"), 4000);
        // A non-image file in Camera; the album must still hold exactly three items.
        new File(camera, "notes.txt").createNewFile();
        photo(new File(root, ".app/material/1material/m.png"), 5000);// hidden folders: no album
        // Stickers/1 holds a photo but Stickers has a .nomedia file; the first test expects only
        // two albums, so neither this folder nor the dot-folder becomes one.
        photo(new File(root, "Stickers/1/s.png"), 5000);
        new File(root, "Stickers/.nomedia").createNewFile();
        // Static field, reset so nothing left by an earlier test in the same JVM is seen.
        MainActivity.shareItems = null;
    }

    /**
     * Writes an 8x8 PNG, creating parent folders, and sets its modification time to seconds*1000
     * ms plus 50 years of 365-day milliseconds; for 1000 that is 1,000,000 + 1,576,800,000,000 =
     * 1,576,801,000,000 ms.
     */
    private static void photo(File file, long seconds) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        file.setLastModified(seconds * 1000 + 86400000L * 365 * 50);
    }

    /**
     * forResult gives the activity a calling component before setup, so it runs as if started for
     * a result.
     */
    private EditorChooseActivityTab open(Intent intent, boolean forResult) throws Exception {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), EditorChooseActivityTab.class);
        org.robolectric.android.controller.ActivityController<EditorChooseActivityTab> c =
                Robolectric.buildActivity(EditorChooseActivityTab.class, intent);
        if (forResult) {
            shadowOf(c.get()).setCallingActivity(new ComponentName("caller", "Caller"));
        }
        EditorChooseActivityTab activity = c.setup().get();
        ListView list = activity.findViewById(R.id.editor_list);
        // The albums are read on a worker thread and handed to the list on the main looper.
        for (int i = 0; i < 100 && list.getAdapter().getCount() <= 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * The tests use bottom_show "true" for multi-pick with the count and sorted tray, and "false"
     * for single picks; editortype decides where a pick leads.
     */
    private static Intent pickerIntent(String bottomShow, String editorType) {
        return new Intent().putExtra("type", "input").putExtra("load_type", "image")
                .putExtra("bottom_show", bottomShow).putExtra("editortype", editorType);
    }

    /** Clicks the photo of the open album whose path ends with name. */
    private static void pickPhoto(Activity activity, String name) {
        GridView grid = activity.findViewById(R.id.gv_editor_choose_detail);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only MediaItem entries are matched; any other adapter item is skipped, and a missing
            // photo fails through the AssertionError below.
            Object item = adapter.getItem(i);
            if (item instanceof MediaItem && ((MediaItem) item).path.endsWith(name)) {
                // No view is passed; the grid's item listener gets position and id both equal to
                // i.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no photo " + name);
    }

    /**
     * Position 0 is Camera and 1 is Screens, as the first test checks.
     */
    private static void openAlbum(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.editor_list);
        list.performItemClick(null, position, position);
    }

    @Test
    public void albumsAreTheFoldersOfThePhotosOnStorageLargestFirst() throws Exception {
        EditorChooseActivityTab activity = open(pickerIntent("true", "editor_photo"), false);
        ListView list = activity.findViewById(R.id.editor_list);
        assertEquals(3, list.getAdapter().getCount()); // two albums and the "manual search" footer
        Album first = (Album) list.getAdapter().getItem(0);
        Album second = (Album) list.getAdapter().getItem(1);
        assertEquals("Camera", first.name);
        // Three photos; notes.txt is not counted.
        assertEquals(3, first.items.size());
        assertEquals(new File(camera, "c.png").getPath(), first.coverPath);
        assertEquals("Screens", second.name);
        assertEquals(1, second.items.size());
    }

    @Test
    public void multiPickWithDeleteAndMoveReachesTheCollageWithTheClipsInOrder() throws Exception {
        EditorChooseActivityTab activity = open(pickerIntent("true", "editor_photo"), false);
        openAlbum(activity, 0);
        // Picking a, c, b fills the tray as [a, c, b] and the count reads 3 of a maximum of 9.
        pickPhoto(activity, "a.jpg");
        pickPhoto(activity, "c.png");
        pickPhoto(activity, "b.jpg");
        TextView count = activity.findViewById(R.id.tv_editor_choose_count);
        assertEquals("3/9", count.getText().toString());
        // Delete the first picked photo from the list at the bottom.
        GridView sorted = activity.findViewById(R.id.gv_editor_choose_sort);
        // Deleting tray item 0 removes a, leaving [c, b] and "2/9".
        sorted.getAdapter().getView(0, null, sorted).findViewById(R.id.clip_del).performClick();
        assertEquals("2/9", count.getText().toString());
        // Drag the last picked photo onto the first.
        shadowOf(Looper.getMainLooper()).idle();
        View target = sorted.getChildAt(0);
        // Only DRAG_STARTED and DROP are sent, one pixel inside the first cell's top-left; from
        // [c, b] the order must become [b, c], as the clip checks below show.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            sorted.dispatchDragEvent(DragEvent.obtain(action, target.getLeft() + 1, target.getTop() + 1,
                    0, 0, 0, 1, null, null, null, null, false));
        }
        // With editortype "editor_photo", next starts ActivityCollage with the picked clips in
        // tray order and finishes the picker.
        activity.findViewById(R.id.btn_editor_choose_next).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.obsavel.collagemaker.activity.ActivityCollage", started.getComponent().getClassName());
        MediaDatabase clips = (MediaDatabase) started.getSerializableExtra("serializableImgData");
        assertEquals(2, clips.getClipArray().size());
        assertEquals(new File(camera, "b.jpg").getPath(), clips.getClip(0).path);
        assertEquals(new File(camera, "c.png").getPath(), clips.getClip(1).path);
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void nextWithNothingPickedStaysAndSaysSo() throws Exception {
        // Freestyle mode with nothing picked: next must start nothing and show a toast.
        EditorChooseActivityTab activity = open(pickerIntent("true", "editor_freestyle"), false);
        activity.findViewById(R.id.btn_editor_choose_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The toast uses a custom view, so its text is read from tv_toast_content.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_content);
        assertEquals(activity.getString(R.string.select_photo_least_one), text.getText().toString());
    }

    @Test
    public void singlePickForAResultReturnsItsPath() throws Exception {
        // "bg_select" for a result is what the freestyle screen's background picker sends.
        EditorChooseActivityTab activity = open(pickerIntent("false", "bg_select"), true);
        openAlbum(activity, 1);
        pickPhoto(activity, "s.png");
        // A single pick for a result returns RESULT_OK with the path as IMAGEPATH and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new File(screens, "s.png").getPath(), shadowOf(activity).getResultIntent().getStringExtra("IMAGEPATH"));
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void singlePickFromHomeEditOpensThePhotoEditor() throws Exception {
        // The editortype "eidt" is passed on unchanged as from_type to ActivityEdit.
        EditorChooseActivityTab activity = open(pickerIntent("false", "eidt"), false);
        openAlbum(activity, 1);
        pickPhoto(activity, "s.png");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.obsavel.collagemaker.activity.ActivityEdit", started.getComponent().getClassName());
        assertEquals(new File(screens, "s.png").getPath(), started.getStringExtra("IMAGEPATH"));
        assertEquals("eidt", started.getStringExtra("from_type"));
    }
}
