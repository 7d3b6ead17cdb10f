/*
 * Loads one AdMob native app-install ad for the material store list and keeps it in a process-wide
 * singleton. onLoadAd builds an AdLoader for the resolved placement ID. The loaded-ad callback
 * stores the ad and sets isLoaded. A failed load clears isLoaded and hands control back to
 * MaterialListAdHandle to try another source. Callers read the result through
 * getNativeAppInstallAd and isLoaded only after these asynchronous callbacks have run.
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

/**
 * 
 * 功能描述: 素材商店广告
 * 广告渠道：admob
 */
public class AdMobMaterialListAdDef {
    private static final String TAG = "materialList";
    /**
     * Single shared instance, created lazily on the first getInstance call.
     */
    private static AdMobMaterialListAdDef instance;
    public AdView adView;
	private NativeAppInstallAd mNativeAppInstallAd;
	
    private Context mContext;
    /**
     * Fallback placement ID, used only when mPalcementId is still empty and the caller passes null
     * or an empty ID.
     */
    private String PLACEMENT_ID_NORMAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private boolean isLoaded=false;
    /**
     * Once set, the placement ID is kept for every later load, so a different placement_id passed
     * later is ignored.
     */
    public String mPalcementId="";
    /**
     * Counts load callbacks, whether success or failure. The debug toasts appear only from the
     * second callback onward, so the first load stays silent.
     */
    private int loadAdNumber = 0;
    public static AdMobMaterialListAdDef getInstance() {
        if (instance==null) {
            instance=new AdMobMaterialListAdDef();
		}
        return instance;
    }
    public void onLoadAd(Context context, String placement_id){
        AppLog.debug(TAG, "==========palcement_id_version=");
        mContext=context;
        // Once an ad is held, further calls only refresh mContext. A failed load never sets
        // mNativeAppInstallAd, so it does not block a retry.
        if (mNativeAppInstallAd!=null) {
            return;
		}
		// With mPalcementId empty and placement_id null or "", PLACEMENT_ID_NORMAL is used; with a
		// non-empty placement_id, that ID is used instead.
		mPalcementId = mPalcementId.equals("") ? getAdId(placement_id, PLACEMENT_ID_NORMAL) : mPalcementId;
            	AdLoader adLoader = new AdLoader.Builder(mContext, mPalcementId).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    	if (loadAdNumber > 0) {
                    		if (MediaEnvironmentUtils.isDebuggable(VideoEditorApplication.getInstance())) {
                    	        ToastUtil.show("admob导出中：成功");                    			
    						}
						}
                    	loadAdNumber++;
                    	AppLog.debug(TAG, "=========onAppInstallAdLoaded========");
                        setIsLoaded(true);
                        // The loaded ad is held for reuse and nothing here clears it, so later
                        // onLoadAd calls return at the guard above.
                        mNativeAppInstallAd=appInstallAd;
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
                        AppLog.debug(TAG, "=========onAdFailedToLoad=======i="+i);
                        // The flag is cleared before switching sources, so isLoaded reads false
                        // while MaterialListAdHandle picks another channel.
                        setIsLoaded(false);
                        //切换广告源
                		MaterialListAdHandle.getInstance().onLoadAdHandle();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        setIsLoaded(true);
                        AppLog.debug(TAG, "=========onAdLoaded========");
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        AppLog.debug(TAG, "=========onAdOpened========");
                    }
                }).build();
                // The request is asynchronous; isLoaded and the ad stay unchanged until one of the
                // listeners above runs.
                adLoader.loadAd(new AdRequest.Builder().build());
            }

    public NativeAppInstallAd getNativeAppInstallAd() {
        return mNativeAppInstallAd;
    }
    public boolean isLoaded() {
        return isLoaded;
    }
    public void setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }
    
	private String getAdId(String placement_id, String defaultPalcementid) {
        return placement_id==null || placement_id.equals("") ? defaultPalcementid : placement_id;
    }
}
