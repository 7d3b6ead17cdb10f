/*
 * Chooses which share-result ad network to load next by walking an ordered channel list with a
 * shared cursor. onLoadAdHandle resolves the channel name and id on the calling thread. It then
 * posts a task to the main looper that advances the cursor first and then calls the Admob or
 * Facebook loader with that id. The list comes from setAdChannel after reordering. When the list
 * is absent or shorter than two entries, it comes from AdConfig.SHARE_ADS names with empty ids.
 * Each attempt logs the count and channel under the ShareAd tag.
 */
package com.obsavel.videoeditor.ads.handle;

import android.content.Context;
import android.os.Handler;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.ads.AdConfig;
import com.obsavel.videoeditor.ads.AdItem;
import com.obsavel.videoeditor.ads.AdMobForShareInstallAd;
import com.obsavel.videoeditor.ads.AdMobForShareInstallAdDef;
import com.obsavel.videoeditor.ads.AdTrafficControl;
import com.obsavel.videoeditor.ads.FaceBookAdShare;
import com.obsavel.videoeditor.tool.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ExportShareAdHandle {
    /**
     * Counts started requests, and also serves as the index of the channel used next.
     */
    private int mAdListIndex = 0;

    private Context mContext;
    private List<AdItem> mAdChannel;
    private static final String TAG = "ShareAd";
    private static ExportShareAdHandle mMaterialStoreAdHandle;

    public static ExportShareAdHandle getInstance() {
        if (mMaterialStoreAdHandle == null) {
            mMaterialStoreAdHandle = new ExportShareAdHandle();
        }

        return mMaterialStoreAdHandle;
    }

    private ExportShareAdHandle() {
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
        // Falls back to entry 0 once the cursor has passed the end.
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
        // Because defaults are appended to an existing one-item list, the configured entry stays
        // first and is tried before the defaults.
        if (mAdChannel == null || mAdChannel.size() == 0 || mAdChannel.size() == 1) {
            //渠道为空时，填入默认值
            if (mAdChannel == null) {
                mAdChannel = new ArrayList<AdItem>();
            }
            int length = AdConfig.SHARE_ADS.length;
            for (int i = 0; i < length; i++) {
                AdItem adItem = new AdItem();
                adItem.setName(AdConfig.SHARE_ADS[i]);
                adItem.setAd_id("");
                mAdChannel.add(adItem);
            }
        }
        return mAdChannel;
    }

    public void onLoadAdHandle() {
        // getAdChannel may grow the list before the comparison, so a one-item list does not end
        // the sequence after its single entry.
        if (mAdChannel != null && getAdListIndex() >= getAdChannel().size()) {
            return;
        }
        final String adName;
        if (mAdChannel == null) {//渠道未设置时使用默认值
            if (getAdListIndex() >= AdConfig.SHARE_ADS.length) {
                return;
            } else {
                adName = AdConfig.SHARE_ADS[getAdListIndex()];
            }
        } else {
            adName = getAdChannelName();
        }
        AppLog.debug(TAG, "获取分享结果页广告物料：" + "次数=" + getAdListIndex() + "广告渠道为=" + adName);
        // The id is fixed here, before posting, so the runnable uses the entry chosen now even if
        // the cursor moves. This call also fills mAdChannel with defaults when none was set.
        final String id = getAdChannelId();
        Handler mainHandler = new Handler(mContext.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The cursor is incremented before dispatch, so it has already moved on when the
                // loader starts. It moves even for names with no matching branch.
                setAdListIndex(getAdListIndex() + 1);
                if (adName.equals("ADMOB")) {//Admob
                    AdMobForShareInstallAd.getInstance().onLoadAd(mContext, id);
                } else if (adName.equals("ADMOB_DEF")) {//Admob默认值
                    AdMobForShareInstallAdDef.getInstance().onLoadAd(mContext, id);
                } else if (adName.equals("FACEBOOK")) {//FaceBook
                    // Only this branch also passes AdTrafficControl's placement id version.
                    FaceBookAdShare.getInstace().initNativeAd(mContext, AdTrafficControl.getInstace().getPlacementIdVersion(), id);
                }
            }
        });
    }

    private List<AdItem> upData(List<AdItem> data) {
        // 第二项与第一项渠道相同时，将其移到列表末尾
        AdItem item = null;
        // Example of the reorder: [ADMOB(x), ADMOB(y), FACEBOOK] becomes [ADMOB(x), FACEBOOK,
        // ADMOB(x)]. The y entry is dropped, and the input list is modified as well as copied.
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
