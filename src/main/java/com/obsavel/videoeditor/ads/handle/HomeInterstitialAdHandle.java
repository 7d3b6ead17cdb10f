/*
 * Holds the home-screen interstitial waterfall: an ordered list of ad channel entries and a
 * cursor, shared through one lazily created instance. setAdChannel installs a reordered copy.
 * getAdChannel falls back to AdConfig.MAIN_SCREEN_ADS names with empty ids when the list is
 * missing, empty or has one entry. initAd picks the name at the cursor, makes sure the list
 * exists, and posts a main-looper task that starts the matching Admob or Facebook loader. The
 * Facebook loaders also get a placement id version from AdTrafficControl, and the task then moves
 * the cursor forward.
 */
package com.obsavel.videoeditor.ads.handle;

import android.content.Context;
import android.os.Handler;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.ads.AdConfig;
import com.obsavel.videoeditor.ads.AdItem;
import com.obsavel.videoeditor.ads.AdTrafficControl;
import com.obsavel.videoeditor.ads.AdmobInterstitialAdForHome;
import com.obsavel.videoeditor.ads.AdmobInterstitialAdForHomeDef;
import com.obsavel.videoeditor.ads.FaceBookInterstitialAdForHome;
import com.obsavel.videoeditor.ads.FaceBookInterstitialAdForHomeDef;

import java.util.ArrayList;
import java.util.List;

/**
 * 主頁插頁廣告顯示請求管理類
 */
public class HomeInterstitialAdHandle {

    /**
     * Position of the next channel; the bounds checks in initAd compare it with the list size or
     * the default array length.
     */
    private int mAdListIndex = 0;
    private List<AdItem> mAdChannel;
    private static HomeInterstitialAdHandle mMaterialStoreAdHandle;

    private Context mContext;
    private Handler mHandler;

    public static HomeInterstitialAdHandle getInstance() {
        if (mMaterialStoreAdHandle == null) {
            mMaterialStoreAdHandle = new HomeInterstitialAdHandle();
        }

        return mMaterialStoreAdHandle;
    }

    private HomeInterstitialAdHandle() {
        mContext = VideoEditorApplication.getInstance();
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    private String getAdChannelName() {
        // Assumes the cursor is in range; initAd checks this first.
        return getAdChannel().get(getAdListIndex()).getName();
    }

    private String getAdChannelId() {
        // E.g. with two entries and cursor 2, this returns entry 0's id instead of failing.
        return getAdChannel().get(getAdListIndex() >= getAdChannel().size() ? 0 : getAdListIndex()).getAd_id();
    }

    public int getAdListIndex() {
        return mAdListIndex;
    }

    public void setAdListIndex(int mAdListIndex) {
        this.mAdListIndex = mAdListIndex;
    }

    public void setAdChannel(List<AdItem> data) {
        if (data != null) {
            mAdChannel = upData(data);
        }
    }

    public List<AdItem> getAdChannel() {
        // The defaults are added to whatever the list holds, so [X] becomes [X, defaults...] and
        // an empty list becomes the defaults alone.
        if (mAdChannel == null || mAdChannel.size() == 0 || mAdChannel.size() == 1) {
            //渠道为空时，填入默认值
            if (mAdChannel == null) {
                mAdChannel = new ArrayList<AdItem>();
            }
            int length = AdConfig.MAIN_SCREEN_ADS.length;
            for (int i = 0; i < length; i++) {
                AdItem adItem = new AdItem();
                adItem.setName(AdConfig.MAIN_SCREEN_ADS[i]);
                adItem.setAd_id("");
                mAdChannel.add(adItem);
            }
        }
        return mAdChannel;
    }

    public void initAd() {
        // Returning here leaves the cursor unchanged, so later calls keep returning until
        // setAdListIndex lowers it.
        if (mAdChannel != null && getAdListIndex() >= getAdChannel().size()) {
            return;
        }
        final String adName;
        // When no list was set, the cursor indexes the default array directly to get the name.
        if (mAdChannel == null) {//渠道未设置时使用默认值
            if (getAdListIndex() >= AdConfig.MAIN_SCREEN_ADS.length) {
                return;
            } else {
                adName = AdConfig.MAIN_SCREEN_ADS[getAdListIndex()];
            }
        } else {
            adName = getAdChannelName();
        }

        //获取广告ID
        getAdChannelId();


        // The discarded getAdChannelId call just above creates and fills mAdChannel when it was
        // null, so the posted task reads from that list.
        Handler mainHandler = new Handler(mContext.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adName.equals("ADMOB")) {//Admob
                    AdmobInterstitialAdForHome.getInstance().initInterstitialAd(mContext, getAdChannelId());
                } else if (adName.equals("ADMOB_DEF")) {//Admob默认值
                    AdmobInterstitialAdForHomeDef.getInstance().initInterstitialAd(mContext, getAdChannelId());
                } else if (adName.equals("FACEBOOK")) {//FaceBook
                    FaceBookInterstitialAdForHome.getInstance().initInterstitialAd(mContext, AdTrafficControl.getInstace().getPlacementIdVersion(), getAdChannelId());
                } else if (adName.equals("FACEBOOK_DEF")) {//FaceBook默认值
                    FaceBookInterstitialAdForHomeDef.getInstance().initInterstitialAd(mContext, AdTrafficControl.getInstace().getPlacementIdVersion(), getAdChannelId());
                }
                // The cursor advances after the loader call, even when the name matched no branch.
                setAdListIndex(getAdListIndex() + 1);
            }
        });
    }

    private List<AdItem> upData(List<AdItem> data) {
        // 第二项与第一项渠道相同时，将其移到列表末尾
        AdItem item = null;
        // Entry 1 is compared with entry 0 only. When the names match, entry 1 is removed and
        // entry 0 is added at the end, e.g. [F#1, F#2] becomes [F#1, F#1]. The passed list is
        // altered too.
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                item = data.get(0);
            } else if (i == 1 && data.get(1).getName().equals(item.getName())) {
                data.remove(1);
                data.add(item);
            }
        }
        List<AdItem> adList = new ArrayList<AdItem>();
        adList.addAll(data);
        return adList;
    }
}
