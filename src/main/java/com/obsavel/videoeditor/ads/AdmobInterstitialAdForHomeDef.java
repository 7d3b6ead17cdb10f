/*
 * Manages one home-screen AdMob interstitial in a singleton that getInstance creates on first use.
 * initInterstitialAd stores the context, fixes the placement id once, builds the ad and starts a
 * load. The listener sets isLoaded, and on a failed load it clears the ad and calls
 * HomeInterstitialAdHandle's initAd. showAd(Context) shows a loading dialog and queues message 0.
 * One second later, handler hides the dialog, shows the ad and sets VideoEditorApplication.adFlag.
 * pd is the dialog state shared by these steps.
 */
package com.obsavel.videoeditor.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.MediaEnvironmentUtils;
import com.obsavel.videoeditor.ads.handle.HomeInterstitialAdHandle;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.ToastUtil;

public class AdmobInterstitialAdForHomeDef {

	/**
	 * The single shared instance, created by the first getInstance call.
	 */
	private static AdmobInterstitialAdForHomeDef mFaceBookNativeAd;
	private InterstitialAd interstitialAd;
	private Context mContext;
	private static final String TAG = "HomeInterstitialAd";
	/**
	 * Fallback ad unit id, chosen only when mPalcementId is empty and adId is null or empty.
	 */
	private String PLACEMENT_ID_NORMAL = "ca-app-pub-3940256099942544/1033173712";
	private boolean isLoaded = false;
	/**
	 * Keeps the first resolved id, so later adId arguments have no effect.
	 */
	public String mPalcementId = "";

	public AdView adView;
	/**
	 * 得到插屏广告单例
	 * 
	 * @return 插屏广告单例
	 */
	public static AdmobInterstitialAdForHomeDef getInstance() {

		if (mFaceBookNativeAd == null) {
			mFaceBookNativeAd = new AdmobInterstitialAdForHomeDef();
		}
		return mFaceBookNativeAd;
	}

	/**
	 * 初始化Admob Home插屏广告
	 * 
	 * @param context
	 * @param adId
	 */
	public void initInterstitialAd(Context context, String adId) {
		// Assigned even when the early return follows, so handler's debug check sees the latest
		// context.
		this.mContext = context;
		// An existing ad object is reused: no rebuild and no new request.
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
				// Only the base callback runs, so the closed ad stays in interstitialAd and later
				// init calls return at the guard.
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				setIsLoaded(false);
				AppLog.debug(TAG, "=======onAdFailedToLoad=======");
				// Clearing the failed ad lets a retry through the handle build a new one.
				interstitialAd = null;
				HomeInterstitialAdHandle.getInstance().initAd();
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

		AdRequest adRequest = new AdRequest.Builder().build();
		// The outcome arrives asynchronously at onAdLoaded or onAdFailedToLoad.
		interstitialAd.loadAd(adRequest);
	}

	public AdView getNextBannerAd() {
		return adView;
	}

	
	/**
	 * The loading dialog on screen, or null once hideProgress has run.
	 */
	private ProgressDialog pd;
	/**
	 * Dismisses pd only if it is showing and its host can still take it down. An Activity host
	 * must not be finishing, and from API 17 it must not be destroyed. A non-Activity host is
	 * dismissed directly. pd is nulled in all cases once it was non-null.
	 */
	private void hideProgress(){
		 if(pd!=null){
	            if(pd.isShowing()){
	                // The dialog context is unwrapped through ContextWrapper to reach the context
	                // given to ProgressDialog.show.
	                Context baseContext = ((ContextWrapper) pd.getContext()).getBaseContext();
	                if(baseContext instanceof Activity) {
	                    Activity activity = (Activity) baseContext;//Getting a reference to Activity
	                    if (!activity.isFinishing()) {
	                        // Activity.isDestroyed is available only from API 17, so earlier
	                        // versions check isFinishing alone.
	                        if (android.os.Build.VERSION.SDK_INT >= 17) {
	                            if (!activity.isDestroyed()) {
	                                pd.dismiss();
	                            }
	                        } else {
	                            pd.dismiss();
	                        }
	                    }
	                }else{
	                    pd.dismiss();
	                }
	            }
	            pd = null;
	        }
	}

	/**
	 * Skipped entirely without an ad object. It clears any earlier dialog and pending message 0
	 * before queuing a new one, so rapid repeat calls collapse into one show one second after the
	 * last call.
	 */
	public void showAd(Context context) {
		if (interstitialAd != null) {
			hideProgress();
			handler.removeMessages(0);
			pd = ProgressDialog.show(context, "", context.getString(R.string.loading));
			 handler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	/**
	 * Runs on the creating thread's Looper. It hides the dialog first, then shows the ad if one
	 * exists; returning false lets Handler's empty default handleMessage run too.
	 */
	private Handler handler = new Handler(new Handler.Callback(){
	        @Override
	        public boolean handleMessage(Message msg) {
	        	hideProgress();
	        	if (interstitialAd != null) {
					interstitialAd.show();
					// Sets the application-wide flag each time this path shows an interstitial.
					VideoEditorApplication.adFlag = true;
					if(MediaEnvironmentUtils.isDebuggable(mContext)){
						ToastUtil.show("Admob插屏广告显示成功--AdId="+mPalcementId,1);
					}
				}
	            return false;
	        }
	    });


	/**
	 * Follows load results only; neither showAd nor handler resets it.
	 */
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
