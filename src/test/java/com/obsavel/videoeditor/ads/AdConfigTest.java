/*
 * Robolectric tests for the ad placement config fetch that AdTrafficControl starts. Before each
 * test a ContentServer is started and RetrofitClient's static adService is cleared by reflection,
 * so the next fetch builds a service for the current base URL; after each test, appState and
 * displayMode are set back to 1. fetchUntil starts the fetch and polls
 * VideoEditorApplication.appState for the expected value. The tests then check what was stored in
 * UserPrefs and handed to the ad slots, or that a stored config is used when the server cannot be
 * reached.
 */
package com.obsavel.videoeditor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obsavel.videoeditor.UserPrefs;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.ads.handle.AppWallInterstitialAdHandle;
import com.obsavel.videoeditor.network.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import standin.AppServer;
import standin.ContentServer;

/** The ad placement config fetch (AdTrafficControl through RetrofitClient) against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    private ContentServer server;
    private VideoEditorApplication app;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        // RetrofitClient keeps the service (and its base URL) of its first use in this JVM.
        Field f = RetrofitClient.class.getDeclaredField("adService");
        // The field is private and static, so it is made accessible and then set with a null
        // instance.
        f.setAccessible(true);
        f.set(null, null);
        app = VideoEditorApplication.getInstance();
    }

    @After
    public void stopServer() {
        AppServer.stop(server);
        VideoEditorApplication.appState = 1;
        VideoEditorApplication.displayMode = 1;
    }

    private void fetchUntil(int appState) throws InterruptedException {
        AdTrafficControl.getInstace().getShuffleAdType(app);
        // Polls up to 100 times, 50 ms apart, and returns quietly on timeout; callers assert the
        // state themselves.
        for (int i = 0; i < 100 && VideoEditorApplication.appState != appState; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fetchedConfigIsStoredAndHandedToTheSlots() throws Exception {
        // The server's settings supply materialpro_status in its answer, and appState takes that
        // value, 0 here.
        server.settings.setProperty("materialpro_status", "0");
        fetchUntil(0);
        assertEquals(0, VideoEditorApplication.appState);
        String stored = UserPrefs.getAppAdChannel(app);
        assertTrue(stored, stored.contains("\"homeScreenSuportAdChannelsList\":[{\"name\":\"FACEBOOK\",\"ad_id\":\"standin-facebook-placement\"}"));
        AdItem first = AdTrafficControl.getInstace().getmAdResponse().getSharechannellist().get(0);
        assertEquals("ADMOB_DEF", first.getName());
        assertEquals("standin-admob-def-unit", first.getAd_id());
        assertEquals("standin-facebook-placement", AppWallInterstitialAdHandle.getInstance().getAdChannel().get(0).getAd_id());
    }

    @Test
    public void withoutServerTheStoredConfigIsUsed() throws Exception {
        // Port 1 on the loopback address is not expected to answer, so the fetch fails and the
        // stored JSON is used instead. From it, materialpro_status 2 gives appState 2 and
        // app_featured_status 0 gives displayMode 0.
        VideoEditorApplication.tempPath = "http://127.0.0.1:1/";
        UserPrefs.setAppAdChannel(app, "{\"materialpro_status\":2,\"app_featured_status\":0}");
        fetchUntil(2);
        assertEquals(2, VideoEditorApplication.appState);
        assertEquals(0, VideoEditorApplication.displayMode);
    }
}
