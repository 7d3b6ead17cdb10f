/*
 * Tests MaterialDownloader against a JDK HttpServer on loopback that serves a zip built to a set
 * size. Each test starts a download for material 57 and waits until the app's resource id map
 * shows state 3. It then checks the files unpacked from the zip, that the part file and its size
 * file are gone, and that one database row was saved. The second test pauses the server in the
 * middle of a response to make the downloader resume with a Range request. The third answers
 * ranged requests with no data, and checks that the download thread ends without saving a row.
 */
package com.obsavel.videoeditor.materialdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.config.StoragePaths;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MaterialDownloadTest {
    private HttpServer server;
    /**
     * Holds back the rest of a paused response until the test opens it; with a count of 1 it opens
     * only once.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    /**
     * Written on the server's thread and read by the test, hence volatile; it keeps only ranges
     * that start past byte 0.
     */
    private volatile String rangeSeen;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves zip at /m.zip; the first ranged request stops after pause bytes (when not 0) until the gate opens. */
    private String serve(final byte[] zip, final int pause) throws Exception {
        // Port 0 lets the system pick a free port, read back below for the url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/m.zip", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // substring(6) skips "bytes=", so "bytes=100-200" gives a start of 100; a plain
            // request starts at 0.
            int start = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (range != null && start > 0) {
                rangeSeen = range;
            }
            // Any ranged request gets 206, even one from 0, with the length of what is left from
            // start.
            exchange.sendResponseHeaders(range == null ? 200 : 206, zip.length - start);
            OutputStream out = exchange.getResponseBody();
            try {
                // Only a ranged request from 0 pauses: the first pause bytes are flushed so the
                // client reads them, then the handler waits up to 10 s for the gate before sending
                // the rest.
                if (range != null && start == 0 && pause > 0) {
                    out.write(zip, 0, pause);
                    out.flush();
                    gate.await(10, TimeUnit.SECONDS);
                    out.write(zip, pause, zip.length - pause);
                } else {
                    out.write(zip, start, zip.length - start);
                }
                out.close();
            } catch (Exception ignored) {
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/m.zip";
    }

    /** 59 x 1024 + 1014 bytes (whole 1024-byte reads and a last one of 1014): random padding sized to it, then the icon. */
    private static byte[] zip() throws Exception {
        byte[] noise = new byte[70000];
        // The fixed seed makes the noise, and so the zip's size, the same each run.
        new Random(7).nextBytes(noise);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The target is 59 x 1024 + 1014 = 61430 bytes; each round adds the gap between target and
        // actual size to the padding and rebuilds, because random bytes barely compress and the
        // size moves almost one for one with pad.
        for (int pad = 30000; bytes.size() != 59 * 1024 + 1014; pad += 59 * 1024 + 1014 - bytes.size()) {
            bytes.reset();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("config.json"));
                zip.write("{\"id\":57}".getBytes("UTF-8"));
                zip.putNextEntry(new ZipEntry("pad"));
                // Padding comes from offset 30000 on, so it never repeats the icon's bytes (0 to
                // 29999).
                zip.write(noise, 30000, pad);
                zip.putNextEntry(new ZipEntry("icon.png"));
                zip.write(noise, 0, 30000);
            }
        }
        return bytes.toByteArray();
    }

    private static SiteInfoBean bean(String url) {
        SiteInfoBean bean = new SiteInfoBean();
        bean.zipUrl = url;
        bean.sFilePath = StoragePaths.getCollagePipDir();
        bean.sFileName = "57";
        bean.materialID = "57";
        bean.materialName = "pip 57";
        bean.materialType = 20;
        bean.materialVerCode = 2;
        bean.state = 0;
        return bean;
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 s, and returns quietly on timeout, leaving the
     * failure to the asserts after it.
     */
    private static void awaitState(String id, int state) throws InterruptedException {
        for (int i = 0; i < 200 && !Integer.valueOf(state).equals(VideoEditorApplication.getInstance().getResourceIdMap().get(id)); i++) {
            Thread.sleep(50);
        }
    }

    private static void assertDownloaded(SiteInfoBean bean) throws InterruptedException {
        awaitState("57", 3);
        assertEquals(Integer.valueOf(3), VideoEditorApplication.getInstance().getResourceIdMap().get("57"));
        // The zip is unpacked into "57material" next to the part file "57", and both "57" and
        // "57.size" must be deleted afterwards.
        File folder = new File(bean.sFilePath, "57material");
        assertEquals("{\"id\":57}", com.obsavel.videoeditor.util.FileUtil.readText(new File(folder, "config.json").getPath()).trim());
        assertEquals(30000, new File(folder, "icon.png").length());
        assertFalse(new File(bean.sFilePath, "57").exists());
        assertFalse(new File(bean.sFilePath, "57.size").exists());
        // Exactly one type 20 row, with id 57, must have been saved.
        List<Material> rows = VideoEditorApplication.getInstance().getMaterialDownloader().downloadDb.getMaterialsByType(20);
        assertEquals(1, rows.size());
        assertEquals(57, rows.get(0).getId());
    }

    @Test
    public void downloadIsFetchedUnzippedAndSaved() throws Exception {
        SiteInfoBean bean = bean(serve(zip(), 0));
        String[] result = MaterialDownloader.startDownload(bean, VideoEditorApplication.getInstance());
        assertEquals("0", result[1]);
        assertDownloaded(bean);
    }

    @Test
    public void pausedDownloadResumesFromItsPartWithRange() throws Exception {
        byte[] zip = zip();
        // Paused on a read's end, so the resumed part is whole reads (30 x 1024 with the 10 bytes read again).
        SiteInfoBean bean = bean(serve(zip, 29 * 1024));
        MaterialDownloader.startDownload(bean, VideoEditorApplication.getInstance());
        File part = new File(bean.sFilePath, "57");
        // Waits until the part file holds all 29 x 1024 = 29696 bytes sent before the pause, up to
        // 200 x 20 ms.
        for (int i = 0; i < 200 && part.length() < 29 * 1024; i++) {
            Thread.sleep(20);
        }
        // Taken before pausing, so the test can join the very thread that was fetching.
        Thread fetcher = bean.siteFileFecth;
        VideoEditorApplication.getInstance().getMaterialDownloader().pauseDownload(bean);
        // Opening the gate lets the held response finish, so the fetcher's blocked read returns
        // and the thread can end after the pause.
        gate.countDown();
        fetcher.join(10000);
        long kept = part.length();
        assertTrue(kept > 0 && kept < zip.length);

        MaterialDownloader.resumeDownload(bean, VideoEditorApplication.getInstance());
        assertDownloaded(bean);
        // The resumed request starts 10 bytes before the kept length and names the zip's full
        // length, 61430, as its end.
        assertEquals("bytes=" + (kept - 10) + "-" + zip.length, rangeSeen);
    }

    @Test
    public void downloadWhoseDataNeverComesFailsAfterItsRetries() throws Exception {
        final byte[] zip = zip();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/m.zip", exchange -> {
            // the length is told, but a ranged request gets no data
            boolean ranged = exchange.getRequestHeaders().getFirst("Range") != null;
            // A length of -1 tells HttpServer to send no body, so ranged requests get 206 and
            // nothing, while a plain request gets the whole zip.
            exchange.sendResponseHeaders(ranged ? 206 : 200, ranged ? -1 : zip.length);
            try {
                exchange.getResponseBody().write(ranged ? new byte[0] : zip);
            } catch (Exception ignored) {
            }
            exchange.close();
        });
        server.start();
        SiteInfoBean bean = bean("http://127.0.0.1:" + server.getAddress().getPort() + "/m.zip");
        MaterialDownloader.startDownload(bean, VideoEditorApplication.getInstance());
        Thread fetcher = bean.siteFileFecth;
        // Within 10 s the thread must have given up, and no row may have been saved.
        fetcher.join(10000);
        assertFalse(fetcher.isAlive());
        assertTrue(VideoEditorApplication.getInstance().getMaterialDownloader().downloadDb.getMaterialsByType(20).isEmpty());
    }
}
