/*
 * Starts a local server before each test and stops it after, then checks that an event logged
 * through EventLogger is posted when the statistics SDK initialises, and that the stored event
 * list is empty afterwards.
 */
package com.obsavel.enjoystatisticssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obsavel.collagemaker.util.EventLogger;
import com.obsavel.enjoystatisticssdk.util.PreferenceStore;
import com.obsavel.videoeditor.VideoEditorApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import standin.AppServer;
import standin.ContentServer;

/** Events the app logs reach the stand-in's statistics endpoint at the next start. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        AppServer.stop(server);
    }

    @Test
    public void loggedEventsArePostedWithTheDurationAndDropped() throws Exception {
        // The final check rejects a duration of "0", so over a second is allowed to pass before
        // the event is logged.
        Thread.sleep(1100);
        EventLogger.getInstance(VideoEditorApplication.getInstance()).logEvent("collage_save", "home");
        EnjoyStaInternal.init(VideoEditorApplication.getInstance(), 1);
        // Polls up to 100 times at 50 ms, about five seconds, stopping as soon as the upload has
        // cleared the stored events.
        for (int i = 0; i < 100 && !PreferenceStore.getEventDatas().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(0, PreferenceStore.getEventDatas().size());
        // The last body the server received is the most recent post.
        String posted = server.received.get(server.received.size() - 1);
        assertTrue(posted, posted.contains("collage_save") && !posted.contains("\"duration\":\"0\""));
    }
}
