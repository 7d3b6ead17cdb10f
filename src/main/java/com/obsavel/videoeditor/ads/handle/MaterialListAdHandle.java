/*
 * Singleton that picks which ad network loads the next material-list ad by walking a list of
 * channels. onLoadAdHandle reads the current channel's name and id, then posts a task to the main
 * thread that advances the shared index and starts the Facebook or AdMob loader for that name.
 * Unlike a wrapping rotation, a call whose index is past the end of the list returns without
 * loading, so each channel is tried once until setAdListIndex resets the index. isAdSuccess
 * reports whether any of the three loaders holds a loaded ad.
 */
package com.obsavel.videoeditor.ads.handle;

import android.content.Context;
import android.os.Handler;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.ads.AdConfig;
import com.obsavel.videoeditor.ads.AdItem;
import com.obsavel.videoeditor.ads.AdMobMaterialListAd;
import com.obsavel.videoeditor.ads.AdMobMaterialListAdDef;
import com.obsavel.videoeditor.ads.AdTrafficControl;
import com.obsavel.videoeditor.ads.FaceBookAdMaterialList;
import com.obsavel.videoeditor.tool.AppLog;

import java.util.ArrayList;
import java.util.List;

public class MaterialListAdHandle {

    private static MaterialListAdHandle mMaterialStoreAdHandle;
    /**
     * Position of the next channel to request; only the posted task or setAdListIndex changes it.
     */
    private int mAdListIndex = 0;

    private Context mContext;
    private List<AdItem> mAdChannel;

    public static MaterialListAdHandle getInstance() {
        if (mMaterialStoreAdHandle == null) {
            mMaterialStoreAdHandle = new MaterialListAdHandle();
        }
        return mMaterialStoreAdHandle;
    }

    private MaterialListAdHandle() {
        mContext = VideoEditorApplication.getInstance();
    }

    /**
     * 获取广告渠道名称
     * @return 广告渠道名称
     */
    private String getAdChannelName() {
        // Has no bounds check; onLoadAdHandle checks the index first.
        return getAdChannel().get(getAdListIndex()).getName();
    }

    /**
     * 获取广告渠道id
     * @return 广告渠道id
     */
    private String getAdChannelId() {
        // An index past the end reads the first entry's id.
        int index = getAdListIndex() >= getAdChannel().size() ? 0 : getAdListIndex();
        return getAdChannel().get(index).getAd_id();
    }

    /**
     * 获取广告渠道下标
     * @return 下标
     */
    public int getAdListIndex() {
        return mAdListIndex;
    }

    public void setAdListIndex(int adListIndex) {
        this.mAdListIndex = adListIndex;
    }

    /**
     *  设置广告渠道
     * @param adChannel 渠道
     */
    public void setAdChannel(List<AdItem> adChannel) {
        // Null keeps the current list; an empty list becomes an empty copy, which getAdChannel
        // then fills with configured names.
        if (adChannel == null) {
            return;
        }
        mAdChannel = upData(adChannel);
    }

    /**
     * 获取广告渠道
     * @return 广告渠道
     */
    public List<AdItem> getAdChannel() {
        // A null, empty or one-entry list gets every configured name appended with an empty id, so
        // a single entry stays first.
        if (mAdChannel == null || mAdChannel.size() == 0 || mAdChannel.size() == 1) {
            if (mAdChannel == null) {
                mAdChannel = new ArrayList<>();
            }
            for (int i = 0; i < AdConfig.MATERIAL_LIST_ADS.length; i++) {
                AdItem adItem = new AdItem();
                adItem.setName(AdConfig.MATERIAL_LIST_ADS[i]);
                adItem.setAd_id("");
                mAdChannel.add(adItem);
            }
        }
        return mAdChannel;
    }

    /**
     * 调用广告
     */
    public void onLoadAdHandle() {
	    String adName ;
        if (mAdChannel != null) {
            // getAdChannel may append configured names here, so the size compared is the size
            // after that fill.
            if (getAdListIndex() >= getAdChannel().size()) {
                return;
            }
        }else{
            if(getAdListIndex() >= AdConfig.MATERIAL_LIST_ADS.length){
                return;
            }
        }

        if(mAdChannel == null){
            adName = AdConfig.MATERIAL_LIST_ADS[getAdListIndex()];
        }else{
            adName = getAdChannelName();
        }

        AppLog.info("video_show_ad_log", "获取素材列表广告物料：次数=" + getAdListIndex() + "广告渠道为="+adName);

        AppLog.debug("materialList","adName="+adName);
	    // Name and id are taken now, so the task loads this index's channel even though the index
	    // moves on before the load starts.
	    final String  materialList = adName;
        final String id = getAdChannelId();
        // A new main-looper handler is made on every call, so no pending task is ever removed.
        Handler mHandler = new Handler(mContext.getMainLooper());
	    mHandler.post(new Runnable() {
            @Override
            public void run() {

                // Advances before the load and for any name, including ones that match no network.
                setAdListIndex(getAdListIndex() + 1);
                if (materialList.equals("FACEBOOK")) {
                    // The Facebook loader also takes a placement version from the traffic-control
                    // singleton.
                    FaceBookAdMaterialList.getInstace().onLoadAd(mContext, AdTrafficControl.getInstace().getPlacementIdVersion(), id);
                } else if (materialList.equals("ADMOB")) {
                    AdMobMaterialListAd.getInstance().onLoadAd(mContext, id);
                }else if(materialList.equals("ADMOB_DEF")) {
                    AdMobMaterialListAdDef.getInstance().onLoadAd(mContext,id);
                }
            }
        });

    }

    /**
     * 广告切换
     * @param adChannel 广告渠道
     * @return 广告渠道
     */
    private List<AdItem> upData(List<AdItem> adChannel) {
        // Only the first two entries are compared; a second entry named like the first is removed
        // and the first item appended, e.g. [A1, A2, B] becomes [A1, B, A1], changing the caller's
        // list before it is copied.
        AdItem item = null;
        for (int i = 0; i < adChannel.size(); i++) {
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
        List<AdItem> adChannels = new ArrayList<>();
        adChannels.addAll(adChannel);
        return adChannels;
    }


    /**
     * True as soon as any one of the Facebook or the two AdMob loaders reports a loaded ad.
     */
    public boolean isAdSuccess() {
        FaceBookAdMaterialList fbinstance = FaceBookAdMaterialList.getInstace();
        return fbinstance.isLoaded() || AdMobMaterialListAd.getInstance().isLoaded() || AdMobMaterialListAdDef.getInstance().isLoaded() ;
    }
}
