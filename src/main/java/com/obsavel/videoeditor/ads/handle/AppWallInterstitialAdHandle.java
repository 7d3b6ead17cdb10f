/*
 * Keeps one process-wide ordered list of app-wall interstitial channels and a cursor into it, so
 * each initAd call starts the loader for the next channel in turn. setAdChannel stores a reordered
 * copy of the configured list, and getAdChannel pads a missing, empty or one-item list with the
 * AdConfig.APPWALL_SCREEN_ADS names, each with an empty id. initAd reads the name at the cursor
 * and posts work to the main looper. That work calls the matching Admob or Facebook loader with
 * the id at the cursor, and only then advances the cursor. The cursor is only moved back through
 * setAdListIndex.
 */
package com.obsavel.videoeditor.ads.handle;

import android.content.Context;
import android.os.Handler;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.ads.AdConfig;
import com.obsavel.videoeditor.ads.AdItem;
import com.obsavel.videoeditor.ads.AdmobInterstitialAdForAppWall;
import com.obsavel.videoeditor.ads.AdmobInterstitialAdForAppWallDef;
import com.obsavel.videoeditor.ads.FaceBookInterstitialAdForAppWall;
import com.obsavel.videoeditor.ads.FaceBookInterstitialAdForAppWallDef;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用墙插屏广告请求管理类
 */
public class AppWallInterstitialAdHandle {

    /**
     * Position of the next channel to start. It is advanced once per posted run, so it can pass
     * the list size, and that is what stops initAd.
     */
    private int mAdListIndex = 0;
    private List<AdItem> mAdChannel;
    private static AppWallInterstitialAdHandle mMaterialStoreAdHandle;

    private Context mContext;
    private Handler mHandler;

    public static AppWallInterstitialAdHandle getInstance() {
        if (mMaterialStoreAdHandle == null) {
            mMaterialStoreAdHandle = new AppWallInterstitialAdHandle();
        }

        return mMaterialStoreAdHandle;
    }

    private AppWallInterstitialAdHandle() {
        mContext = VideoEditorApplication.getInstance();
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    private String getAdChannelName() {
        // There is no bounds clamp here, unlike getAdChannelId; initAd calls this only after
        // checking that the cursor is below the list size.
        return getAdChannel().get(getAdListIndex()).getName();
    }

    private String getAdChannelId() {
        // A cursor out of range falls back to the first entry, e.g. with size 3 and cursor 3 this
        // returns item 0's id.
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
        // Calling this changes the stored list: a one-item list [X] becomes X followed by every
        // default name, and a null list is created and filled. A plain read can therefore change
        // the size that initAd compares against.
        if (mAdChannel == null || mAdChannel.size() == 0 || mAdChannel.size() == 1) {
            //渠道为空时，填入默认值
            if (mAdChannel == null) {
                mAdChannel = new ArrayList<AdItem>();
            }
            int length = AdConfig.APPWALL_SCREEN_ADS.length;
            for (int i = 0; i < length; i++) {
                AdItem adItem = new AdItem();
                adItem.setName(AdConfig.APPWALL_SCREEN_ADS[i]);
                adItem.setAd_id("");
                mAdChannel.add(adItem);
            }
        }
        return mAdChannel;
    }

    public void initAd() {
        // The size check goes through getAdChannel, so a one-item list is padded before it is
        // compared.
        if (mAdChannel != null && getAdListIndex() >= getAdChannel().size()) {
            return;
        }
        final String adName;
        if (mAdChannel == null) {//渠道未设置时使用默认值
            if (getAdListIndex() >= AdConfig.APPWALL_SCREEN_ADS.length) {
                return;
            } else {
                adName = AdConfig.APPWALL_SCREEN_ADS[getAdListIndex()];
            }
        } else {
            adName = getAdChannelName();
        }
        Handler mainHandler = new Handler(mContext.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // getAdChannelId is read here on the main thread, after the cursor was checked but
                // before it is advanced. When no list was set, this call also fills mAdChannel
                // with defaults.
                if (adName.equals("ADMOB")) {//Admob
                    AdmobInterstitialAdForAppWall.getInstance().initInterstitialAd(mContext, getAdChannelId());
                } else if (adName.equals("ADMOB_DEF")) {//Admob默认值
                    AdmobInterstitialAdForAppWallDef.getInstance().initInterstitialAd(mContext, getAdChannelId());
                } else if (adName.equals("FACEBOOK")) {//FaceBook
                    FaceBookInterstitialAdForAppWall.getInstance().initInterstitialAd(mContext, getAdChannelId());
                } else if (adName.equals("FACEBOOK_DEF")) {//FaceBook默认值
                    FaceBookInterstitialAdForAppWallDef.getInstance().initInterstitialAd(mContext, getAdChannelId());
                }
                // The cursor moves only when the runnable runs, so two initAd calls made before it
                // runs both read the same cursor. Names that match none of the four branches still
                // advance it.
                setAdListIndex(getAdListIndex() + 1);
            }
        });
    }

    private List<AdItem> upData(List<AdItem> data) {
        // 第二项与第一项渠道相同时，将其移到列表末尾
        AdItem item = null;
        // Only index 1 is compared with index 0. When their names match, the second entry is
        // removed and the first entry is appended, e.g. [A#1, A#2, B] becomes [A#1, B, A#1]. The
        // caller's list is changed in place before it is copied.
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
