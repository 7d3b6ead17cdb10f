/*
 * Calls ApiClient's home requests against a local content server and catches the reply through one
 * callback, which puts a success into reply[0] and an error into reply[1]. await polls until
 * either is set.
 */
package com.obsavel.videoeditor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obsavel.videoeditor.VideoEditorApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import standin.AppServer;
import standin.ContentServer;

/** The home screen's requests of ApiClient against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private ContentServer server;
    private final String[] reply = new String[2];

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        AppServer.stop(server);
    }

    private final DataQuery.LoadCallback callback = new DataQuery.LoadCallback() {
        @Override
        public void onSuccess(Object result) {
            reply[0] = (String) result;
        }

        @Override
        public void onFailed(String error) {
            reply[1] = error;
        }
    };

    /**
     * Sleeps and then idles the main looper each round, so callbacks posted to it can run; it
     * gives up after 100 rounds of 50 ms.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 100 && reply[0] == null && reply[1] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void materialUpdateInfoHasWhatTheHomeStores() throws Exception {
        ApiClient.requestMaterialUpdateInfo(VideoEditorApplication.getInstance(), callback);
        await();
        JSONObject info = new JSONObject(reply[0]);
        assertEquals(1, info.getInt("material_type"));
        assertEquals(2, info.getInt("stickerCount"));
        // Written as 101 + 102, that is 203, the same ver_code HomeTest expects the home to store.
        assertEquals(101 + 102, info.getInt("ver_code"));
        assertEquals(2, info.getJSONArray("materialRecommendlist").length());
    }

    @Test
    public void failedRequestReachesOnFailed() throws Exception {
        // Nothing is expected to listen on port 1 of loopback, so the request fails and only
        // onFailed should fire.
        VideoEditorApplication.tempPath = "http://127.0.0.1:1/";
        ApiClient.requestCacheCodes(VideoEditorApplication.getInstance(), callback);
        await();
        assertTrue(reply[0] == null && reply[1] != null);
    }
}
