/*
 * Rotates through the exit-screen interstitial channels, one per initAd call, using a single
 * shared instance reached through getInstance. A list passed to setAdChannel is reordered and
 * copied. When none was set, or it holds fewer than two entries, getAdChannel supplies
 * AdConfig.EXIT_SCREEN_ADS names with empty ids. Only the ADMOB and ADMOB_DEF names start a
 * loader; both receive the id read at the cursor on the main thread. The shared cursor
 * mAdListIndex decides which entry is used and is advanced after each posted run.
 */
package com.obsavel.videoeditor.ads.handle;

import android.content.Context;
import android.os.Handler;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.ads.AdConfig;
import com.obsavel.videoeditor.ads.AdItem;
import com.obsavel.videoeditor.ads.AdmobInterstitialAdForExit;
import com.obsavel.videoeditor.ads.AdmobInterstitialAdForExitDef;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出工程時視頻列表頁面廣告顯示請求管理類
 */
public class ExitInterstitialAdHandle {

    private int mAdListIndex = 0;
    private List<AdItem> mAdChannel;
    private static ExitInterstitialAdHandle mMaterialStoreAdHandle;

    private Context mContext;
    private Handler mHandler;

    public static ExitInterstitialAdHandle getInstance() {
        if (mMaterialStoreAdHandle == null) {
            mMaterialStoreAdHandle = new ExitInterstitialAdHandle();
        }

        return mMaterialStoreAdHandle;
    }

    /**
     * The context is the application-wide instance; it is later used for its main looper and
     * passed to the loaders.
     */
    private ExitInterstitialAdHandle() {
        mContext = VideoEditorApplication.getInstance();
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    private String getAdChannelName() {
        return getAdChannel().get(getAdListIndex()).getName();
    }

    private String getAdChannelId() {
        // The cursor is clamped to entry 0 when it is at or past the end, so the id lookup never
        // reads beyond the list.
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
        // Defaults are appended, not substituted: a set list of one entry keeps that entry first
        // and gains the defaults after it.
        if (mAdChannel == null || mAdChannel.size() == 0 || mAdChannel.size() == 1) {
            //渠道为空时，填入默认值
            if (mAdChannel == null) {
                mAdChannel = new ArrayList<AdItem>();
            }
            int length = AdConfig.EXIT_SCREEN_ADS.length;
            for (int i = 0; i < length; i++) {
                AdItem adItem = new AdItem();
                adItem.setName(AdConfig.EXIT_SCREEN_ADS[i]);
                adItem.setAd_id("");
                mAdChannel.add(adItem);
            }
        }
        return mAdChannel;
    }

    /**
     * Starts the channel at the current index on the main looper, then moves the index on; returns
     * early once the index has passed all channels.
     */
    public void initAd() {
        // With a set list, the bound is the list size, which may have been padded; with no list,
        // the default array's length is the bound instead.
        if (mAdChannel != null && getAdListIndex() >= getAdChannel().size()) {
            return;
        }
        final String adName;
        if (mAdChannel == null) {//渠道未设置时使用默认值
            if (getAdListIndex() >= AdConfig.EXIT_SCREEN_ADS.length) {
                return;
            } else {
                adName = AdConfig.EXIT_SCREEN_ADS[getAdListIndex()];
            }
        } else {
            adName = getAdChannelName();
        }
        // The loader call and the cursor increment both run later on the main looper, not on the
        // calling thread.
        Handler mainHandler = new Handler(mContext.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adName.equals("ADMOB")) {//Admob
                    // Reading the id inside the runnable fills mAdChannel when it was never set,
                    // so later calls take the getAdChannelName path.
                    AdmobInterstitialAdForExit.getInstance().initInterstitialAd(mContext, getAdChannelId());
                } else if (adName.equals("ADMOB_DEF")) {//Admob默认值
                    AdmobInterstitialAdForExitDef.getInstance().initInterstitialAd(mContext, getAdChannelId());
                }
                setAdListIndex(getAdListIndex() + 1);
            }
        });
    }

    private List<AdItem> upData(List<AdItem> data) {
        // 第二项与第一项渠道相同时，将其移到列表末尾
        AdItem item = null;
        // When entries 0 and 1 share a name, entry 1 is dropped and entry 0 is appended again. So
        // [A, A, B] becomes [A, B, A], with the first A's id twice. A list of zero or one entry is
        // only copied.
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
