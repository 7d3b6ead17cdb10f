/*
 * Builds a native ad view for a full-screen home poster and, on a repeating timer, hands it to the
 * host through FullScreenInterface.onScrollAdView. onDetectAdSuccess picks the source. It picks
 * nothing when ActivityStateUtil says full-screen ads should not show. Otherwise it picks the
 * primary AdMobForHomePoster singleton if that is loaded, and the AdMobForHomePosterDef singleton
 * after it. onShowAdView inflates one layout holding both a unified and a content ad container,
 * fills whichever ad the chosen singleton holds, and passes the root view on. onStartThread
 * re-runs onShowAdView every 12 seconds on the supplied Handler while the isCloseThread flag stays
 * true.
 */
package com.obsavel.videoeditor.ads.adinterface;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.common.ActivityStateUtil;
import com.obsavel.videoeditor.ads.AdMobForHomePoster;
import com.obsavel.videoeditor.ads.AdMobForHomePosterDef;
import com.obsavel.videoeditor.ads.AdUtil;
import com.obsavel.videoeditor.ads.handle.HomePosterAdHandle;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.util.ImageLoaderUtils;

import java.util.List;

public class FullScreenPresenter {
    private static final String TAG = "HomePoster";
    /**
     * Delay in milliseconds between refreshes scheduled by onStartThread, so a new ad view is
     * built every 12 seconds.
     */
    private static final int UP_TIME = 12000;
    private Context mContext;
    private DisplayImageOptions mOptions;
    /**
     * Gate for the refresh loop: onStartThread schedules work only while this is true. The
     * constructor sets it to true, and setCloseThread(false) stops the loop the next time it
     * fires.
     */
    private boolean isCloseThread = false;
    /**
     * The refresh Runnable runs on the thread that owns this Handler, and it inflates views there.
     */
    private Handler mHandler;
    private DisplayImageOptions mImageOptions;
    /**
     * Used only for the screen width given to the content ad's main image.
     */
    private DisplayMetrics mDisplayMetrics;
    private FullScreenInterface mFullScreenInterface;
    /**
     * Set by each onStartThread call: true when it scheduled a refresh, false when the gate was
     * closed and nothing was posted.
     */
    public boolean isStartThread = false;
    public FullScreenPresenter(Context context,Handler handler,FullScreenInterface fullScreenInterface){
        this.mContext = context;
        this.mHandler = handler;
        this.mFullScreenInterface = fullScreenInterface;
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).cacheOnDisk(true).build();
        mImageOptions = ImageLoaderUtils.buildDisplayOptions(R.drawable.exit_empty_photo, true, true, true);
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        // Opens the refresh gate so a first onStartThread call will schedule work.
        isCloseThread = true;
    }
    /**
     * Builds and delivers at most one ad view. A null or empty source does nothing; otherwise the
     * unified ad of the chosen singleton wins over its content ad, and when both are null the
     * layout is inflated but nothing reaches the callback.
     */
    public void onShowAdView() {
        String adType =  onDetectAdSuccess();
        if(!TextUtils.isEmpty(adType)){
            // Primary source: ads come from AdMobForHomePoster and are titled with the "admob"
            // tag.
            if (adType.equals("ADMOB")) {
                // One layout carries both container types; the branch below shows the one matching
                // the available ad and hides the other.
                View admobInstallAdView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_home_poster_admob_view, null);
                UnifiedNativeAdView admobAppRlAdContainer = (UnifiedNativeAdView) admobInstallAdView.findViewById(R.id.admob_rl_ad_container);
                NativeContentAdView admobcAppRlAdContainer = (NativeContentAdView) admobInstallAdView.findViewById(R.id.admob_c_rl_ad_container);
                UnifiedNativeAd admobMainAd = AdMobForHomePoster.getInstance().getNativeAppInstallAd();
                NativeContentAd admobCMainAd = AdMobForHomePoster.getInstance().getNativeContentAd();
                if (admobMainAd!=null){
                    admobcAppRlAdContainer.setVisibility(View.GONE);
                    admobAppRlAdContainer.setVisibility(View.VISIBLE);
                    // Each asset view is mapped on the container before setNativeAd binds the ad
                    // at the end of this branch.
                    admobAppRlAdContainer.setHeadlineView(admobInstallAdView.findViewById(R.id.tv_app_name));
                    admobAppRlAdContainer.setBodyView(admobInstallAdView.findViewById(R.id.tv_app_description));
                    admobAppRlAdContainer.setIconView(admobInstallAdView.findViewById(R.id.iv_app_icon));
                    admobAppRlAdContainer.setMediaView((MediaView) admobAppRlAdContainer.findViewById(R.id.iv_big_ad));
                    ((TextView)admobAppRlAdContainer.getHeadlineView()).setText(AdUtil.showAdNametitle(mContext,admobMainAd.getHeadline()+"", "admob", AdMobForHomePoster.getInstance().mPalcementId_show+""));
                    ((TextView)admobAppRlAdContainer.getBodyView()).setText(admobMainAd.getBody());
                    RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(
                            mDisplayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);

                    // Ads without an icon show the exit_empty_photo placeholder instead.
                    if(admobMainAd.getIcon()==null){
                        ((ImageView)admobAppRlAdContainer.getIconView()).setImageResource(R.drawable.exit_empty_photo);
                    }else {
                        ((ImageView)admobAppRlAdContainer.getIconView()).setImageDrawable(admobMainAd.getIcon().getDrawable());
                    }
                    admobAppRlAdContainer.setNativeAd(admobMainAd);
                    // The host receives the inflated root view, not the inner container.
                    mFullScreenInterface.onScrollAdView(admobInstallAdView);
                }else if (admobCMainAd!=null){
                    admobcAppRlAdContainer.setVisibility(View.VISIBLE);
                    admobAppRlAdContainer.setVisibility(View.GONE);
                    admobcAppRlAdContainer.setHeadlineView(admobInstallAdView.findViewById(R.id.tv_app_name_c));
                    admobcAppRlAdContainer.setBodyView(admobInstallAdView.findViewById(R.id.tv_app_description_c));
                    // Content ads use a logo and a large image view in place of an icon and a
                    // MediaView.
                    admobcAppRlAdContainer.setLogoView(admobInstallAdView.findViewById(R.id.iv_app_icon_c));
                    admobcAppRlAdContainer.setImageView(admobInstallAdView.findViewById(R.id.iv_big_ad_c));
                    ((TextView)admobcAppRlAdContainer.getHeadlineView()).setText(AdUtil.showAdNametitle(mContext,admobCMainAd.getHeadline()+"", "admob", AdMobForHomePoster.getInstance().mPalcementId_show+""));
                    ((TextView)admobcAppRlAdContainer.getBodyView()).setText(admobCMainAd.getBody());
                    // A missing logo falls back to the same placeholder used for icons.
                    NativeAd.Image adLogo = admobCMainAd.getLogo();
                    if(adLogo==null){
                        ((ImageView)admobcAppRlAdContainer.getLogoView()).setImageResource(R.drawable.exit_empty_photo);
                    }else {
                        ((ImageView)admobcAppRlAdContainer.getLogoView()).setImageDrawable(adLogo.getDrawable());
                    }
                    // The main image gets the full screen width, for example 1080 pixels on a
                    // 1080-wide display, and its parent's height.
                    RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(
                            mDisplayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);

                    List<NativeAd.Image> adImages = admobCMainAd.getImages();
                    ((ImageView)admobcAppRlAdContainer.getImageView()).setLayoutParams(pl);
                    // Only the first image of the list is shown; an empty list gets the
                    // placeholder.
                    if (adImages.size() > 0) {
                        ((ImageView)admobcAppRlAdContainer.getImageView()).setImageDrawable(
                                adImages.get(0).getDrawable());
                    } else {
                        ((ImageView)admobcAppRlAdContainer.getImageView()).setImageResource(R.drawable.exit_empty_photo);
                    }
                    admobcAppRlAdContainer.setNativeAd(admobCMainAd);
                    mFullScreenInterface.onScrollAdView(admobInstallAdView);
                }
            }else if (adType.equals("ADMOB_DEF")) {

                // Fallback source: same steps as the branch above, but reading
                // AdMobForHomePosterDef and titling with the "admobdef" tag.
                View admobInstallAdView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_home_poster_admob_view, null);
                UnifiedNativeAdView admobAppRlAdContainer = (UnifiedNativeAdView) admobInstallAdView.findViewById(R.id.admob_rl_ad_container);
                NativeContentAdView admobcAppRlAdContainer = (NativeContentAdView) admobInstallAdView.findViewById(R.id.admob_c_rl_ad_container);
                UnifiedNativeAd admobMainAd = AdMobForHomePosterDef.getInstance().getNativeAppInstallAd();
                NativeContentAd admobCMainAd = AdMobForHomePosterDef.getInstance().getNativeContentAd();
                if (admobMainAd!=null){
                    admobcAppRlAdContainer.setVisibility(View.GONE);
                    admobAppRlAdContainer.setVisibility(View.VISIBLE);
                    admobAppRlAdContainer.setHeadlineView(admobInstallAdView.findViewById(R.id.tv_app_name));
                    admobAppRlAdContainer.setBodyView(admobInstallAdView.findViewById(R.id.tv_app_description));
                    admobAppRlAdContainer.setIconView(admobInstallAdView.findViewById(R.id.iv_app_icon));
                    admobAppRlAdContainer.setMediaView((MediaView) admobAppRlAdContainer.findViewById(R.id.iv_big_ad));
                    ((TextView)admobAppRlAdContainer.getHeadlineView()).setText(AdUtil.showAdNametitle(mContext,admobMainAd.getHeadline()+"", "admobdef", AdMobForHomePosterDef.getInstance().mPalcementId_show+""));
                    ((TextView)admobAppRlAdContainer.getBodyView()).setText(admobMainAd.getBody());
                    RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(
                            mDisplayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);

                    if(admobMainAd.getIcon()==null){
                        ((ImageView)admobAppRlAdContainer.getIconView()).setImageResource(R.drawable.exit_empty_photo);
                    }else {
                        ((ImageView)admobAppRlAdContainer.getIconView()).setImageDrawable(admobMainAd.getIcon().getDrawable());
                    }
                    admobAppRlAdContainer.setNativeAd(admobMainAd);
                    mFullScreenInterface.onScrollAdView(admobInstallAdView);
                }else if (admobCMainAd!=null){
                    admobcAppRlAdContainer.setVisibility(View.VISIBLE);
                    admobAppRlAdContainer.setVisibility(View.GONE);
                    admobcAppRlAdContainer.setHeadlineView(admobInstallAdView.findViewById(R.id.tv_app_name_c));
                    admobcAppRlAdContainer.setBodyView(admobInstallAdView.findViewById(R.id.tv_app_description_c));
                    admobcAppRlAdContainer.setLogoView(admobInstallAdView.findViewById(R.id.iv_app_icon_c));
                    admobcAppRlAdContainer.setImageView(admobInstallAdView.findViewById(R.id.iv_big_ad_c));
                    ((TextView)admobcAppRlAdContainer.getHeadlineView()).setText(AdUtil.showAdNametitle(mContext,admobCMainAd.getHeadline()+"", "admobdef", AdMobForHomePosterDef.getInstance().mPalcementId_show+""));
                    ((TextView)admobcAppRlAdContainer.getBodyView()).setText(admobCMainAd.getBody());
                    NativeAd.Image adLogo = admobCMainAd.getLogo();
                    if(adLogo==null){
                        ((ImageView)admobcAppRlAdContainer.getLogoView()).setImageResource(R.drawable.exit_empty_photo);
                    }else {
                        ((ImageView)admobcAppRlAdContainer.getLogoView()).setImageDrawable(adLogo.getDrawable());
                    }
                    RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(
                            mDisplayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
                    List<NativeAd.Image> adImages = admobCMainAd.getImages();
                    ((ImageView)admobcAppRlAdContainer.getImageView()).setLayoutParams(pl);
                    if (adImages.size() > 0) {
                        ((ImageView)admobcAppRlAdContainer.getImageView()).setImageDrawable(
                                adImages.get(0).getDrawable());
                    } else {
                        ((ImageView)admobcAppRlAdContainer.getImageView()).setImageResource(R.drawable.exit_empty_photo);
                    }
                    admobcAppRlAdContainer.setNativeAd(admobCMainAd);
                    mFullScreenInterface.onScrollAdView(admobInstallAdView);
                }
            }
        }
    }
    /**
     * Self-rescheduling loop: each run shows an ad and then calls this method again, which posts
     * the next run only while the gate is open. Each call made while the gate is open starts its
     * own chain. Calling it twice gives two refreshes per 12-second period.
     */
    public void onStartThread() {
        // Closed gate: record that nothing is scheduled and stop; a pending run that reaches here
        // ends its chain.
        if(!isCloseThread()){
            isStartThread = false;
            return;
        }else {
            isStartThread = true;
        }
        // The first ad appears only after the first 12-second delay, not immediately.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                AppLog.info(TAG, "onStartThread");
                onShowAdView();
                onStartThread();
            }
        }, UP_TIME);
    }
    /**
     * Returns "ADMOB", "ADMOB_DEF" or null. Null means either full-screen ads are suppressed for
     * this context or neither singleton reports a loaded ad. The primary source wins when both are
     * loaded.
     */
    public String onDetectAdSuccess() {
        if(!ActivityStateUtil.shouldShowFullScreenAd(mContext)){
            return null;
        }
        String result=null;
        if(AdMobForHomePoster.getInstance().isLoaded()){
            result = "ADMOB";
        } else if (AdMobForHomePosterDef.getInstance().isLoaded()) {
            result = "ADMOB_DEF";
        }else {
            result = null;
        }
        return result;
    }
    /**
     * Resets the load counter held by HomePosterAdHandle to zero; the presenter itself never reads
     * it.
     */
    public void setLoadedDef(){
        HomePosterAdHandle.getInstance().mLoadNumber = 0;
    }

    /**
     * True means the refresh loop may keep running.
     */
    public boolean isCloseThread() {
        return isCloseThread;
    }

    /**
     * Passing false stops the loop at its next tick; passing true does not restart it, so
     * onStartThread must be called again.
     */
    public void setCloseThread(boolean closeThread) {
        isCloseThread = closeThread;
    }
}
