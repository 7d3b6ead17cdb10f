/*
 * Keeps one AdMob interstitial for the app wall behind a singleton that getInstance creates on
 * first use. initInterstitialAd stores the context, builds the ad with its listener and starts an
 * asynchronous load. The listener keeps isLoaded in step with load results. On close or on a
 * failed load, it clears interstitialAd and calls AppWallInterstitialAdHandle's initAd to begin
 * again. Callers show the ad either at once through showAd, or through showInterstitialAd, which
 * waits one second behind a loading dialog before handler shows it.
 */
package com.obsavel.videoeditor.ads;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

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
 * Holds one AdMob interstitial for the app wall; a new ad object is only built after the previous
 * one has been closed or has failed to load.
 */
public class AdmobInterstitialAdForAppWallDef {

	/**
	 * The single shared instance, created by the first getInstance call and returned by every
	 * later one.
	 */
	private static AdmobInterstitialAdForAppWallDef mFaceBookNativeAd;
	private InterstitialAd interstitialAd;
	private Context mContext;
	private static final String TAG = "appwall";
	/**
	 * Fallback ad unit id, used only when mPalcementId is still empty and the adId passed in is
	 * null or empty.
	 */
	private String PLACEMENT_ID_NORMAL = "ca-app-pub-3940256099942544/1033173712";
	private boolean isLoaded = false;
	/**
	 * Resolved once and then kept: if the first initInterstitialAd passes "" it stores the
	 * fallback id, and a later call passing another id still reuses that stored value.
	 */
	public String mPalcementId = "";

	public AdView adView;
	/**
	 * 得到插屏广告单例
	 * 
	 * @return 插屏广告单例
	 */
	public static AdmobInterstitialAdForAppWallDef getInstance() {

		if (mFaceBookNativeAd == null) {
			mFaceBookNativeAd = new AdmobInterstitialAdForAppWallDef();
		}
		return mFaceBookNativeAd;
	}

	/**
	 * 初始化插屏广告
	 * 
	 * @param context
	 * @param adId
	 */
	public void initInterstitialAd(Context context, String adId) {
		// The context is replaced before the guard, so even a call that reuses the current ad
		// changes the mContext that showAd reads.
		this.mContext = context;
		// While an ad object exists, repeat calls neither rebuild it nor request another load.
		if (interstitialAd != null) {
			return;
		}
		mPalcementId = mPalcementId.equals("") ? getAdId(adId, PLACEMENT_ID_NORMAL)
				: mPalcementId;
		interstitialAd = new InterstitialAd(mContext);
		interstitialAd.setAdUnitId(mPalcementId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				
				// Dropping the shown ad lets the next initInterstitialAd pass the null guard and
				// build a fresh one.
				interstitialAd = null;
				AppWallInterstitialAdHandle.getInstance().initAd();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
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

		// The result arrives later through onAdLoaded or onAdFailedToLoad.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	public AdView getNextBannerAd() {
		return adView;
	}

	
	private ProgressDialog pd;

	/**
	 * The ad is not shown here. Message 0 is queued with a 1000 ms delay, and handler shows the ad
	 * when it runs.
	 */
	public void showInterstitialAd() {
		pd = ProgressDialog.show(BaseActivity.currentActivity, "",
				BaseActivity.currentActivity.getString(R.string.loading));
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this instance. The
	 * dialog is closed before the ad is shown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (pd != null) {
				pd.dismiss();
			}
			if (interstitialAd != null) {
				interstitialAd.show();
				// Cleared after showing, so isLoaded stops reporting this ad as ready.
				setIsLoaded(false);
			}
		};
	};

	/**
	 * Shows immediately with no dialog and does nothing when no ad object exists. The toast with
	 * the placement id appears only in debuggable builds.
	 */
	public void showAd() {
		if (interstitialAd != null) {
			interstitialAd.show();
			setIsLoaded(false);
			if(MediaEnvironmentUtils.isDebuggable(mContext)){
			ToastUtil.show("Admob插屏广告显示成功--AdId="+mPalcementId,1);
			}
		}
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	/**
	 * Returns defaultId for a null or empty id, otherwise id unchanged.
	 */
	private String getAdId(String id, String defaultId) {
		if (id == null || "".equals(id)) {
			return defaultId;
		}
		return id;
	}

}
