/*
 * Checks the interstitial ad handles, the exit ad shown on leaving MainActivity, the goodbye
 * screen, the home poster and the VIP gate, using test switches on MobileAds, AudienceNetworkAds
 * and BillingManager. The ad classes hold process-wide singletons, so each test first clears them
 * with freshSingletons, and tearDown turns the three test switches off again. Loading and showing
 * run through the main looper, which the tests idle before checking.
 */
package com.obsavel.videoeditor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.obsavel.billing.manager.BillingManager;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.GoogleVipBuyActivity;
import com.obsavel.videoeditor.activity.MainActivity;
import com.obsavel.videoeditor.ads.handle.AppWallInterstitialAdHandle;
import com.obsavel.videoeditor.ads.handle.ExitInterstitialAdHandle;
import com.obsavel.videoeditor.common.ActivityStateUtil;
import com.obsavel.videoeditor.common.AdCloseTracker;
import com.photocollageayoub.studiomaker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void tearDown() {
        MobileAds.setTestFill(false);
        AudienceNetworkAds.setTestFill(false);
        BillingManager.setTestPaid(false);
    }

    /** Ad providers are process-wide singletons: start each test with fresh ones. */
    private static void freshSingletons(Class<?>... classes) throws Exception {
        // For each class, every static field whose declared type is exactly that class is set to
        // null, so the next getInstance builds a new object. A holder typed as a supertype is left
        // alone.
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    private static List<AdItem> channels(String... names) {
        List<AdItem> list = new ArrayList<AdItem>();
        for (String name : names) {
            // Each AdItem gets its name and an empty ad id, in the order given.
            AdItem item = new AdItem();
            item.setName(name);
            item.setAd_id("");
            list.add(item);
        }
        return list;
    }

    @Test
    public void noFillStepsThroughEveryChannelAndStopsAfterTheList() throws Exception {
        // With no test fill, each of the three channels fails in turn and the list index ends at
        // 3, the list's size, with no ad loaded. A second initAd leaves the index at 3.
        freshSingletons(AppWallInterstitialAdHandle.class, AdmobInterstitialAdForAppWall.class,
                FaceBookInterstitialAdForAppWall.class, FaceBookInterstitialAdForAppWallDef.class);
        AppWallInterstitialAdHandle handle = AppWallInterstitialAdHandle.getInstance();
        handle.setAdChannel(channels("FACEBOOK", "ADMOB", "FACEBOOK_DEF"));
        handle.initAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, handle.getAdListIndex());
        assertFalse(FaceBookInterstitialAdForAppWall.getInstance().isLoaded());
        assertFalse(AdmobInterstitialAdForAppWall.getInstance().isLoaded());
        assertFalse(FaceBookInterstitialAdForAppWallDef.getInstance().isLoaded());
        // every channel was asked once; nothing more happens
        handle.initAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, handle.getAdListIndex());
    }

    @Test
    public void exitInterstitialIsShownOnLeavingTheHomeOnceLoaded() throws Exception {
        freshSingletons(ExitInterstitialAdHandle.class, AdmobInterstitialAdForExit.class, AdmobInterstitialAdForExitDef.class);
        // With fill on, the first channel, ADMOB, loads the exit ad that
        // MainActivity.onBackPressed checks before the default one.
        MobileAds.setTestFill(true);
        ExitInterstitialAdHandle.getInstance().setAdChannel(channels("ADMOB", "ADMOB_DEF"));
        ExitInterstitialAdHandle.getInstance().initAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdmobInterstitialAdForExit.getInstance().isLoaded());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        // Back shows a ProgressDialog and leaves the home open; the test expects the home to be
        // finishing once a second of looper time has passed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
        // the ad was closed: its broadcast ends the home
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitInterstitialIsShownAgainOnALaterLeave() throws Exception {
        // Each channel is run with its name twice in the list. For each one, two homes in a row
        // are left and each must finish, so an exit ad has to be there again for the later leave.
        for (String channel : new String[] {"ADMOB", "ADMOB_DEF"}) {
            freshSingletons(ExitInterstitialAdHandle.class, AdmobInterstitialAdForExit.class, AdmobInterstitialAdForExitDef.class);
            MobileAds.setTestFill(true);
            ExitInterstitialAdHandle.getInstance().setAdChannel(channels(channel, channel));
            ExitInterstitialAdHandle.getInstance().initAd();
            shadowOf(Looper.getMainLooper()).idle();
            for (int leave = 0; leave < 2; leave++) {
                MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
                home.onBackPressed();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(home.isFinishing());
            }
        }
    }

    @Test
    public void backOnTheHomeWithoutAnExitAdShowsTheGoodbyeScreen() throws Exception {
        // The exit ads were never loaded, so onBackPressed falls through to
        // DialogUtils.showExitAppDialog; the test only checks that its layout holds ll_exit_des.
        freshSingletons(AdmobInterstitialAdForExit.class, AdmobInterstitialAdForExitDef.class);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        // the goodbye screen ends the app after its animation (not run here: it exits the process)
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ll_exit_des));
    }

    @Test
    public void backOnTheHomeFirstShowsALoadedPosterAdInTheHome() throws Exception {
        // With a home poster loaded, back must put one view into re_next_ad.
        freshSingletons(AdMobForHomePoster.class, AdmobInterstitialAdForExit.class, AdmobInterstitialAdForExitDef.class);
        MobileAds.setTestFill(true);
        AdMobForHomePoster.getInstance().onLoadAd(VideoEditorApplication.getInstance(), "");
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.re_next_ad)).getChildCount());
    }

    @Test
    public void homeInterstitialAskedForTwiceWithinASecondLeavesNoLoadingDialog() throws Exception {
        freshSingletons(AdmobInterstitialAdForHome.class, AdmobInterstitialAdForHomeDef.class);
        MobileAds.setTestFill(true);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Both home interstitials are loaded, then each is asked to show twice with no idling in
        // between. After a second, no dialog that was shown may still be showing.
        AdmobInterstitialAdForHome.getInstance().initInterstitialAd(home, "");
        AdmobInterstitialAdForHomeDef.getInstance().initInterstitialAd(home, "");
        shadowOf(Looper.getMainLooper()).idle();
        AdmobInterstitialAdForHome.getInstance().showAd(home);
        AdmobInterstitialAdForHome.getInstance().showAd(home);
        AdmobInterstitialAdForHomeDef.getInstance().showAd(home);
        AdmobInterstitialAdForHomeDef.getInstance().showAd(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // adFlag is static on VideoEditorApplication; it is cleared here so that its value does
        // not carry into later tests.
        VideoEditorApplication.adFlag = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void vipGateOpensTheVipPageWhereAPurchaseAnswersUnpaidUntilPaid() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For a user who is not VIP, tracking pro_materials opens GoogleVipBuyActivity.
        AdCloseTracker.track(home, "pro_materials");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(GoogleVipBuyActivity.class.getName(), started.getComponent().getClassName());

        GoogleVipBuyActivity vip = Robolectric.buildActivity(GoogleVipBuyActivity.class, started).setup().get();
        ListView products = vip.findViewById(R.id.lv_vip_products);
        // The first product listed is 8000001. Buying it while BillingManager answers unpaid shows
        // vip_buy_failed, keeps the page open and leaves the user without VIP.
        assertEquals("8000001", products.getAdapter().getItem(0));
        shadowOf(products).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(vip.getString(R.string.vip_buy_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(vip.isFinishing());
        assertFalse(ActivityStateUtil.isVip(home));

        // Once BillingManager answers paid, isVip turns true and the same track call starts no
        // activity.
        BillingManager.setTestPaid(true);
        assertTrue(ActivityStateUtil.isVip(home));
        AdCloseTracker.track(home, "pro_materials");
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
