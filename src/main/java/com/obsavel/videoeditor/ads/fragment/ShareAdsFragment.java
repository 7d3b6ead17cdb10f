/*
 * Shows one native ad inside rl_ad_container, taken from the first loaded source in a fixed order:
 * AdMobForShareInstallAd, then AdMobForShareInstallAdDef, then FaceBookAdShare. onCreateView
 * inflates the layout. onViewCreated then binds views, sizes the big image, registers an "ad_up"
 * broadcast receiver, wires the close button and calls showAds, in that order. The whole fragment
 * view is hidden when no source has an ad or when an "ad_up" broadcast arrives. onDestroy
 * unregisters the receiver, then clears the loaded flag of the first loaded source in the same
 * order and starts a new load for it.
 */
package com.obsavel.videoeditor.ads.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.common.AdCloseTracker;
import com.obsavel.videoeditor.activity.MediaEnvironmentUtils;
import com.obsavel.videoeditor.ads.AdMobForShareInstallAd;
import com.obsavel.videoeditor.ads.AdMobForShareInstallAdDef;
import com.obsavel.videoeditor.ads.AdTrafficControl;
import com.obsavel.videoeditor.ads.AdUtil;
import com.obsavel.videoeditor.ads.FaceBookAdShare;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareAdsFragment extends Fragment {
    /**
     * Container whose children are replaced by the inflated ad layout; the Facebook path also
     * hands it to the SDK as the interaction root.
     */
    private RelativeLayout mView;
    private static final String TAG = "ADSShare";
    private TextView       mTvAppDescription;
    private TextView       mTvAppName;
    private ImageView      mImageViewIcon;
    private Button         mActionButton;
    private ImageView      mImageViewAd;
    public static boolean isFromShoot = false;
    /**
     * Root view from onCreateView; hiding it removes the whole ad area.
     */
    private View     mCreateView;
    /**
     * Bound to the fragment layout's ad_choices view; the Facebook path fills a different
     * ad_choices view from its own inflated layout.
     */
    public LinearLayout   mAdChoices;
    /**
     * Shared size for the big ad image: full screen width and two fifths of that as height,
     * applied to the layout's ImageView and to the AdMob MediaViews.
     */
    private FrameLayout.LayoutParams      mPl;
    private DisplayImageOptions mOptions;

    public static ShareAdsFragment newInstance() {
        AppLog.info(TAG,"ShareAdsFragment.newInstance is Called~");
        ShareAdsFragment fragment = new ShareAdsFragment();
        // The arguments bundle is empty; the fragment reads no arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info(TAG,"ShareAdsFragment.onCreate is Called~");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(TAG,"ShareAdsFragment.onViewCreateView is Called~");
        mCreateView = inflater.inflate(R.layout.fragment_big_ads,
                container, false);
        return mCreateView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppLog.info(TAG,"ShareAdsFragment.onViewCreated is Called~");
        mView = (RelativeLayout) view.findViewById(R.id.rl_ad_container);
        // initView must run before showAds because the AdMob paths size their MediaView with mPl,
        // which initView creates; mView is set just above for the same reason.
        initView(view);
        initOnCloseAdListener();
        showAds(view);
    }

    private void initView(View view){
        int w = getResources().getDisplayMetrics().widthPixels;
        mImageViewIcon = (ImageView) view.findViewById(R.id.iv_app_icon);
        mImageViewAd = (ImageView) view.findViewById(R.id.iv_big_ad);
        mTvAppDescription = (TextView) view.findViewById(R.id.tv_app_description);
        mTvAppName = (TextView) view.findViewById(R.id.tv_app_name);
        mAdChoices = (LinearLayout) view.findViewById(R.id.ad_choices);
        // On a 1080-pixel-wide screen this gives 1080 by 432, since 1080 * 2 / 5 uses integer
        // division.
        mPl = new FrameLayout.LayoutParams(w,
                w * 2 / 5);
        mImageViewAd.setLayoutParams(mPl);
        mActionButton = (Button) view.findViewById(R.id.btn_install);
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(
                true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).cacheOnDisk(true).build();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ad_up");
        // Registered on the activity, so onDestroy must unregister it.
        getActivity().registerReceiver(mAdsInstallReceiver,intentFilter);
    }
    private void initOnCloseAdListener(){
        View imageView = mCreateView.findViewById(R.id.iv_ad_close);
        // The close button only reports the close under the "ads" label; it does not hide or
        // remove the ad here.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               AdCloseTracker.track(getContext(),"ads");
            }
        });
    }
    /**
     * Picks the first source whose isLoaded() is true. If that source then returns a null ad, the
     * view is hidden instead of trying the next source. A lower-priority ad is therefore never
     * shown while a higher one reports loaded.
     */
    private void showAds(View view){
        if(AdMobForShareInstallAd.getInstance().isLoaded()){
            UnifiedNativeAd ad = AdMobForShareInstallAd.getInstance().getNativeAppInstallAd();
            if(ad!=null){
                showAdMobInstallAd(ad);
            }else {
                mCreateView.setVisibility(View.GONE);
            }
        }else if(AdMobForShareInstallAdDef.getInstance().isLoaded()){
            UnifiedNativeAd ad = AdMobForShareInstallAdDef.getInstance().getNativeAppInstallAd();
            if(ad!=null){
                showAdMobInstallAdDef(ad);
            }else {
                mCreateView.setVisibility(View.GONE);
            }
        }else if(FaceBookAdShare.getInstace().isLoaded()){
            NativeAd nativeAd = FaceBookAdShare.getInstace().getNextNativeAd();
            AppLog.info(TAG,"ShareAdsFragment.showAds is called ~ nativeAd:" + nativeAd);
            if(nativeAd!=null){
                boolean isFromShoot = this.isFromShoot;
                // The Facebook placement id is read from the singleton and used only for the
                // title.
                showFaceBookAds(nativeAd,FaceBookAdShare.getInstace().mPalcementId);
            }else {
                mCreateView.setVisibility(View.GONE);
            }
        }else {
            mCreateView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the AdMob layout, maps each asset view on the UnifiedNativeAdView, fills text, icon
     * and media, binds the ad and swaps it into mView. With a null ad the layout is inflated but
     * nothing is attached.
     */
    private void showAdMobInstallAd(UnifiedNativeAd nativeAppInstallAd) {
        boolean isFromShoot = this.isFromShoot;
        View admobInstallAdView = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_admob_install_share, null);
        UnifiedNativeAdView admobAppRlAdContainer = (UnifiedNativeAdView) admobInstallAdView.findViewById(R.id.admob_rl_ad_container);
        Context context = admobAppRlAdContainer.getContext();
        if (nativeAppInstallAd!=null){
            admobAppRlAdContainer.setHeadlineView(admobAppRlAdContainer.findViewById(R.id.admob_tv_app_name));
            admobAppRlAdContainer.setBodyView(admobAppRlAdContainer.findViewById(R.id.admob_tv_app_description));
            admobAppRlAdContainer.setCallToActionView(admobAppRlAdContainer.findViewById(R.id.admob_btn_install));
            admobAppRlAdContainer.setIconView(admobAppRlAdContainer.findViewById(R.id.admob_iv_app_icon));
            ((TextView)admobAppRlAdContainer.getHeadlineView()).setText(AdUtil.showAdNametitle(getActivity(),nativeAppInstallAd.getHeadline()+"", "admob", AdMobForShareInstallAd.getInstance().mPalcementId+""));
            ((TextView)admobAppRlAdContainer.getBodyView()).setText(nativeAppInstallAd.getBody());
            ((Button)admobAppRlAdContainer.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
            // The MediaView takes mPl, so it matches the width-by-two-fifths size of the big
            // image.
            admobAppRlAdContainer.setMediaView((MediaView) admobAppRlAdContainer.findViewById(R.id.admob_iv_big_ad));
            admobAppRlAdContainer.getMediaView().setLayoutParams(mPl);
            // No icon means the placeholder drawable is shown.
            if(nativeAppInstallAd.getIcon()==null){
                ((ImageView)admobAppRlAdContainer.getIconView()).setImageResource(R.drawable.exit_empty_photo);
            }else {
                ((ImageView)admobAppRlAdContainer.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
            }
            // The ad is bound after every asset view is set, and only then is the old content of
            // mView replaced.
            admobAppRlAdContainer.setNativeAd(nativeAppInstallAd);
            mView.removeAllViews();
            mView.addView(admobInstallAdView);
        }
    }
    /**
     * Same steps as showAdMobInstallAd, except that the title's placement id comes from
     * AdMobForShareInstallAdDef; the source tag stays "admob".
     */
    private void showAdMobInstallAdDef(UnifiedNativeAd nativeAppInstallAd) {
        boolean isFromShoot = this.isFromShoot;
        View admobInstallAdView = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_admob_install_share, null);
        UnifiedNativeAdView admobAppRlAdContainer = (UnifiedNativeAdView) admobInstallAdView.findViewById(R.id.admob_rl_ad_container);
        Context context = admobAppRlAdContainer.getContext();
        if (nativeAppInstallAd!=null){
            admobAppRlAdContainer.setHeadlineView(admobAppRlAdContainer.findViewById(R.id.admob_tv_app_name));
            admobAppRlAdContainer.setBodyView(admobAppRlAdContainer.findViewById(R.id.admob_tv_app_description));
            admobAppRlAdContainer.setCallToActionView(admobAppRlAdContainer.findViewById(R.id.admob_btn_install));
            admobAppRlAdContainer.setIconView(admobAppRlAdContainer.findViewById(R.id.admob_iv_app_icon));
            ((TextView)admobAppRlAdContainer.getHeadlineView()).setText(AdUtil.showAdNametitle(getActivity(),nativeAppInstallAd.getHeadline()+"", "admob", AdMobForShareInstallAdDef.getInstance().mPalcementId+""));
            ((TextView)admobAppRlAdContainer.getBodyView()).setText(nativeAppInstallAd.getBody());
            ((Button)admobAppRlAdContainer.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
            admobAppRlAdContainer.setMediaView((MediaView) admobAppRlAdContainer.findViewById(R.id.admob_iv_big_ad));
            admobAppRlAdContainer.getMediaView().setLayoutParams(mPl);
            if(nativeAppInstallAd.getIcon()==null){
                ((ImageView)admobAppRlAdContainer.getIconView()).setImageResource(R.drawable.exit_empty_photo);
            }else {
                ((ImageView)admobAppRlAdContainer.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
            }
            admobAppRlAdContainer.setNativeAd(nativeAppInstallAd);
            mView.removeAllViews();
            mView.addView(admobInstallAdView);
        }
    }
    /**
     * Attaches the Facebook layout first and fills it afterwards, so the views found below are
     * already children of mView when the ad is registered.
     */
    private void showFaceBookAds(NativeAd nativeAd,String placementId){

        View adsFacebook = LayoutInflater.from(getActivity()).inflate(R.layout.item_facebook_share, null);
        mView.removeAllViews();
        mView.addView(adsFacebook);
        // Only this path gives the container a background; the AdMob paths leave it unchanged.
        mView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_ad_facebook_share_result));
        Context context = mView.getContext();
        ImageView mAdIcon = (ImageView)adsFacebook.findViewById(R.id.iv_app_icon);
        TextView mAdTitle = (TextView) adsFacebook.findViewById(R.id.tv_app_name);
        com.facebook.ads.MediaView mAdMedia = (com.facebook.ads.MediaView) adsFacebook.findViewById(R.id.iv_big_ad);
        TextView mAdBody = (TextView) adsFacebook.findViewById(R.id.tv_app_description);
        Button mAdCallToAction  = (Button) adsFacebook.findViewById(R.id.btn_install);
        // Set the Text.
        mAdTitle.setText(AdUtil.showAdNametitle(getActivity(),nativeAd.getAdvertiserName(), "facebook",placementId));
        mAdBody.setText(nativeAd.getAdBodyText());
        LinearLayout ad_choices = (LinearLayout) adsFacebook.findViewById(R.id.ad_choices);
        // The AdChoices view goes into the ad_choices container of this inflated layout.
        ad_choices.addView(new AdChoicesView(getActivity(), nativeAd, true));

        // Only the AdChoices container and the call-to-action button are made clickable; title,
        // body and icon are left out of the list.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(ad_choices);
        clickableViews.add(mAdCallToAction);

        // mView is the ad container passed to the SDK, with the media and icon views given
        // separately.
        nativeAd.registerViewForInteraction(mView, mAdMedia, mAdIcon, clickableViews);

    }
    /**
     * Hides the whole fragment view when an "ad_up" broadcast arrives; other actions are ignored.
     */
    private BroadcastReceiver mAdsInstallReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.debug("test","Shareactity has reached ");
            if (intent.getAction().equals("ad_up")) {
                mCreateView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered, so the exception is
        // caught and printed instead of ending onDestroy early.
        try {
            getActivity().unregisterReceiver(mAdsInstallReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only the loaded source, checked in the same order as showAds, is reset and asked to load
        // a new ad, so a later screen can show a fresh one. Debuggable builds also show a toast
        // naming that source.
        if(AdMobForShareInstallAd.getInstance().isLoaded()) {
            if (MediaEnvironmentUtils.isDebuggable(VideoEditorApplication.getInstance())) {
                ToastUtil.show("导出结果页广告：am");
            }
            AdMobForShareInstallAd.getInstance().setIsLoaded(false);
            AdMobForShareInstallAd.getInstance().onLoadAd(VideoEditorApplication.getInstance(),"");
        }else if(AdMobForShareInstallAdDef.getInstance().isLoaded()){
            if (MediaEnvironmentUtils.isDebuggable(VideoEditorApplication.getInstance())) {
                ToastUtil.show("导出结果页广告：amDef");
            }
            AdMobForShareInstallAdDef.getInstance().setIsLoaded(false);
            AdMobForShareInstallAdDef.getInstance().onLoadAd(VideoEditorApplication.getInstance(),"");
        }else if(FaceBookAdShare.getInstace().isLoaded()){
            if (MediaEnvironmentUtils.isDebuggable(VideoEditorApplication.getInstance())) {
                ToastUtil.show("导出结果页广告：fb");
            }
            FaceBookAdShare.getInstace().setIsLoaded(false);
            // The Facebook reload needs the activity and takes its placement id from
            // AdTrafficControl.
            FaceBookAdShare.getInstace().initNativeAd(getActivity(), AdTrafficControl.getInstace().getPlacementIdVersion(),"");
        }
    }
}
