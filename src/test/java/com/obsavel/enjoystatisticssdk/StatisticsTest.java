package com.obsavel.enjoystatisticssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obsavel.enjoystatisticssdk.util.PreferenceStore;
import com.obsavel.videoeditor.VideoEditorApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;

import standin.ContentServer;

/** Events kept by the statistics SDK reach the stand-in's statistics endpoint at the next start. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new ContentServer(new File("stubs/server/data"), null);
        server.start(port);
        VideoEditorApplication.tempPath = "http://127.0.0.1:" + port + "/";
        VideoEditorApplication.isDebugMode = true;
    }

    @After
    public void stopServer() {
        server.stop();
        VideoEditorApplication.isDebugMode = false;
    }

    @Test
    public void keptEventsArePostedAndDropped() throws Exception {
        EnjoyStaInternal.onEvent("collage_save", "home");
        EnjoyStaInternal.init(VideoEditorApplication.getInstance(), 1);
        for (int i = 0; i < 100 && !PreferenceStore.getEventDatas().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(0, PreferenceStore.getEventDatas().size());
        String posted = server.received.get(server.received.size() - 1);
        assertTrue(posted, posted.contains("collage_save") && posted.contains("duration"));
    }
}
