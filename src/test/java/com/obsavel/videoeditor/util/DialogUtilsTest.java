/*
 * Shows the app's dialogs under Robolectric and works them by clicks and key events. The home
 * screen is started with a stored country code, which decides whether the consent dialog appears,
 * and the test follows refusal, the warning toast, then agreement and a second start. The last
 * test opens the tips dialog that sends the user to the store page.
 */
package com.obsavel.videoeditor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obsavel.videoeditor.UserPrefs;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.MainActivity;
import com.photocollageayoub.studiomaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.AppServer;
import standin.ContentServer;

/** The app's dialogs: GDPR consent on the home, the material store's "update the app" tips dialog. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        // agreeing to GDPR fetches the ad configuration: from the content server stand-in
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        AppServer.stop(server);
    }

    @Test
    public void homeAsksEuUserForConsentUntilAgreed() {
        VideoEditorApplication app = VideoEditorApplication.getInstance();
        // DE makes the user an EU user, so setting up the home must show the consent dialog at
        // once.
        UserPrefs.setGdprCountryCode(app, "DE");
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_content_tip1)).getText().toString().contains("consent"));

        // the first refusal only warns and keeps asking
        dialog.findViewById(R.id.bt_dialog_cancel).performClick();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // The warning is a custom toast, so its text is read from the toast's own view.
        assertEquals(app.getString(R.string.gdpr_refuse_number),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_content)).getText().toString());
        // After one refusal canShowGdpr reports false, although the dialog stays open.
        assertFalse(UserPrefs.canShowGdpr(app));

        // Agreeing closes the dialog and stores the EU authorization.
        dialog.findViewById(R.id.bt_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(UserPrefs.isGdprEuAuthorized(app));

        // agreed: the next start of the home asks no more
        Robolectric.buildActivity(MainActivity.class).setup();
        // The latest dialog is still the old one, so the second start opened none.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeDoesNotAskOutsideEu() {
        UserPrefs.setGdprCountryCode(VideoEditorApplication.getInstance(), "US");
        Robolectric.buildActivity(MainActivity.class).setup();
        // With a US code the home opens no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void themeUpdateOkOpensStorePageWithoutPlayStore() {
        // A plain Activity is enough to host the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeUpdateDialog.showUpdateDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.app_update_to_use_the_theme),
                ((TextView) dialog.findViewById(R.id.dialog_content_tip)).getText().toString());

        // back is swallowed: the dialog stays
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.bt_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Robolectric has no Play Store app installed, so OK is expected to view the https store
        // page for this package.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                store.getDataString());
    }
}
