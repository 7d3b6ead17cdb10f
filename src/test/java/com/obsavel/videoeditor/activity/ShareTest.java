/*
 * Robolectric tests for ShareResultActivity. Each test writes a small JPEG into the app's cache
 * and opens the activity with that file's absolute path in the "IMAGEPATH" extra. It then checks
 * either what the screen shows or which intent a share button starts. One test checks that the
 * preview bitmap keeps the saved size. One checks that both a button for an installed package and
 * the first grid entry of the "more" dialog send ACTION_SEND with the file's URI as EXTRA_STREAM.
 * One checks that a button for a package that is not installed opens a store details page with
 * ACTION_VIEW.
 */
package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.widget.GridView;
import android.widget.ImageView;

import com.obsavel.videoeditor.tool.GridDialog;
import com.photocollageayoub.studiomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Writes a 40x30 bitmap as JPEG to CM_1.jpg in the cache dir, replacing any earlier copy. The
     * tests later compare the preview against these 40 and 30, and compare the shared stream
     * against Uri.fromFile of this file.
     */
    private File savedImage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "CM_1.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * setup() runs create, start and resume, so the layout and its click listeners exist by the
     * time this returns.
     */
    private ShareResultActivity open(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareResultActivity.class);
        intent.putExtra("IMAGEPATH", file.getAbsolutePath());
        return Robolectric.buildActivity(ShareResultActivity.class, intent).setup().get();
    }

    /**
     * Registers a bare PackageInfo with the shadow package manager, so lookups of this package
     * name find it as installed.
     */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void showsTheSavedImage() throws Exception {
        ShareResultActivity activity = open(savedImage());
        ImageView image = activity.findViewById(R.id.iv_share_image);
        // The drawable may be set after setup() returns, so this polls up to 100 times, 20 ms
        // apart, idling the main looper each time to run posted work. After about 2 s it falls
        // through, and the cast below then fails on a null drawable.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // A width of 40 and a height of 30 match the saved file, so the image is shown at its own
        // size.
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    @Test
    public void appTargetAndMoreShareTheImage() throws Exception {
        File file = savedImage();
        install("com.instagram.android");
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.gallery";
        target.activityInfo.name = "com.example.gallery.Send";
        target.activityInfo.applicationInfo = new ApplicationInfo();
        target.activityInfo.applicationInfo.packageName = "com.example.gallery";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), target);
        StrictMode.initVmDefaults(RuntimeEnvironment.getApplication().getApplicationInfo());// a device's file URI exit check
        ShareResultActivity activity = open(file);

        activity.findViewById(R.id.to_instagram).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.to_more).performClick();
        GridDialog dialog = (GridDialog) ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gridview);
        // The shadow grid does not create children by itself; populateItems builds them from the
        // adapter so that getChildAt(0) is not null.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // getNextStartedActivity takes started intents in order, and the first send was already
        // taken above, so this is the intent from the grid click.
        sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.gallery", "com.example.gallery.Send"), sent.getComponent());
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingAppOpensItsStorePage() throws Exception {
        ShareResultActivity activity = open(savedImage());
        // No package is installed in this test, so the button falls back to a view intent on the
        // store details page for that app's package id.
        activity.findViewById(R.id.to_youtube).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.youtube", sent.getDataString());
    }
}
