/*
 * Starts the app: it makes sure storage write permission is held, then either routes a
 * push-notification launch to the screen its extras name or, after a short delay, opens the main
 * screen. onCreate, onRequestPermissionsResult and onActivityResult each reach the same step once
 * permission is held: handlePushIntent first, then either finish for a repeat pick launch or
 * scheduleLaunch. If permission is refused, dialogs either ask again or send the user to the app's
 * system settings page, and the result is rechecked on return. The static splashPending flag,
 * cleared by the first scheduled launch, lets a later pick launch close at once, and a flag in
 * AdsInitUtil guards ad setup.
 */
package com.obsavel.videoeditor.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.UserPrefs;
import com.obsavel.videoeditor.ads.AdsInitUtil;
import com.obsavel.videoeditor.gdpr.GdprCountryHelper;
import com.obsavel.videoeditor.common.ActivityStateUtil;
import com.obsavel.videoeditor.common.AdCloseTracker;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.util.DeviceUtil;
import com.obsavel.videoeditor.util.PermissionUtil;

public class SplashActivity extends BaseActivity {
    /**
     * Static and public, so it outlives this instance; set when the launch intent's action is
     * ACTION_PICK and read with splashPending to decide between finishing and scheduling a launch.
     */
    public static boolean pickAction;
    /**
     * Static, so it stays false for the whole process after the first scheduleLaunch; a later pick
     * launch then finishes instead of showing the splash again.
     */
    private static boolean splashPending = true;
    public final int  codeThree = 3;
    /**
     * Request code passed to requestPermissions; the case 1 branch of onRequestPermissionsResult
     * must match this value. codeThree is the request code for the settings screen, checked in
     * onActivityResult.
     */
    public final int codeOne = 1;
    public final int codeTwo = 2;
    /**
     * Set to this activity in onCreate and used as the Context for intents, prefs and ads,
     * including inside the delayed Runnable.
     */
    private Context hostContext;
    // Set when recreated from saved state; suppresses the permission dialog once in onActivityResult
    private boolean restoredState;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent launchIntent = getIntent();
        // The task was only brought to the front, nothing to show
        if ((launchIntent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Returning right after finish keeps the permission request and push routing below
            // from running for this throwaway instance.
            finish();
            return;
        }
        if (bundle != null) {
            restoredState = true;
        }
        hostContext = this;
        if (Intent.ACTION_PICK.equals(launchIntent.getAction())) {
            pickAction = true;
        }
        GdprCountryHelper.getInstance().fetchCountryCode(getApplicationContext());
        // Only the write permission's result decides the flow below; both storage permissions are
        // requested together when it is missing.
        PermissionUtil.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // A push launch is routed and this activity finished there, so no splash delay is
            // scheduled.
            if (handlePushIntent()) return;
            if (pickAction && !splashPending) {
                finish();
            } else {
                // Permission was already held, so the full 1500 ms splash is shown; the permission
                // paths use 100 ms because the user has already waited on a dialog.
                scheduleLaunch(1500);
            }
        } else {
            // No write permission yet: request the storage permissions
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                    .READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, codeOne);
        }
    }

    /**
     * Post a delayed launch and mark the splash as no longer pending.
     */
    private void scheduleLaunch(int delayMs) {
        // Cleared before posting, so a pick launch arriving while the delay is still pending
        // already sees the splash as done.
        splashPending = false;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {


                long timestampCloudData = UserPrefs.getCloudDataTime(hostContext);
                // 86400000 ms is 24 hours, so a cloud-data time saved, for example, 2 hours ago
                // goes straight to MainActivity; 0 means no time was stored.
                if (timestampCloudData != 0 && System.currentTimeMillis() - timestampCloudData <= 86400000) {
                    ActivityLauncher.launch(SplashActivity.this, MainActivity.class);
                } else {
                    // With no recent cloud data, a VIP user goes to MainActivity, while for anyone
                    // else this code only records a "first_in" event with AdCloseTracker and
                    // starts no activity itself.
                    if (!ActivityStateUtil.isVip(hostContext)) {
                        AdCloseTracker.track(hostContext, "first_in");

                    } else {
                        ActivityLauncher.launch(SplashActivity.this, MainActivity.class);
                    }
                }
                // Runs after every branch, so the fade transition is set and the splash always
                // closes once the delay ends.
                SplashActivity.this.overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
                SplashActivity.this.finish();


            }
        }, delayMs);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before initAllAds is called, so a second onResume in the same process
        // does not start ad setup again.
        if (!AdsInitUtil.is_ads_init) {
            AdsInitUtil.is_ads_init = true;
            AdsInitUtil.initAllAds(hostContext);
        }
    }

    /**
     * Returns false, letting the normal splash flow go on, when there are no extras or the extras
     * lack "google.sent_time", the key Firebase Cloud Messaging adds to notification launch
     * extras. Otherwise it always finishes and returns true, even when no screen is started or an
     * exception, such as a null customType or an unknown class name, is caught below.
     */
    private Boolean handlePushIntent() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (!bundle.containsKey("google.sent_time")) {
                return false;
            }
            Intent materialIntent = new Intent(hostContext, MaterialCategoryActivity.class);
            Bundle materialBundle = new Bundle();
            try {
                if (bundle.containsKey("customType")) {
                    if (bundle.getString("customType").equalsIgnoreCase("activity")) {
                        String activity = bundle.getString("activity");
                        Intent activityIntent;
                        // A full name is taken only within the app's own code; any other name is
                        // taken as a short name in this activity package.
                        if (activity.startsWith("com.obsavel.")) {
                            // Class.forName throws ClassNotFoundException for an unknown name; the
                            // outer catch takes it, so nothing is started but the activity still
                            // finishes.
                            activityIntent = new Intent(hostContext, Class.forName(activity));


                        } else {
                            activityIntent = new Intent(hostContext, Class.forName("com.obsavel.videoeditor.activity." +
                                    activity));
                        }
                        // uCustomType tells the target which push kind opened it: 3 for a named
                        // activity, 1 for material, 0 for the main screen.
                        activityIntent.putExtra("uCustomType", 3);
                        activityIntent.putExtra("pushType", "firebase");
                        if (bundle != null && bundle.get("url") != null) {
                            String currLanguage = DeviceUtil.getLanguage();
                            String currCountry = DeviceUtil.getCountry();
                            String url = bundle.getString("url");
                            // The most specific URL wins: for example, with language "de" and only
                            // "url" and "url_en" present, neither "url_de" nor the country key is
                            // found and the "url_en" value is used.
                            if (bundle.getString("url_" + currLanguage) != null) {
                                url = bundle.getString("url_" + currLanguage);
                            } else if (bundle.getString("url_" + currCountry) != null) {
                                url = bundle.getString("url_" + currCountry);
                            } else if (bundle.getString("url_" + "en") != null) {
                                url = bundle.getString("url_" + "en");
                            }
                            activityIntent.putExtra("url", url);
                        }
                        // This screen is opened in editor-input mode with image and video loading,
                        // and these extras fill in what that needs.
                        if (activity.equals("EditorChooseActivityTab")) {
                            activityIntent.putExtra("type", "input");
                            activityIntent.putExtra("bottom_show", "true");
                            activityIntent.putExtra("editortype", "editor_video");
                            activityIntent.putExtra("load_type", "image/video");
                        }
                        // NEW_TASK is added to every intent this method starts; the splash
                        // finishes right after, so the target does not sit on top of it.
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(activityIntent);
                    } else if (bundle.getString("customType").equalsIgnoreCase("material") && bundle.containsKey(
                            "materialType")) {
                        materialIntent.putExtras(materialBundle);
                        materialIntent.putExtra("uCustomType", 1);
                        materialIntent.putExtra("pushType", "firebase");
                        materialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(materialIntent);
                    }
                } else if (bundle.containsKey("url")) {
                    String url = bundle.getString("url");
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(viewIntent);
                } else {
                    Intent mainIntent = new Intent(hostContext, MainActivity.class);
                    if (bundle != null && bundle.containsKey("mainType") && bundle.getString("mainType") != null) {
                        try {
                            // Case-insensitive mapping: "discover" gives REQUEST_CODE 1,
                            // "liteUpgrade" 2, "premium" 3 and any other value 0; with no mainType
                            // at all the extra is not added.
                            if (bundle.getString("mainType").equalsIgnoreCase("discover")) {
                                mainIntent.putExtra("REQUEST_CODE", 1);

                            } else if (bundle.getString("mainType").equalsIgnoreCase("premium")) {
                                mainIntent.putExtra("REQUEST_CODE", 3);

                            } else if (bundle.getString("mainType").equalsIgnoreCase("liteUpgrade")) {
                                mainIntent.putExtra("REQUEST_CODE", 2);
                            } else {
                                mainIntent.putExtra("REQUEST_CODE", 0);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    mainIntent.putExtra("uCustomType", 0);
                    mainIntent.putExtra("pushType", "firebase");
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mainIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            return true;
        }
        return false;
    }

    /**
     * Handles the storage request made with codeOne. grantResults[0] is the write permission
     * because it is listed first in each request; an empty array, as when the request is
     * interrupted, is treated as a refusal.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //Check if authorization is granted after returning the authorization dialog
        AppLog.info(null, "onRequestPermissionsResult requestCode:" + requestCode + " permissions:" + AppLog
                .joinValues(permissions) + " grantResults:" + AppLog.joinValues(grantResults));
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (handlePushIntent()) return;
                    if (pickAction && !splashPending) {
                        finish();
                    } else {
                        // The user already waited on the permission dialog, so only a 100 ms delay
                        // is used.
                        scheduleLaunch(100);
                    }
                } else {
                    boolean hasCheck = ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // not to be asked again, so that branch sends the user to the settings page,
                    // where the permission can still be granted.
                    if (hasCheck) {
                        new AlertDialog.Builder(this).setMessage(R.string.refuse_allow_storage_permission)
                                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE};
                                        ActivityCompat.requestPermissions(SplashActivity.this, permissions, codeOne);
                                    }
                                }).setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();
                    } else {
                        new AlertDialog.Builder(this).setMessage(R.string.refuse_allow_storage_permission)
                                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        // The result comes back to onActivityResult with
                                        // codeThree, where the permission is checked again.
                                        startActivityForResult(intent, codeThree);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Refusing closes the splash without starting any screen.
                                finish();
                            }
                        }).show();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Runs on return from the app details settings page. The permission is read again because the
     * settings screen returns no result of its own; if it is still missing, the same settings
     * dialog is shown, which can repeat until the user grants it or refuses.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == codeThree) {
            boolean ifContain = PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (ifContain) {
                // Same order as in onCreate: push routing first, then the pick check, then a short
                // launch delay.
                if (handlePushIntent()) return;
                if (pickAction && !splashPending) {
                    finish();
                } else {
                    scheduleLaunch(100);
                }
            } else {
                if (restoredState) {
                    // Recreated from saved state: skip the dialog this once
                    restoredState = false;
                    return;
                }
                new AlertDialog.Builder(this).setMessage(R.string.refuse_allow_storage_permission).setPositiveButton(R.string.allow, new
                        DialogInterface
                        .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, codeThree);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
            }
        }
    }
}
