/*
 * Drives MainActivity's home screen under Robolectric against a local content server that
 * AppServer starts before each test and stops after it. The click helper taps a view, drains the
 * main looper and takes the next activity the tap started, so every check sees only the intent of
 * its own tap. The first test checks the screen and extras that each home button opens, then opens
 * the side drawer. The second stores an old material version code, then polls until the update dot
 * shows and the fetched recommend lists are saved.
 */
package com.obsavel.videoeditor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.View;

import com.obsavel.collagemaker.activity.SettingTermsPrivacyActivity;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.EditorChooseActivityTab;
import com.obsavel.videoeditor.activity.GoogleVipBuyActivity;
import com.obsavel.videoeditor.activity.MainActivity;
import com.obsavel.videoeditor.activity.MaterialStoreActivity;
import com.obsavel.videoeditor.network.ApiClient;
import com.obsavel.videoeditor.tool.AppSettings;
import com.photocollageayoub.studiomaker.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.AppServer;
import standin.ContentServer;

/** The home screen in MainActivity: its buttons, and the remote config it fetches from the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private ContentServer server;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        AppServer.stop(server);
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so one click's intent
     * never leaks into the next check; it gives null when the tap started nothing.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Every picker entrance opens EditorChooseActivityTab for image input; only the bottom_show
     * flag and the editortype extra tell the buttons apart.
     */
    private void assertPicker(Intent intent, String bottomShow, String editorType) {
        assertEquals(EditorChooseActivityTab.class.getName(), intent.getComponent().getClassName());
        assertEquals("input", intent.getStringExtra("type"));
        assertEquals("image", intent.getStringExtra("load_type"));
        assertEquals(bottomShow, intent.getStringExtra("bottom_show"));
        assertEquals(editorType, intent.getStringExtra("editortype"));
    }

    @Test
    public void eachButtonOpensItsScreen() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertPicker(click(R.id.fl_home_collage), "true", "editor_photo");
        assertPicker(click(R.id.fl_home_freestyle), "true", "editor_freestyle");
        Intent template = click(R.id.fl_home_template);
        assertPicker(template, "true", "eidt");
        // The default 0 differs from the expected 1, so this passes only if the extra was really
        // put.
        assertEquals(1, template.getIntExtra("entrance_is_classic", 0));
        assertPicker(click(R.id.fl_home_edit), "false", "eidt");
        assertPicker(click(R.id.fl_home_pip), "false", "pip");
        Intent store = click(R.id.fl_home_material);
        assertEquals(MaterialStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(1, store.getIntExtra("is_show_add_type", 0));
        // The default is true here, so false proves the extra was set to false rather than left
        // out.
        assertFalse(store.getBooleanExtra("is_from_edit_page", true));
        assertEquals(SettingTermsPrivacyActivity.class.getName(), click(R.id.action_item_setting).getComponent().getClassName());
        assertEquals(GoogleVipBuyActivity.class.getName(), click(R.id.action_item_appwall).getComponent().getClassName());
        click(R.id.ib_home_menu);
        // The decor view is drawn into this off-screen 480x800 bitmap; 20 rounds of 50 ms move the
        // looper clock one second in all.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) { // the drawer slides in as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(activity.getDrawLayoutMain().isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void remoteConfigIsStoredAndUpdateShowsTheDot() throws Exception {
        Context app = VideoEditorApplication.getInstance();
        SharedPreferences updates = app.getSharedPreferences("material_update_info", Context.MODE_PRIVATE);
        // A stored code of 1 lies below the 203 the server's reply yields (asserted below), the
        // case in which this test expects need_update and the dot.
        updates.edit().putInt("ver_code", 1).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = activity.findViewById(R.id.iv_setting_read);
        // The fetch runs off the main thread, so the loop sleeps in real time and then idles the
        // main looper for posted UI work; it waits at most 100 rounds of 50 ms, about 5 s, for
        // both the dot and the collage list.
        for (int i = 0; i < 100 && (dot.getVisibility() != View.VISIBLE
                || AppSettings.getCollageTemplateRecommendMaterialList(app).isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertTrue(updates.getBoolean("need_update", false));
        assertEquals(203, updates.getInt("ver_code", 0));
        assertEquals(2, new JSONArray(AppSettings.getStickerRecommendMaterialList(app)).length());
        assertTrue(new JSONArray(AppSettings.getCollageTemplateRecommendMaterialList(app)).length() > 0);
        // A non-zero value shows the collage cache code from the reply was kept in the static
        // field.
        assertTrue(ApiClient.materialCollageCacheCode != 0);

        // Opening the settings screen is what clears the dot again.
        click(R.id.action_item_setting);
        assertEquals(View.GONE, dot.getVisibility());
    }
}
