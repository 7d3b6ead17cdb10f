/*
 * Loads one AdMob app-install native ad for the material list and keeps it in a singleton. Once an
 * ad has been stored, onLoadAd returns at once, because the stored ad is never cleared in this
 * class. On failure it clears isLoaded and calls MaterialListAdHandle.onLoadAdHandle. A counter of
 * all load callbacks limits debug toasts to the second and later results. Callers read the state
 * through isLoaded and getNativeAppInstallAd.
 */
package com.obsavel.videoeditor.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.MediaEnvironmentUtils;
import com.obsavel.videoeditor.ads.handle.MaterialListAdHandle;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.ToastUtil;

public class AdMobMaterialListAd {
    private static final String TAG = "materialList";
    private Context mContext;
    private NativeAppInstallAd mNativeAppInstallAd;
    private static AdMobMaterialListAd mFaceBookNativeAd;
    private String PLACEMENT_ID_NORMAL = "ca-app-pub-3940256099942544/1033173712";
    private boolean isLoaded = false;
    public String mPalcementId = "";
    public AdView adView;

    /**
     * Returns the shared instance held in mFaceBookNativeAd, creating it on the first call.
     */
    public static AdMobMaterialListAd getInstance() {
        if (mFaceBookNativeAd == null) {
            mFaceBookNativeAd = new AdMobMaterialListAd();
        }
        return mFaceBookNativeAd;
    }

    /**
     * 记录加载的次数，大于一次后，再提示
     */
    private int loadAdNumber = 0;

    /**
     * 加载native 广告请求
     *
     * @param mContext
     * @param palcement_id
     */
    public void onLoadAd(Context mContext, String palcement_id) {

        // This log line runs on every call, including calls that return early below.
        AppLog.debug(TAG, "==========palcement_id_version=");
        this.mContext = mContext;

        // A stored ad blocks any new request. Requests can still overlap if onLoadAd is called
        // again before the first result arrives.
        if (mNativeAppInstallAd != null) {
            return;
        }

        //广告id
        mPalcementId = mPalcementId.equals("") ? getAdId(palcement_id, PLACEMENT_ID_NORMAL) : mPalcementId;

        AdLoader.Builder builder = new AdLoader.Builder(this.mContext, mPalcementId);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // The check runs before the increment, so the very first result never toasts.
                if (loadAdNumber > 0) {
                    if (MediaEnvironmentUtils.isDebuggable(VideoEditorApplication.getInstance())) {
                        ToastUtil.show("admob导出中：成功");
                    }
                }
                loadAdNumber++;
                AppLog.debug(TAG, "=========onAppInstallAdLoaded========");
                setIsLoaded(true);
                mNativeAppInstallAd = ad;
            }
        }).withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (loadAdNumber > 0) {
                    if (MediaEnvironmentUtils.isDebuggable(VideoEditorApplication.getInstance())) {
                        ToastUtil.show("admob导出中：失败");
                    }
                }
                loadAdNumber++;
                AppLog.debug(TAG, "=========onAdFailedToLoad=======i=" + i);
                setIsLoaded(false);
                // After a failure, control moves to MaterialListAdHandle.onLoadAdHandle. The
                // counter has already been incremented at this point.
                MaterialListAdHandle.getInstance().onLoadAdHandle();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The flag is also set here, so isLoaded can turn true from this callback as well
                // as from onAppInstallAdLoaded.
                setIsLoaded(true);
                AppLog.debug(TAG, "=========onAdLoaded========");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AppLog.debug(TAG, "=========onAdOpened========");
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns the stored ad, or null until one has loaded.
     */
    public NativeAppInstallAd getNativeAppInstallAd() {
        return mNativeAppInstallAd;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * Returns def when other is null or "", otherwise other as given.
     */
    private String getAdId(String other, String def) {
        if (other == null || other.equals("")) {
            other = def;
        }
        return other;
    }
}
