/*
 * Starts the app from its launcher intent under Robolectric and follows each screen it starts
 * until MainActivity is on top, printing each activity's class and visible texts on the way. show
 * builds an activity from an intent and prints it, follow advances the main looper and shows
 * whatever the given screen started, and startToTheHome loops over these. The other tests check
 * the splash screen's handling of a refused storage permission and which activities a push may
 * open.
 */
package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.photocollageayoub.studiomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.AppServer;
import standin.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start as a launcher does it. launcherStartReachesTheHome is also the start command (README): it prints
 * each activity's name and visible texts and writes the last screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Both storage permissions, granted together or refused together in the tests below.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return show(intent);
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws Exception {
        // The class is looked up from the intent's component name, so only intents with an
        // explicit component can be shown.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getName());
        printTexts(activity.getWindow().getDecorView());
        return activity;
    }

    private static void printTexts(View view) {
        // Only shown, non-empty TextViews are printed, depth first through every ViewGroup.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Idles past the activity's delays and shows every activity it started, in order. */
    private static List<Activity> follow(Activity from) throws Exception {
        // Three seconds of virtual time let delayed starts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<Intent> intents = new ArrayList<Intent>();
        // the shadow hands back the latest start first
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) intents.add(0, next);
        List<Activity> started = new ArrayList<Activity>();
        for (Intent intent : intents) started.add(show(intent));
        return started;
    }

    @Test
    public void launcherStartReachesTheHome() throws Exception {
        // the content server's stand-in, reached through the app's own server switch
        ContentServer server = AppServer.start();
        try {
            startToTheHome();
        } finally {
            AppServer.stop(server);
        }
    }

    private void startToTheHome() throws Exception {
        // The permissions are granted up front so the splash goes on without asking for storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        List<Activity> shown = new ArrayList<Activity>();
        shown.add(launch());
        Activity top = shown.get(0);
        // Each round follows the top screen, and a screen that started nothing gets a back press.
        // The new top is the last activity, in show order, that is not yet finishing, and the loop
        // ends only when a MainActivity is on top.
        while (!(top instanceof MainActivity)) {
            List<Activity> started = follow(top);
            if (started.isEmpty()) {
                // an offer over the home (the VIP page): dismissed as a user would
                System.out.println("-- back on " + top.getClass().getName());
                top.onBackPressed();
            }
            shown.addAll(started);
            for (Activity activity : shown) if (!activity.isFinishing()) top = activity;
        }
        View screen = top.getWindow().getDecorView();
        // The decor view is drawn into an ARGB bitmap of its own size and saved as a PNG at
        // quality 100, at a path relative to the working directory.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        assertTrue(top instanceof MainActivity);
    }

    @Test
    public void refusedStorageShowsTheDialogAndRefuseFinishes() throws Exception {
        Activity splash = launch();
        // Without granted permissions the splash asks for storage with request code 1. Refusing
        // both shows a dialog with the refusal text, and its negative button finishes the splash.
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        splash.onRequestPermissionsResult(1, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(splash.getString(R.string.refuse_allow_storage_permission), message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pushOpensOnlyTheAppsOwnScreens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // A push naming EditorChooseActivityTab opens it with editortype editor_video, while a
        // framework class name starts nothing, so push returns null.
        Intent opened = push("EditorChooseActivityTab");
        assertEquals(EditorChooseActivityTab.class.getName(), opened.getComponent().getClassName());
        assertEquals("editor_video", opened.getStringExtra("editortype"));
        // a framework screen, outside the app
        assertNull(push("com.android.internal.app.ResolverActivity"));
    }

    /** Starts the launcher screen as a push naming an activity does; returns what it started, or null. */
    private static Intent push(String activity) {
        // The extras are those a push carries: a sent time, customType "activity" and the activity
        // to open. The splash must finish whether or not it starts anything.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("google.sent_time", 1L).putExtra("customType", "activity").putExtra("activity", activity);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }
}
