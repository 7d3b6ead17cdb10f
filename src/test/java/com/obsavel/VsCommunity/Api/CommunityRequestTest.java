/*
 * Runs VSCommunityRequest end to end against a ContentServer that is started before each test and
 * stopped after it. Each test goes through request, which sends one template-list call and blocks
 * until the VSApiInterFace callback has delivered its action id, return code and JSON. The tests
 * check paging by start id, progress reports to a VSCommunityUI, and the reply a failed request
 * gives.
 */
package com.obsavel.VsCommunity.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.bean.ThemeRequestParam;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.AppServer;
import standin.ContentServer;

/** A community request (the template list of the material store) against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityRequestTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        AppServer.stop(server);
    }

    private Object[] request(int startId) throws InterruptedException {
        return request(startId, null);
    }

    /** Through the overload that reports progress to a UI when one is given. */
    private Object[] request(int startId, VSCommunityUI ui) throws InterruptedException {
        // The callback may run on another thread, and countDown happening before await returns
        // orders the writes to reply before the caller reads them. The await fails the test if no
        // callback comes within 10 seconds.
        final Object[] reply = new Object[3];
        final CountDownLatch done = new CountDownLatch(1);
        ThemeRequestParam param = new ThemeRequestParam();
        param.setActionId(VSApiInterFace.ACTION_ID_GET_COLLAGE_LIST);
        param.setMaterialType(19);
        param.setStartId(startId);
        VSCommunityRequest request = VSCommunityRequest.getInstance();
        VSApiInterFace callback = new VSApiInterFace() {
            @Override
            public void VideoShowActionApiCallBake(String actionId, int retCode, String json) {
                reply[0] = actionId;
                reply[1] = retCode;
                reply[2] = json;
                done.countDown();
            }
        };
        // A null ui picks the overload without progress reporting.
        if (ui == null) {
            request.putParam(param, VideoEditorApplication.getInstance(), callback);
        } else {
            request.putParam(param, VideoEditorApplication.getInstance(), ui, callback);
        }
        request.sendRequest(VSApiInterFace.ACTION_ID_GET_COLLAGE_LIST);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return reply;
    }

    @Test
    public void templateListPagesByStartId() throws Exception {
        // The first page is asked for from start id 0 and gives return code 1, two entries and
        // nextStartId 1902. The second call passes 1902 back and gets a page whose first entry is
        // template 1903 with 3 pictures.
        Object[] first = request(0);
        assertEquals(VSApiInterFace.ACTION_ID_GET_COLLAGE_LIST, first[0]);
        assertEquals(1, first[1]);
        JSONObject page = new JSONObject((String) first[2]);
        assertEquals(2, page.getJSONArray("materiallist").length());
        assertEquals(1902, page.getInt("nextStartId"));

        JSONObject next = new JSONObject((String) request(1902)[2]);
        assertEquals(1903, next.getJSONArray("materiallist").getJSONObject(0).getInt("id"));
        assertEquals(3, next.getJSONArray("materiallist").getJSONObject(0).getInt("picture_number"));
    }

    @Test
    public void replyWithProgressUiReachesTheCallback() throws Exception {
        // A one-element array lets the anonymous VSCommunityUI add to a count that the test reads
        // afterwards; the sizes it is told must add up to the length of the JSON string.
        final int[] read = new int[1];
        Object[] reply = request(0, new VSCommunityUI() {
            @Override
            public void OnVideoShowInitUI() {
            }

            @Override
            public void OnVideoShowUpdateUI(int size) {
                read[0] += size;
            }
        });
        assertEquals(VSApiInterFace.ACTION_ID_GET_COLLAGE_LIST, reply[0]);
        assertEquals(1, reply[1]);
        assertEquals(((String) reply[2]).length(), read[0]);
    }

    @Test
    public void failedRequestReportsEmptyReply() throws Exception {
        // With tempPath pointed at a URL that no server answers, the callback still fires, with an
        // empty action id and code 0.
        VideoEditorApplication.tempPath = "http://127.0.0.1:1/";
        Object[] reply = request(0);
        assertEquals("", reply[0]);
        assertEquals(0, reply[1]);
    }
}
