/*
 * Starts home-screen banner loading on successive channels, one per initAd call, through a single
 * instance and a shared cursor. The channel list is a reordered copy of what setAdChannel
 * received. When that list is absent or has fewer than two entries, AdConfig.HOME_AD_BANNER names
 * with empty ids are used. Only the ADMOB name leads to a load, via AdmobBannerCollage with the id
 * at the cursor. Every posted run advances the cursor, whatever the name.
 */
package com.obsavel.videoeditor.ads.handle;

import android.content.Context;
import android.os.Handler;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.ads.AdConfig;
import com.obsavel.videoeditor.ads.AdItem;
import com.obsavel.videoeditor.ads.AdmobBannerCollage;
import com.obsavel.videoeditor.tool.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 主頁廣告顯示請求管理類
 */
public class HomeBannerAdHandle {

    /**
     * Read by initAd and the id lookup; it grows by one per posted run and is only lowered through
     * setAdListIndex.
     */
    private int mAdListIndex = 0;
    private List<AdItem> mAdChannel;
    private static HomeBannerAdHandle mMaterialStoreAdHandle;

    private Context mContext;
    private static final String TAG = "homeBanner";

    public static HomeBannerAdHandle getInstance() {
        if (mMaterialStoreAdHandle == null) {
            mMaterialStoreAdHandle = new HomeBannerAdHandle();
        }

        return mMaterialStoreAdHandle;
    }

    private HomeBannerAdHandle() {
        mContext = VideoEditorApplication.getInstance();
    }

    /**
     * 获取广告渠道名称
     */
    private String getAdChannelName() {
        return getAdChannel().get(getAdListIndex()).getName();
    }

    /**
     * 获取广告渠道ID
     */
    private String getAdChannelId() {
        // A cursor at or beyond the size reads entry 0's id.
        return getAdChannel().get(getAdListIndex() >= getAdChannel().size() ? 0 : getAdListIndex()).getAd_id();
    }

    /**
     * 请求序号
     */
    public int getAdListIndex() {
        return mAdListIndex;
    }

    public void setAdListIndex(int mAdListIndex) {
        this.mAdListIndex = mAdListIndex;
    }

    /**
     * 广告渠道
     */
    public void setAdChannel(List<AdItem> data) {
        if (data != null) {
            mAdChannel = upData(data);
        }
    }

    /**
     * 广告渠道
     */
    public List<AdItem> getAdChannel() {
        // Padding happens on any call with a null, empty or single-entry list, including the id
        // lookup inside initAd's posted task.
        if (mAdChannel == null || mAdChannel.size() == 0 || mAdChannel.size() == 1) {
            //渠道为空时，填入默认值
            if (mAdChannel == null) {
                mAdChannel = new ArrayList<AdItem>();
            }
            int length = AdConfig.HOME_AD_BANNER.length;
            for (int i = 0; i < length; i++) {
                AdItem adItem = new AdItem();
                adItem.setName(AdConfig.HOME_AD_BANNER[i]);
                adItem.setAd_id("");
                mAdChannel.add(adItem);
            }
        }
        return mAdChannel;
    }

    public void initAd() {
        // Unlike the other lookups, this compares against mAdChannel directly, so a one-entry list
        // is not padded first. With cursor 1 and one entry, the call returns without starting
        // anything.
        if (mAdChannel != null && getAdListIndex() >= mAdChannel.size()) {
            return;
        }
        final String adName;
        if (mAdChannel == null) {//渠道未设置时使用默认值
            if (getAdListIndex() >= AdConfig.HOME_AD_BANNER.length) {
                return;
            } else {
                adName = AdConfig.HOME_AD_BANNER[getAdListIndex()];
            }
        } else {
            adName = getAdChannelName();

        }
        AppLog.debug(TAG, "banner 广告渠道：" + adName);
        Handler mainHandler = new Handler(mContext.getMainLooper());
        // The id is looked up when the task runs on the main looper, so it reflects the cursor and
        // list at that moment, not at the call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adName.equals("ADMOB")) {//Admob
                    AdmobBannerCollage.getInstance().initBannerAd(mContext,getAdChannelId());
                }

                setAdListIndex(getAdListIndex() + 1);
            }
        });
    }

    private List<AdItem> upData(List<AdItem> data) {
        // 第二项与第一项渠道相同时，将其移到列表末尾
        AdItem item = null;
        // Only positions 0 and 1 are examined. A match by name removes position 1 and appends the
        // entry at position 0, so the list length stays the same.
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
