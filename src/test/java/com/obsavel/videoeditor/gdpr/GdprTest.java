/*
 * Checks GdprCountryHelper's country lookup against a local content server whose "country" setting
 * picks the reply. fetch starts the lookup and polls UserPrefs until a code is stored, and the
 * tests then ask whether that code counts as an EU country.
 */
package com.obsavel.videoeditor.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obsavel.videoeditor.UserPrefs;
import com.obsavel.videoeditor.VideoEditorApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import standin.AppServer;
import standin.ContentServer;

/** The country lookup of the splash screen against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GdprTest {
    private ContentServer server;
    private VideoEditorApplication app;

    @Before
    public void startServer() throws Exception {
        // The app's server switch (interface_url) points ConfigServer at the stand-in.
        server = AppServer.start();
        app = VideoEditorApplication.getInstance();
    }

    @After
    public void stopServer() {
        AppServer.stop(server);
    }

    /**
     * The lookup is asynchronous: this polls the stored code up to 100 times at 50 ms, about 5 s,
     * and returns it, still empty if nothing arrived.
     */
    private String fetch() throws InterruptedException {
        GdprCountryHelper.getInstance().fetchCountryCode(app);
        for (int i = 0; i < 100 && UserPrefs.getGdprCountryCode(app).isEmpty(); i++) {
            Thread.sleep(50);
        }
        return UserPrefs.getGdprCountryCode(app);
    }

    @Test
    public void euCountryIsStoredOnceAndCountsAsEu() throws Exception {
        server.settings.setProperty("country", "DE");
        assertEquals("DE", fetch());
        assertTrue(GdprCountryHelper.getInstance().isEuCountry(app));

        // The server now answers US, yet the stored DE must stay: a code once stored is not
        // replaced by a later lookup.
        server.settings.setProperty("country", "US");
        GdprCountryHelper.getInstance().fetchCountryCode(app);
        // A fixed 300 ms gives the second lookup time to finish, since no changed value can be
        // polled for.
        Thread.sleep(300);
        assertEquals("DE", UserPrefs.getGdprCountryCode(app));
    }

    @Test
    public void otherCountryIsNotEu() throws Exception {
        server.settings.setProperty("country", "US");
        assertEquals("US", fetch());
        assertFalse(GdprCountryHelper.getInstance().isEuCountry(app));
    }
}
