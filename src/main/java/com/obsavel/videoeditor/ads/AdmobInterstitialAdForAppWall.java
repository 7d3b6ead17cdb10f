/*
 * Loads and shows an AdMob interstitial for the app wall, kept in a process-wide singleton.
 * initInterstitialAd creates and loads the ad once; the listener sets isLoaded on success. On
 * close or on a failed load, the listener drops the ad and asks AppWallInterstitialAdHandle to
 * load again, so a fresh one is prepared. showInterstitialAd puts a loading dialog on the current
 * activity and shows the ad one second later through the handler, while showAd shows it at once.
 */
package com.obsavel.videoeditor.ads;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.activity.BaseActivity;
import com.obsavel.videoeditor.activity.MediaEnvironmentUtils;
import com.obsavel.videoeditor.ads.handle.AppWallInterstitialAdHandle;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.ToastUtil;

/**
 * 
 * 功能描述: 应用墙广告闪屏
 * 广告渠道：admob
 */
public class AdmobInterstitialAdForAppWall {
    private static final String TAG = "appwall";
    private static AdmobInterstitialAdForAppWall instance;
    private Context mContext;
    private String PLACEMENT_ID_NORMAL = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Set when a load succeeds, and cleared on failure or after a show; interstitialAd may still
     * be held while this is false.
     */
    private boolean isLoaded = false;
    private InterstitialAd interstitialAd;
    public static AdmobInterstitialAdForAppWall getInstance() {
        if (instance==null) {
            instance=new AdmobInterstitialAdForAppWall();
		}
        return instance;
    }
    public String mPalcementId = "";

    /**
     * Loading dialog opened by showInterstitialAd and dismissed by the handler.
     */
    private ProgressDialog pd;

    public AdView adView;
    /**
     * Loads one interstitial; no second load starts while one is held, until onAdClosed or a
     * failed load clears it.
     */
    public void initInterstitialAd(Context context,String placement_id){
        mContext = context;
        if (interstitialAd != null) {
			return;
		}
        // The placement ID is resolved once and reused, so a reload after close or failure uses
        // the same ID.
        mPalcementId = mPalcementId.equals("") ? getAdId(placement_id, PLACEMENT_ID_NORMAL) : mPalcementId;
        interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setAdUnitId(mPalcementId);
        interstitialAd.setAdListener(new AdListener() {
    
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Dropping the shown ad lets the handle's initAd pass the null guard above and
                // load a new one.
                interstitialAd = null;
                //重新加载应用墙广告
                AppWallInterstitialAdHandle.getInstance().initAd();
            }
    
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                setIsLoaded(false);
                AppLog.debug(TAG, "=======onAdFailedToLoad=======");
                // Clearing the failed ad lets a retry through the handle build a new one.
                interstitialAd = null;
                AppWallInterstitialAdHandle.getInstance().initAd();
            }
    
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
    
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
    
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AppLog.debug(TAG, "=======onAdLoaded=======");
                setIsLoaded(true);
            }
          });
    	AdRequest build = new AdRequest.Builder().build();
    	interstitialAd.loadAd(build);
    }
        
    public AdView getNextBannerAd() {
        return adView;
    }
    
    /**
     * Requires BaseActivity.currentActivity to be set; the ad itself is shown by the handler after
     * a one-second delay.
     */
    public void showInterstitialAd() {
    	pd = ProgressDialog.show(BaseActivity.currentActivity, "",
        		BaseActivity.currentActivity.getString(R.string.loading));
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first creates this instance;
     * creating it on a thread without a Looper throws.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (pd!=null) {
				pd.dismiss();
			}
            // If the ad was dropped during the delay, for example by a failed load, only the
            // dialog is dismissed.
            if (interstitialAd != null) {
            	interstitialAd.show();
                // isLoaded is cleared after the show, but the ad stays held until onAdClosed, so
                // initInterstitialAd keeps returning early until then.
                setIsLoaded(false);                   	
            }               
        };
    };

    /**
     * Shows the ad at once without a dialog; the toast with the placement ID appears only in
     * debuggable builds.
     */
    public void showAd() {
		if (interstitialAd != null) {
			interstitialAd.show();
			setIsLoaded(false);
			if (MediaEnvironmentUtils.isDebuggable(mContext)) {
				ToastUtil.show("Admob插屏广告显示成功--AdId=" + mPalcementId, Toast.LENGTH_LONG);
			}
		}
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
