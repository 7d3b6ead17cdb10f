/*
 * Singleton that picks which ad network loads the next home-poster ad by walking a list of
 * channels. Each initAd call posts a task to the main thread that starts the AdMob loader matching
 * the current channel's name and then advances the shared index, so repeated calls rotate through
 * the list. The list comes from setAdChannel after upData reorders it, or from the names in
 * AdConfig.HOME_POSTER_ADS with empty ids. mLoadNumber caps how many times initAd gets past its
 * first check.
 */
package com.obsavel.videoeditor.ads.handle;

import android.content.Context;
import android.os.Handler;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.ads.AdConfig;
import com.obsavel.videoeditor.ads.AdItem;
import com.obsavel.videoeditor.ads.AdMobForHomePoster;
import com.obsavel.videoeditor.ads.AdMobForHomePosterDef;
import com.obsavel.videoeditor.tool.AppLog;

import java.util.ArrayList;
import java.util.List;

public class HomePosterAdHandle {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static HomePosterAdHandle mIncentiveAdHandle;

    /**
     * Position in the channel list of the next channel to request; the posted task advances it and
     * initAd wraps it to 0.
     */
    private int mAdListIndex = 0;

    private Context mContext;
    private Handler mHandler;
    private List<AdItem> mAdChannel;

    public int mAdMobNumber=0;
    /**
     * Calls proceed while this is 0 through 200, so at most 201 calls get past the check in
     * initAd.
     */
    public int mLoadNumber=0;//请求广告的次数,上限为200

    public static HomePosterAdHandle getInstance() {
        if (mIncentiveAdHandle == null) {
            mIncentiveAdHandle = new HomePosterAdHandle();
        }
        return mIncentiveAdHandle;
    }

    private HomePosterAdHandle() {
        mContext = VideoEditorApplication.getInstance();
    }


    /**
     * Has no bounds check; initAd wraps the index first.
     */
    private String getAdChannelName() {
        return getAdChannel().get(getAdListIndex()).getName();
    }

    /**
     * 获取广告渠道id
     * @return 广告渠道id
     */
    private String getAdChannelId() {
        // An index past the end reads the first entry, e.g. index 3 in a three-entry list gives
        // entry 0's id.
        int index = getAdListIndex() >= getAdChannel().size() ? 0 : getAdListIndex();
        return getAdChannel().get(index).getAd_id();
    }

    /**
     * 获取广告渠道的下标
     * @return 下标
     */
    public int getAdListIndex() {
        return mAdListIndex;
    }

    public void setAdListIndex(int mAdListIndex) {
        this.mAdListIndex = mAdListIndex;
    }

    /**
     * 设置广告渠道
     * @param adChannel 广告渠道
     */
    public void setAdChannel(List<AdItem> adChannel) {
        mAdChannel = upData(adChannel);
    }

    /**
     * 获取广告渠道
     * @return 广告渠道
     */
    public List<AdItem> getAdChannel() {
        // A null, empty or one-entry list gets every configured name appended with an empty id, so
        // [X] plus two configured names becomes three entries.
        if (mAdChannel == null || mAdChannel.size() == 0 || mAdChannel.size() == 1) {
            if (mAdChannel == null) {
                mAdChannel = new ArrayList<>();
            }
            for (int i = 0; i < AdConfig.HOME_POSTER_ADS.length; i++) {
                AdItem adItem = new AdItem();
                adItem.setName(AdConfig.HOME_POSTER_ADS[i]);
                adItem.setAd_id("");
                mAdChannel.add(adItem);
            }
        }
        return mAdChannel;
    }

    /**
     * 初始化广告
     */
    public void initAd() {
        if(mLoadNumber>200){
            return;
        }
        mLoadNumber++;
        // With no channel list set, the index is checked against the config array instead and is
        // not wrapped, so a past-the-end index makes the call return without loading.
        if(mAdChannel != null){
            if ( ( getAdListIndex() >= mAdChannel.size() )) {
                setAdListIndex(0);
            }
        }
        String adName;
        if(mAdChannel == null){
            if(getAdListIndex() >= AdConfig.HOME_POSTER_ADS.length){
                return;
            }
            adName = AdConfig.HOME_POSTER_ADS[getAdListIndex()];
        }else{
            adName = getAdChannelName();
        }

        AppLog.info("video_show_ad_log","获取首页海报广告物料：次数="+getAdListIndex()+"广告渠道为="+
                (adName) +"---mLoadNumber="+mLoadNumber);
        // Created lazily on the main looper; clean() drops it so the next call makes a new one.
        if(mHandler == null){
            mHandler = new Handler(mContext.getMainLooper());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The id is read when the task runs, before the index moves on, so it matches the
                // channel named here unless the index changed meanwhile; other names load nothing
                // but still advance the index.
                if (adName.equals("ADMOB")) {
                    AdMobForHomePoster.getInstance().onLoadAd(mContext, getAdChannelId());
                } else if (adName.equals("ADMOB_DEF")) {
                    AdMobForHomePosterDef.getInstance().onLoadAd(mContext, getAdChannelId());
                }
                setAdListIndex(getAdListIndex() + 1);
            }
        });
    }

    /**
     * 广告渠道刷新
     * @param adChannel 广告渠道
     * @return 结果
     */
    private List<AdItem> upData(List<AdItem> adChannel) {
        // Null or empty input yields null, which makes getAdChannel fall back to configured names.
        if (adChannel == null || adChannel.size() == 0) {
            return null;
        }
        List<AdItem> adChannels = null;
        AdItem item = null;
        for (int i = 0; i < adChannel.size(); i++) {
            // Only the first two entries are compared; a second entry named like the first is
            // removed and the first item appended, e.g. [A1, A2, B] becomes [A1, B, A1], changing
            // the caller's list before it is copied.
            if (i == 0) {
                item = adChannel.get(0);// 取值
            } else if (i == 1) {
                // 与第一个渠道同名时移到末尾
                if (adChannel.get(1).getName().equals(item.getName())) {
                    adChannel.remove(1);
                    adChannel.add(item);
                }
            }
        }
        adChannels = new ArrayList<>();
        adChannels.addAll(adChannel);
        return adChannels;
    }

    /**
     * Removes any load tasks still pending and drops the handler.
     */
    public void clean() {
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }



}
