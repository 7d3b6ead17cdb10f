package com.obsavel.videoeditor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.obsavel.videoeditor.BillingStarter;
import com.obsavel.videoeditor.UserPrefs;
import com.obsavel.videoeditor.ads.AdmobInterstitialAdForExit;
import com.obsavel.videoeditor.ads.AdmobInterstitialAdForExitDef;
import com.obsavel.videoeditor.common.ActivityStateUtil;
import com.obsavel.videoeditor.fragment.BackHandledFragment;
import com.obsavel.videoeditor.gdpr.GdprCountryHelper;
import com.obsavel.videoeditor.fragment.HomeItemFragment;
import com.obsavel.videoeditor.tool.Album;
import com.obsavel.videoeditor.tool.MediaItem;
import com.obsavel.videoeditor.util.DialogUtils;
import com.photocollageayoub.studiomaker.R;

import java.util.List;

/**
 * The home: hosts the home fragment in a drawer layout; leaving it shows the exit interstitial when one is loaded.
 */
public class MainActivity extends BaseActivity implements BackHandledFragment.BackHandledInterface {
    /** Albums found by the last picker scan, reused while lastMessage says what they hold. */
    public static String lastMessage = "";
    public static List<Album> shareItems;
    public static List<MediaItem> mediaItems;
    public static String loadType;
    public static boolean loadTypeChanged;

    private DrawerLayout drawerLayout;
    private BackHandledFragment selectedFragment;

    /** The exit interstitial was closed: leave the app. */
    private BroadcastReceiver closeScreenAdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, new HomeItemFragment()).commit();
        }
        registerReceiver(closeScreenAdReceiver, new IntentFilter("action_close_screen_ad"));
        BillingStarter.startBillingCheck(getApplicationContext());
        // Users in the EU are asked for consent until they agree (the dialog records it).
        if (GdprCountryHelper.getInstance().isEuCountry(this) && !UserPrefs.isGdprEuAuthorized(this)) {
            DialogUtils.showGdprDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public DrawerLayout getDrawLayoutMain() {
        return drawerLayout;
    }

    @Override
    public void setSelectedFragment(BackHandledFragment backHandledFragment) {
        selectedFragment = backHandledFragment;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // The hosted fragment is told of back first; it cannot take it, so leaving goes on as below.
        if (selectedFragment != null) {
            selectedFragment.onBackPressed();
        }
        if (!ActivityStateUtil.isVip(this)) {
            if (AdmobInterstitialAdForExit.getInstance().isLoaded()) {
                AdmobInterstitialAdForExit.getInstance().showInterstitialAd();
                return;
            }
            if (AdmobInterstitialAdForExitDef.getInstance().isLoaded()) {
                AdmobInterstitialAdForExitDef.getInstance().showInterstitialAd();
                return;
            }
        }
        // No exit ad to show: the goodbye screen, which ends the app.
        DialogUtils.showExitAppDialog(this, new Handler());
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeScreenAdReceiver);
        BillingStarter.stopBillingCheck();
        super.onDestroy();
    }
}
