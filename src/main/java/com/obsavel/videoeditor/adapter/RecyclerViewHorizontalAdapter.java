/*
 * Binds a horizontal strip of EditItem materials and drives their download state. bindHolder picks
 * a thumbnail source, then reads the app-wide resource-id map and download task table to show a
 * download icon, a progress percentage, a lock, or nothing. Tapping an item still flagged for
 * download calls onItemClick, which blocks pro items for non-VIP users, resumes waiting tasks, or
 * posts a message whose handler calls startDownload. Other taps reach the OnItemClickListener. The
 * tapped holder is kept in selectedHolder and read later by the handler, so the handler acts on
 * the most recent tap.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.common.ActivityStateUtil;
import com.obsavel.videoeditor.common.AdCloseTracker;
import com.obsavel.videoeditor.cache.DraftStore;
import com.obsavel.videoeditor.config.StoragePaths;
import com.obsavel.videoeditor.entity.EditItem;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.materialdownload.MaterialDownloader;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.ToastUtil;
import com.obsavel.videoeditor.util.FileUtil;
import com.obsavel.videoeditor.util.ImageLoaderUtils;
import com.obsavel.videoeditor.util.NetworkUtil;

import java.io.File;
import java.util.List;

public class RecyclerViewHorizontalAdapter extends RecyclerView.Adapter {
    private String text = "";
    /**
     * This must be set before items are bound. setClickListener attaches a click handler only when
     * the listener is non-null, so items bound earlier stay unclickable until they are bound
     * again.
     */
    private OnItemClickListener listener;

    private List<EditItem> materials;
    private Context context;
    public DraftStore imageLoader;
    private LayoutInflater inflater;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    /**
     * The position that shows the indicator; -1 shows none. getSelectedItem reads it directly, so
     * it must be a valid index when that method is called.
     */
    private int selectedPosition = -1;

    private int previousPosition = -1;

    private boolean showIndicator = true;

    private boolean enabled = true;

    /**
     * The holder of the last download tap. onItemClick writes it, and the handler reads it when it
     * processes the queued message.
     */
    private RecyclerHolder selectedHolder;

    /**
     * The Handler is built without a Looper argument, so messages run on the thread that
     * constructed the adapter, after onItemClick has returned. A message with what 1 carries
     * oldVerCode in its Bundle; a missing key reads as 0. If the download starts, the holder moves
     * to state 1; the data set is refreshed either way.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what==1&&selectedHolder!=null&&selectedHolder.material!=null) {
                if(msg.getData()!=null) {
                    AppLog.info("RecyclerViewHorizontalAdapter", "holder1.state" + selectedHolder.state);
                    int oldVerCode=msg.getData().getInt("oldVerCode",0);
                    boolean isStartDownLoad = startDownload(selectedHolder.material, selectedHolder.material.getMaterial_name(), selectedHolder.state,oldVerCode);
                    if (isStartDownLoad) {
                        selectedHolder.state = 1;
                    }
                    notifyDataSetChanged();
                }
            }
            return false;
        }
    });


    public RecyclerViewHorizontalAdapter(Context context, List<EditItem> items, boolean showLoader) {
        super();
        this.context = context;
        this.materials = items;
        displayOptions = ImageLoaderUtils.buildDisplayOptions(R.drawable.ic_load_bg,true,true,true);
        if (showLoader) {
            imageLoader = new DraftStore(context);
        }
        inflater = LayoutInflater.from(context);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public interface OnItemClickListener {
        void onItemSelected(View view, int position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecyclerHolder) holder, position);
    }

    public RecyclerHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.conf_sticker_emoji_top_item, parent, false);
        RecyclerHolder packHolder = new RecyclerHolder(view);
        // The holder is stored as the item view's tag so that onItemClick can recover it from the
        // clicked view.
        view.setTag(packHolder);
        return packHolder;
    }


    public void bindHolder(RecyclerHolder holder, final int position) {
        final EditItem item = materials.get(position);
        holder.material=item.getMaterial();
        // Each tag joins a fixed prefix with the item id, so every child view gets a tag unique to
        // its item.
        holder.downloadIcon.setTag("iv_down" + item.getId());
        holder.lockIcon.setTag("iv_lock" + item.getId());
        holder.downloadCover.setTag("view_down_cover" + item.getId());
        holder.progressText.setTag("tv_process" + item.getId());
        holder.titleText.setTag(item);
        setClickListener(holder, item);
        holder.image.setTag(holder);
        holder.itemView.setTag(holder);

        if (item.iconResId == 0) {
            if (item.iconPath != null && item.iconPath.startsWith("http://")) {
                VideoEditorApplication.getInstance().displayImage(item.iconPath, holder.image, displayOptions);
            } else if (imageLoader != null) {
                // The local icon path is the material dir, a separator, the id, "material", and
                // the icon URL's last segment including its slash. For example, id 7 with icon
                // .../x/b.png gives <materialDir>/7material/b.png. When that file is absent, the
                // remote icon is displayed instead.
                File file = new File(StoragePaths.getMaterialDir()
                        + File.separator
                        + item.id
                        + "material"
                        + holder.material.getMaterial_icon().substring(
                        holder.material.getMaterial_icon()
                                .lastIndexOf("/"),
                        holder.material.getMaterial_icon().length()));
                //判断特效图片是否存在,如果存在则读取 本地的图片
                if (file.exists()) {
                    imageLoader.loadImage(file.getAbsolutePath(),
                            holder.image, "hsview");
                } else {
                    VideoEditorApplication.getInstance().displayImage(item.getMaterial().getMaterial_icon(), holder.image, displayOptions);
                }
            }
        } else {
                holder.image.setImageResource(item.iconResId);
        }

        if (item.marker == 1) {
            holder.markerView.setVisibility(View.VISIBLE);
        } else {
            holder.markerView.setVisibility(View.GONE);
        }
        holder.markerView.setTag(item.getId());
        // The indicator appears only at selectedPosition, and only while showIndicator is true.
        if (showIndicator && selectedPosition == position) {
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setVisibility(View.GONE);
        }

        if (position == 0) {
            if (enabled) {

            } else {

            }
        }
        // downloadFlag 1 means the material still needs downloading; lockFlag 1 shows only the
        // lock; otherwise every overlay is hidden. holder.state is reset to 0 first because
        // holders are recycled.
        if (item.downloadFlag == 1) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.lockIcon.setVisibility(View.GONE);
            holder.downloadCover.setVisibility(View.VISIBLE);
            holder.state = 0;
            // state: 0 not downloaded, 1 downloading, 3 downloaded, 4 update available
            int state = 0;
            // The state comes from the application's resource-id map, keyed by the item id as a
            // string. With no entry, the state stays 0 (not downloaded).
            if (VideoEditorApplication.getInstance().getResourceIdMap().get("" + item.getId()) != null) {
                state = VideoEditorApplication.getInstance().getResourceIdMap().get("" + item.getId());
                // A local material marked downloaded (3) whose iconPath + "config.json" is missing
                // is treated as not downloaded. Its download record is deleted, its task-table
                // entry is removed if that entry is also in state 3, and the item falls back to
                // state 0. Because iconPath is appended to directly, it has to end with a
                // separator.
                if (state == 3 && !item.iconPath.startsWith("http://")) {
                    if (!FileUtil.fileExists(item.iconPath + "config.json")) {
                        VideoEditorApplication.getInstance().getMaterialDownloader().downloadDb.deleteByMaterialId(item.getId());
                        SiteInfoBean siteInfoBean = VideoEditorApplication.getInstance().getSiteInfoTable().get("" + item.getId());
                        if (siteInfoBean != null) {
                            if (siteInfoBean.state == 3) {
                                VideoEditorApplication.getInstance().getSiteInfoTable().remove("" + item.getId());
                            }
                        }
                        state = 0;
                    }
                }

            }
            switch (state) {
                case 0:
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.downloadCover.setVisibility(View.VISIBLE);
                    holder.progressText.setVisibility(View.GONE);
                    holder.state = 0;
                    break;
                case 1:
                    // When the task table holds state 6, the download icon is shown and
                    // holder.state stays 0. onItemClick then sees table state 6 and resumes that
                    // task instead of starting a new one.
                    if (VideoEditorApplication.getInstance().getSiteInfoTable().get("" + item.getId()) != null &&
                            VideoEditorApplication.getInstance().getSiteInfoTable().get("" + item.getId()).state == 6) {
                        AppLog.info("RecyclerViewHorizontalAdapter", "taskList state=6");
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                        holder.downloadCover.setVisibility(View.VISIBLE);
                        holder.progressText.setVisibility(View.GONE);
                        break;
                    }
                    holder.state = 1;
                    holder.progressText.setVisibility(View.VISIBLE);
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.downloadCover.setVisibility(View.VISIBLE);
                    // Progress uses the length of the partial file if it exists, otherwise the
                    // task's recorded downloadLength.
                    SiteInfoBean taskInfo = VideoEditorApplication.getInstance().getSiteInfoTable().get("" + item.getId());
                    if(taskInfo!=null) {
                        File temp = new File(taskInfo.sFilePath + File.separator
                                + taskInfo.sFileName);
                        long fileLen = 0;
                        if (temp.exists()) {
                            fileLen = temp.length();
                        } else {
                            fileLen = taskInfo.downloadLength;
                        }
                        // The ratio is scaled to tenths of a percent, floored, then
                        // integer-divided by 10. For example, 1234 of 10000 bytes gives 123.4,
                        // floored to 123, shown as 12%.
                        int progress = (int) Math.floor(fileLen / ((float) taskInfo.fileSize) * 1000) / 10;
                        holder.progressText.setText(progress + "%");
                    }else{
                        holder.progressText.setText("0%");
                    }
                    break;
                case 2:
                    AppLog.info("RecyclerViewHorizontalAdapter", "case1   View.GONE holder.state = 2  itemposition为" + position);
                    holder.state = 2;
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.downloadCover.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.VISIBLE);
                    break;
                // Once downloaded, the item's downloadFlag is cleared. Later binds then take the
                // final else branch, and taps go straight to the listener.
                case 3:
                    holder.state = 3;
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.downloadCover.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.GONE);
                    item.downloadFlag = 0;
                    materials.get(position).downloadFlag = 0;
                    break;
                // State 4 keeps the download icon and cover visible, as set before the switch.
                case 4:
                    holder.state = 4;
                    break;
                case 5:
                    holder.state = 5;
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.downloadCover.setVisibility(View.VISIBLE);
                    holder.progressText.setVisibility(View.GONE);
                    break;
                default:
                    // An unrecognised state shows the download icon and records holder.state 3, so
                    // onItemClick does nothing for it.
                    AppLog.info("RecyclerViewHorizontalAdapter", "default  View.GONE    holder.state = 3    itemposition为" + position);
                    holder.state = 3;
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.downloadCover.setVisibility(View.VISIBLE);
                    holder.progressText.setVisibility(View.GONE);
                    break;

            }
        } else if (item.lockFlag == 1) {
            holder.downloadCover.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.GONE);
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.progressText.setVisibility(View.GONE);
        } else {
            holder.downloadIcon.setVisibility(View.GONE);
            holder.lockIcon.setVisibility(View.GONE);
            holder.downloadCover.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
        }

    }


    /**
     * Taps are routed by downloadFlag at click time, not at bind time. The position is read from
     * the holder when the click happens, so it follows any later moves of the item.
     */
    protected void setClickListener(final RecyclerHolder holder, final EditItem item) {
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = holder.getAdapterPosition();
                    if (item.downloadFlag == 1) {
                        RecyclerViewHorizontalAdapter.this.onItemClick(v);
                    } else {
                        listener.onItemSelected(holder.itemView, position);
                    }
                }
            });
        }
    }


    /**
     * Views of one strip item, plus the bound Material and a download state code. state copies the
     * value bindHolder chose, is changed by onItemClick and the handler, and decides what a tap
     * does.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView markerView;
        public ImageView image;
        public TextView titleText;
        public ImageView downloadIcon;
        public TextView progressText;
        public ImageView lockIcon;
        public View downloadCover;
        public View indicator;
        public Material material;
        public int state=0;


        public RecyclerHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.ll_item);
            image = (ImageView) view.findViewById(R.id.itemImage);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            markerView = (ImageView) view.findViewById(R.id.iv_marker);
            titleText = (TextView) view.findViewById(R.id.itemText);
            downloadIcon = (ImageView) view.findViewById(R.id.itemDown);
            lockIcon = (ImageView) view.findViewById(R.id.itemLock);
            downloadCover = view.findViewById(R.id.view_down_cover);
            indicator = view.findViewById(R.id.view_indicator);
            progressText = (TextView) view.findViewById(R.id.tv_process);
        }
    }

    @Override
    public int getItemCount() {
        if (materials == null) {
            return 0;
        }
        return materials.size();
    }

    /**
     * Clears previousPosition and rebinds every item so that the indicator moves.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        previousPosition = -1;
        notifyDataSetChanged();
    }

    public EditItem getSelectedItem(){
        return materials.get(selectedPosition);
    }



    /**
     * The holder comes from the clicked view's tag, which createHolder and bindHolder set.
     */
    private void onItemClick(View v) {

        selectedHolder = (RecyclerHolder) v.getTag();
        if (selectedHolder != null) {
            if(selectedHolder.material!=null){
                // A pro material that is not downloaded (0) or has an update (4) is not fetched
                // for non-VIP users. The tap is tracked under "pro_materials" and goes no further.
                if (selectedHolder.material.getIs_pro() == 1) {
                    if ((selectedHolder.state == 0||selectedHolder.state==4)&&!ActivityStateUtil.isVip(context)){
                        AdCloseTracker.track(context,"pro_materials");
                        return;
                    }
                }
                if(VideoEditorApplication.getInstance().getSiteInfoTable().get("" + selectedHolder.material.getId())!=null) {
                    AppLog.info("RecyclerViewHorizontalAdapter", "VideoEditorApplication.getInstance().getSiteInfoTable().get(holder1.item.getId()).state" + VideoEditorApplication.getInstance().getSiteInfoTable().get("" + selectedHolder.material.getId()).state);
                }
                // A task in table state 6 is resumed when the network is up, unless the holder
                // already shows downloaded (3). Its id is set to 1 in the resource map so that
                // rebinding shows progress.
                if (VideoEditorApplication.getInstance().getSiteInfoTable().get("" + selectedHolder.material.getId()) != null&&VideoEditorApplication.getInstance().getSiteInfoTable().get("" + selectedHolder.material.getId()).state == 6&&selectedHolder.state!=3) {
                    AppLog.info("RecyclerViewHorizontalAdapter", "holder1.item.getId()" + selectedHolder.material.getId());
                    AppLog.info("RecyclerViewHorizontalAdapter", "holder1.state" + selectedHolder.state);
                    AppLog.info("RecyclerViewHorizontalAdapter", "state == 6");
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        SiteInfoBean taskInfo = VideoEditorApplication.getInstance().getSiteInfoTable().get("" + selectedHolder.material.getId());
                        VideoEditorApplication.getInstance().getResourceIdMap().put(taskInfo.materialID, 1);
                        MaterialDownloader.resumeDownload(taskInfo, context);
                        selectedHolder.state = 1;
                        // Shows getProgress() divided by 10 with integer division; for example,
                        // 456 shows 45%.
                        selectedHolder.progressText.setText(taskInfo.getProgress() / 10 + "%");
                        selectedHolder.downloadIcon.setVisibility(View.GONE);
                        selectedHolder.downloadCover.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.show(R.string.network_bad, -1, 0);
                    }
                } else {
                    // State 0 shows 0% at once, then queues the download through the handler with
                    // oldVerCode 0.
                    if (selectedHolder.state == 0) {
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            if (selectedHolder.material == null) {
                                return;
                            }
                            selectedHolder.downloadIcon.setVisibility(View.GONE);
                            selectedHolder.downloadCover.setVisibility(View.VISIBLE);
                            selectedHolder.progressText.setVisibility(View.VISIBLE);
                            selectedHolder.progressText.setText("0%");
                            Message message = Message.obtain();
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putInt("oldVerCode", 0);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } else {
                            ToastUtil.show(R.string.network_bad, -1, 0);
                        }
                    } else if (selectedHolder.state == 4) {
                        // State 4 works like state 0, but passes the version code stored in the
                        // download record as oldVerCode, or 0 when there is no record.
                        // startDownload also receives state 4 and tags the task "supdate".
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            if (selectedHolder.material == null) {
                                return;
                            }
                            selectedHolder.downloadIcon.setVisibility(View.GONE);
                            selectedHolder.downloadCover.setVisibility(View.VISIBLE);
                            selectedHolder.progressText.setVisibility(View.VISIBLE);
                            selectedHolder.progressText.setText("0%");
                            AppLog.info("RecyclerViewHorizontalAdapter", "holder1.item.getId()" + selectedHolder.material.getId());
                            SiteInfoBean info = VideoEditorApplication.getInstance().getMaterialDownloader().downloadDb.findByMaterialId(selectedHolder.material.getId());
                            int oldVerCode=0;
                            if(info!=null){
                                oldVerCode=info.materialVerCode;
                            }
                            Message message = Message.obtain();
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putInt("oldVerCode", oldVerCode);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } else {
                            ToastUtil.show(R.string.network_bad, -1, 0);
                        }
                    } else if (selectedHolder.state == 1) {
                        // State 1 means downloading; only a rebind is needed to refresh the
                        // progress.
                        notifyDataSetChanged();
                    } else if (selectedHolder.state == 5) {
                        // State 5 resumes the task only if it exists in the table, and sets the id
                        // to 1 in the resource map so that rebinds show progress.
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            if (VideoEditorApplication.getInstance().getSiteInfoTable().get("" + selectedHolder.material.getId()) != null) {
                                selectedHolder.state = 1;
                                SiteInfoBean taskInfo = VideoEditorApplication.getInstance().getSiteInfoTable().get("" + selectedHolder.material.getId());
                                selectedHolder.progressText.setVisibility(View.VISIBLE);
                                selectedHolder.progressText.setText(taskInfo.getProgress() / 10 + "%");
                                selectedHolder.downloadIcon.setVisibility(View.VISIBLE);
                                selectedHolder.downloadCover.setVisibility(View.GONE);
                                VideoEditorApplication.getInstance().getResourceIdMap().put("" + selectedHolder.material.getId(), 1);
                                MaterialDownloader.resumeDownload(VideoEditorApplication.getInstance().getSiteInfoTable().get("" + selectedHolder.material.getId()), context);
                                notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.show(R.string.network_bad, -1, 0);
                        }
                    } else if (selectedHolder.state  == 2) {
                    } else if (selectedHolder.state == 3) {
                    }
                }
            }
        }
    }

    /**
     * Copies the material's fields into a new SiteInfoBean and passes it to
     * MaterialDownloader.startDownload. Returns true only when the second element of that call's
     * result equals "0". An empty item-list JSON shows a failure toast and returns false without
     * starting anything.
     */
    private boolean startDownload(Material item, String userTag, int state,int oldVerCode) {
        String url = item.getDown_zip_url();
        String savePath = StoragePaths.getMaterialDir();
        String materialID = "" + item.getId();
        String sTitle = item.getMaterial_name();
        String thumbUrl = item.getMaterial_icon();
        int type = item.getId();
        int type2 = item.getMaterial_type();
        int verCode = item.getVer_code();
        int iFileSize = item.getFile_size();
        double dPrice = item.getPrice();
        String sTitleEnglish = item.getMaterial_paper();
        String sDescription = item.getMaterial_detail();
        String sCreateTime = item.getPub_time();
        int isNew = item.getIs_new();
        String sPreviewURL = item.getMaterial_pic();
        int sourceID = item.getMaterial_sort();
        String timeStamp = item.getMusic_timeStamp();
        // The material's item list is serialised to JSON and stored in the task.
        String itemJson = new Gson().toJson(item.getItemlist());
        if (itemJson == null || itemJson.trim().length() <= 0) {
            ToastUtil.show(R.string.download_fail_try_again, -1, 0);
        } else {
            boolean retry = true;
            String sFileName = "";
            // The last argument is "supdate" when state is 4 and empty otherwise. oldVerCode and
            // the material's current verCode are both recorded in the task.
            SiteInfoBean taskInfo = new SiteInfoBean(0, "",
                    url, savePath, materialID, 0, sTitle, thumbUrl, type
                    + "", item.music_id, type2, oldVerCode, verCode,
                    dPrice, sTitleEnglish, sFileName, sDescription,
                    sCreateTime, isNew, sPreviewURL, sourceID,
                    timeStamp, itemJson, iFileSize, state, retry, 0,
                    1, 1, "", "", 1, null, null, null,
                    state == 4 ? "supdate" : "");
            String info[] = MaterialDownloader.startDownload(taskInfo, context);
            if (info[1] != null) {
                if (info[1].equals("0")) {
                    return true;
                }
            }
        }
        return false;
    }


}
