/*
 * Holds one exit-screen AdMob interstitial in a singleton that getInstance creates lazily. The
 * first initInterstitialAd fixes the placement id, creates the ad, attaches a listener and
 * requests a load. On close, the listener broadcasts action_close_screen_ad, resets isLoaded and
 * reloads the same object. On failure, it clears the ad and calls ExitInterstitialAdHandle's
 * initAd. The ad can be shown directly with showAd, or after a one-second loading dialog with
 * showInterstitialAd and handler.
 */
package com.obsavel.videoeditor.ads;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.activity.BaseActivity;
import com.obsavel.videoeditor.activity.MediaEnvironmentUtils;
import com.obsavel.videoeditor.ads.handle.ExitInterstitialAdHandle;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.ToastUtil;

public class AdmobInterstitialAdForExitDef {

	/**
	 * The single shared instance, created by the first getInstance call.
	 */
	private static AdmobInterstitialAdForExitDef mFaceBookNativeAd;
	private InterstitialAd interstitialAd;
	private Context mContext;
	private static final String TAG = "ExitInterstitialAd";
	/**
	 * Fallback ad unit id, used only when no id is stored yet and adId is null or empty.
	 */
	private String PLACEMENT_ID_NORMAL = "ca-app-pub-3940256099942544/1033173712";
	private boolean isLoaded = false;
	/**
	 * Keeps the id chosen by the first build, so later adId arguments are ignored.
	 */
	public String mPalcementId = "";

	public AdView adView;
	/**
	 * 得到插屏广告单例
	 * 
	 * @return 插屏广告单例
	 */
	public static AdmobInterstitialAdForExitDef getInstance() {

		if (mFaceBookNativeAd == null) {
			mFaceBookNativeAd = new AdmobInterstitialAdForExitDef();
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
		// The context is assigned before the guard, so each call updates mContext, which the
		// broadcast and the debug check use.
		this.mContext = context;
		// The ad object is kept and reused; only a failed load clears interstitialAd.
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
				// Tells any receiver registered for action_close_screen_ad that the ad was
				// dismissed.
				mContext.sendBroadcast(new Intent("action_close_screen_ad"));
				// isLoaded stays false from here until onAdLoaded fires for the reload below.
				setIsLoaded(false);
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				setIsLoaded(false);
				AppLog.debug(TAG, "=======onAdFailedToLoad=======");
				// Clearing the failed ad lets a retry through the handle build a new one.
				interstitialAd = null;
				ExitInterstitialAdHandle.getInstance().initAd();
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

		// Asynchronous load; the outcome reaches onAdLoaded or onAdFailedToLoad.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	public AdView getNextBannerAd() {
		return adView;
	}

	
	private ProgressDialog pd;

	/**
	 * Shows the loading dialog on BaseActivity.currentActivity and defers the ad by queuing
	 * message 0 for 1000 ms.
	 */
	public void showInterstitialAd() {
		pd = ProgressDialog.show(BaseActivity.currentActivity, "",
				BaseActivity.currentActivity.getString(R.string.loading));
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * Bound to the creating thread's Looper. It dismisses the dialog, then shows the ad if one
	 * exists, without touching isLoaded.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (pd != null) {
				pd.dismiss();
			}
			if (interstitialAd != null) {
				interstitialAd.show();
			}
		};
	};

	/**
	 * Immediate show with no dialog; the ad must already have been built by initInterstitialAd.
	 * The debug toast shows only in debuggable builds.
	 */
	public void showAd() {
		interstitialAd.show();
			if(MediaEnvironmentUtils.isDebuggable(mContext)){
				ToastUtil.show("Admob插屏广告显示成功--AdId="+mPalcementId,1);
			}
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	/**
	 * Returns defaultId for a null or empty id, otherwise id.
	 */
	private String getAdId(String id, String defaultId) {
		if (id == null || "".equals(id)) {
			return defaultId;
		}
		return id;
	}
}
