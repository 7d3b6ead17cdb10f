/*
 * Shows downloadable templates in a RecyclerView and drives each item's download from its cell.
 * templateType (19 or 20) picks one of two item layouts and storage folders. onBindViewHolder
 * reads the item's last download state from the application's resource-id map, checks the unpacked
 * files on disk, and then sets the icon, cover, progress text and the holder's downloadState to
 * match. A tap on an item whose downloadFlag is 1 goes to handleItemClick, which checks the app
 * version and pro status and then starts, resumes or refreshes a download through
 * MaterialDownloader. Any other tap goes to the OnItemClickListener.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.obsavel.videoeditor.util.MediaUtil;
import com.obsavel.videoeditor.util.NetworkUtil;
import com.obsavel.videoeditor.util.ThemeUpdateDialog;

import java.io.File;
import java.util.List;

public class CollageTemplateAdapter extends RecyclerView.Adapter<CollageTemplateAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<EditItem> items;
    /**
     * Built once in the constructor and reused for every icon load, whether the icon comes from a
     * local file or from the material's icon URL.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    /**
     * The row whose selection marker is set; the start value -1 matches no row until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private boolean showSelection = true;
    /**
     * Created only when the constructor's showSelection argument is true; otherwise it stays null.
     */
    public DraftStore taskStore;
    private LayoutInflater inflater;
    protected OnItemClickListener itemClickListener;
    /**
     * Either 19 or 20; it picks the item layout in onCreateViewHolder, the icon and config.json
     * folders in onBindViewHolder and the download folder in isDownloadReady.
     */
    private final int templateType;
    /**
     * Folder segment placed after the collage template directory in icon and config.json paths for
     * templateType 19; paths for 20 do not use it.
     */
    private final int materialType;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder  {
        public ImageView iconView;
        public ImageView proBadge;
        public ImageView selectionView;
        public ImageView downloadButton;
        public View coverView;
        public TextView progressText;
        /**
         * Material of the bound item, kept so handleItemClick can read its id, pro flag, version
         * limit and download fields.
         */
        public Material material;
        /**
         * Download state chosen at bind time; handleItemClick branches on it and changes it when a
         * download starts or resumes.
         */
        public int downloadState = 0;

        /**
         * Both item layouts must contain all six of these view ids, since one holder class serves
         * either layout.
         */
        public ViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.itemImage);
            this.selectionView = (ImageView) view.findViewById(R.id.itemImage_circle);
            this.downloadButton = (ImageView) view.findViewById(R.id.itemDown);
            this.coverView = view.findViewById(R.id.view_down_cover);
            this.progressText = (TextView) view.findViewById(R.id.tv_process);
            this.proBadge = (ImageView) view.findViewById(R.id.itemPro);
        }
    }

    /**
     * The showSelection argument here only decides whether a DraftStore is created; the
     * showSelection field keeps its initial value true.
     */
    public CollageTemplateAdapter(Context context, List<EditItem> items, int materialType, boolean showSelection, int templateType) {
        this.context = context;
        this.materialType = materialType;
        this.items = items;
        this.templateType = templateType;
        this.imageOptions = ImageLoaderUtils.buildDisplayOptions(0, true, true, true);
        if (showSelection) {
            this.taskStore = new DraftStore(context);
        }
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public CollageTemplateAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=null;
        // templateType 19 inflates the collage template item layout and 20 the pip item layout.
        if(templateType==19)
        {
            view = inflater.inflate(R.layout.adapter_collage_template_item, viewGroup,false);
        }else if(templateType==20)
        {
            view = inflater.inflate(R.layout.adapter_pip_item, viewGroup,false);
        }
        CollageTemplateAdapter.ViewHolder holder = new CollageTemplateAdapter.ViewHolder(view);
        // Holders are kept out of recycling, so the downloadState, material and tags set for one
        // row are never reused for another position; each row scrolled into view gets a newly
        // inflated holder.
        holder.setIsRecyclable(false);
        view.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(final CollageTemplateAdapter.ViewHolder holder, int position) {
        EditItem item = items.get(position);
        // Bound first so the click handler captures this item and holder; no handler is attached
        // while itemClickListener is null.
        this.bindClickListener(holder, item);
        holder.material = item.getMaterial();
        // Each tag joins a fixed prefix with the item id, so id 42 gives "iv_down42",
        // "view_down_cover42" and "tv_process42", which ties each view to its item.
        holder.downloadButton.setTag("iv_down" + item.getId());
        holder.coverView.setTag("view_down_cover" + item.getId());
        holder.progressText.setTag("tv_process" + item.getId());
        holder.iconView.setTag(items.get(position));
        // The badge follows item.isPro, while the tap gate in handleItemClick reads the material's
        // getIs_pro instead.
        if (item.isPro == 1) {
            holder.proBadge.setVisibility(View.VISIBLE);
        } else {
            holder.proBadge.setVisibility(View.GONE);
        }
        holder.proBadge.setTag(item.getId());
        // With downloadFlag 0 the icon is read from local storage; for any other value it is
        // loaded from the material's icon URL.
        if (item.downloadFlag == 0) {
            if(templateType==19) {
                // For type 19 the path is the template dir, then materialType, a separator and the
                // id, with "material" appended when isDownloadedMaterial() is true, then
                // /icon.png; materialType 4 and id 42 give <dir>4/42material/icon.png.
                if (item.isDownloadedMaterial()) {
                    VideoEditorApplication.getInstance().displayFileImage(StoragePaths.getCollageTemplateDir() + materialType + File.separator + items.get(position).getId() + "material" + File.separator + "icon.png", holder.iconView, this.imageOptions);
                } else {
                    VideoEditorApplication.getInstance().displayFileImage(StoragePaths.getCollageTemplateDir() + materialType + File.separator + items.get(position).getId() + File.separator + "icon.png", holder.iconView, this.imageOptions);
                }
            }else if(templateType==20)
            {
                // For type 20 the id follows the pip directory directly with no materialType
                // segment, for example <dir>42material/icon.png.
                if (item.isDownloadedMaterial()) {
                    VideoEditorApplication.getInstance().displayFileImage(StoragePaths.getCollagePipDir() + items.get(position).getId() + "material" + File.separator + "icon.png", holder.iconView, this.imageOptions);
                } else {
                    VideoEditorApplication.getInstance().displayFileImage(StoragePaths.getCollagePipDir() + items.get(position).getId() + File.separator + "icon.png", holder.iconView, this.imageOptions);
                }
            }

        } else {
            VideoEditorApplication.getInstance().displayImage(holder.material.getMaterial_icon(), holder.iconView, this.imageOptions);
        }
        // Download controls apply only to items with downloadFlag 1; the button and cover start
        // visible and each case below adjusts them.
        if (item.downloadFlag == 1) {
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.coverView.setVisibility(View.VISIBLE);
            int stateThis = 0;
            holder.downloadState = 0;
            // The map holds the last recorded state for each item id string; an item that is not
            // in it keeps state 0.
            if (VideoEditorApplication.getInstance().getResourceIdMap().get("" + item.getId()) != null) {
                stateThis = VideoEditorApplication.getInstance().getResourceIdMap().get("" + item.getId());
                // A recorded state 3 counts only if config.json exists in the item's
                // "<id>material" folder. Otherwise the download database row is deleted, a
                // site-info entry still at state 3 is removed, and the item falls back to state 0
                // so it can be fetched again.
                if (stateThis == 3) {
                    if (templateType == 19 && !FileUtil.exists(StoragePaths.getCollageTemplateDir() + materialType + File.separator + items.get(position).getId() + "material" + File.separator + "config.json")) {
                        VideoEditorApplication.getInstance().getMaterialDownloader().downloadDb.deleteByMaterialId(item.getId());
                        SiteInfoBean siteInfo = VideoEditorApplication.getInstance().getSiteInfoTable().get("" + item.getId());
                        if (null != siteInfo) {
                            if (null != siteInfo && siteInfo.state == 3) {
                                VideoEditorApplication.getInstance().getSiteInfoTable().remove("" + item.getId());
                            }
                        }
                        stateThis=0;
                    } else if (templateType == 20 && !FileUtil.exists(StoragePaths.getCollagePipDir() + items.get(position).getId() + "material" + File.separator + "config.json")) {
                        VideoEditorApplication.getInstance().getMaterialDownloader().downloadDb.deleteByMaterialId(item.getId());
                        SiteInfoBean siteInfo = VideoEditorApplication.getInstance().getSiteInfoTable().get("" + item.getId());
                        if (null != siteInfo) {
                            if (null != siteInfo && siteInfo.state == 3) {
                                VideoEditorApplication.getInstance().getSiteInfoTable().remove("" + item.getId());
                            }
                        }
                        stateThis=0;
                    }

                }

            }
            // Each state sets the visibility of the button, cover and progress text and records
            // the holder's downloadState, which the next tap reads.
            switch (stateThis) {
                case 0: {
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    holder.coverView.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.GONE);
                    holder.downloadState = 0;
                    break;
                }
                case 1: {
                    // A site-info entry at state 6 takes precedence over state 1: the cell shows
                    // the download button, downloadState stays 0, and a tap resumes the task
                    // through the state-6 branch of handleItemClick.
                    if (VideoEditorApplication.getInstance().getSiteInfoTable().get("" + item.getId()) != null && VideoEditorApplication.getInstance().getSiteInfoTable().get("" + item.getId()).state == 6) {
                        AppLog.info("CollageTemplateAdapter", "taskList state=6");
                        holder.downloadButton.setVisibility(View.VISIBLE);
                        holder.coverView.setVisibility(View.GONE);
                        holder.progressText.setVisibility(View.GONE);
                    } else {
                        // Only this branch sets downloadState 1, so a later tap on this cell only
                        // redraws the list.
                        holder.downloadState = 1;
                        holder.progressText.setVisibility(View.VISIBLE);
                        holder.downloadButton.setVisibility(View.INVISIBLE);
                        holder.coverView.setVisibility(View.VISIBLE);
                        SiteInfoBean taskList = VideoEditorApplication.getInstance().getSiteInfoTable().get("" + item.getId());
                        if (taskList != null) {
                            File file = new File(taskList.sFilePath + File.separator + taskList.sFileName);
                            // Percent comes from the bytes on disk, or downloadLength when the
                            // file is absent, divided by fileSize. The int cast happens before the
                            // division by 10, so tenths are dropped: 2537 of 10000 bytes gives
                            // 253.7, floor 253, then 253 / 10 = 25, shown as "25%".
                            String progress = (int) Math.floor((file.exists() ? file.length() : taskList.downloadLength) / (float) taskList.fileSize * 1000) / 10 + "%";
                            holder.progressText.setText(progress);
                        } else {
                            // No site-info entry is recorded yet, so a starting value is shown.
                            holder.progressText.setText("0%");
                        }
                    }
                }
                break;
                // Shows the cover and progress text but leaves the text as it was.
                case 2: {
                    AppLog.info("CollageTemplateAdapter", "case1   View.GONE holder.state = 2  itemposition为" + position);
                    holder.downloadState = 2;
                    holder.downloadButton.setVisibility(View.INVISIBLE);
                    holder.coverView.setVisibility(View.VISIBLE);
                    holder.progressText.setVisibility(View.VISIBLE);
                }
                break;
                // Clears downloadFlag on the item, so later binds read the local icon path and
                // later taps go straight to itemClickListener.
                case 3: {
                    holder.downloadState = 3;
                    holder.downloadButton.setVisibility(View.INVISIBLE);
                        holder.coverView.setVisibility(View.GONE);
                        holder.progressText.setVisibility(View.GONE);
                    item.downloadFlag = 0;
                    items.get(position).downloadFlag = 0;
                }
                break;
                // Only records the state; the button and cover keep the visible setting made
                // above, so the download button stays on offer.
                case 4: {
                    holder.downloadState = 4;
                }
                break;
                case 5: {
                    holder.downloadState = 5;
                        holder.downloadButton.setVisibility(View.VISIBLE);
                        holder.coverView.setVisibility(View.GONE);
                        holder.progressText.setVisibility(View.GONE);
                }
                break;
                // An unknown stored value sets downloadState 3, for which handleItemClick takes
                // none of its download branches, while the button stays visible.
                default: {
                    AppLog.info("CollageTemplateAdapter", "default  View.GONE    holder.state = 3    itemposition为" + position);
                    holder.downloadState = 3;
                    holder.downloadButton.setVisibility(View.VISIBLE);
                        holder.coverView.setVisibility(View.GONE);
                        holder.progressText.setVisibility(View.GONE);
                }
                break;
            }
        } else {
            // Items whose downloadFlag is not 1 hide all download controls.
            holder.downloadButton.setVisibility(View.INVISIBLE);
                holder.coverView.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
        }
        // The marker is recomputed on every bind, which is why setSelectedPosition redraws all
        // rows to move it.
        if (showSelection && (selectedPosition == position)) {
            holder.selectionView.setSelected(true);
        } else {
            holder.selectionView.setSelected(false);
        }
    }

    @Override
    public void onViewRecycled(CollageTemplateAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // A null list counts as empty.
        if (this.items != null) {
            itemCount = items.size();
        }
        return itemCount;
    }

    /**
     * The handler is attached only if a listener is already set, so setOnItemClickListener must be
     * called before rows bind, or a later refresh is needed for taps to work.
     */
    protected void bindClickListener(final CollageTemplateAdapter.ViewHolder holder, final EditItem item) {
        if (itemClickListener == null) {
            return;
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at tap time, so it reflects inserts and removals made after
                    // binding.
                    final int position = holder.getAdapterPosition();
                    // downloadFlag is checked at tap time, so an item reset to 0 by a state-3 bind
                    // opens through the listener instead of the download flow.
                    if (item.downloadFlag == 1) {
                        handleItemClick(v,holder);
                    } else {
                        CollageTemplateAdapter.this.itemClickListener.onItemClick(holder.itemView, position);
                    }
                }

            });
        }
    }

    /**
     * The old and new selected rows are not tracked, so every row is redrawn.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        CollageTemplateAdapter.this.notifyDataSetChanged();
    }

    /**
     * Stores the caller's list reference and redraws all rows; later changes the caller makes to
     * that list show up on the next bind.
     */
    public void setData(List<EditItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
    /**
     * Runs only for items with downloadFlag 1. The checks run in this order: app version, then the
     * pro gate, then a branch on the site-info state and the holder's downloadState.
     */
    private void handleItemClick(View v,final CollageTemplateAdapter.ViewHolder holder) {
        if (holder == null || holder.material == null) {
            return;
        }
        // If the running app's versionName parses to a lower code than the material's
        // ver_update_lmt, an update dialog is shown and nothing is downloaded.
        if (MediaUtil.parseVersionCode(VideoEditorApplication.versionName) < MediaUtil.parseVersionCode(holder.material.getVer_update_lmt())) {
            ThemeUpdateDialog.showUpdateDialog(context);
            return;
        }
        if (VideoEditorApplication.getInstance().getSiteInfoTable().get("" + holder.material.getId()) != null) {
            AppLog.info("CollageTemplateAdapter",
                    "VideoEditorApplication.getInstance().getTaskList().get(holder.item.getId()).state" +
                            VideoEditorApplication.getInstance().getSiteInfoTable().get("" + holder.material.getId()).state);
        }
        // Pro materials require VIP only in states 0 and 4, where a new download would start;
        // resuming and refreshing are not gated. For a non-VIP user the tap is tracked under
        // "pro_materials" and ends here.
        if (holder.material.getIs_pro() == 1) {
            if ((holder.downloadState == 0) || (holder.downloadState == 4)) {
                if(!ActivityStateUtil.isVip(context))
                {
                    AdCloseTracker.track(context, "pro_materials");
                    return;
                }
            }
        }
        // A site-info entry at state 6 resumes its task unless the holder is at state 3. The
        // resource-id map is set to 1 before resuming, so the next bind shows progress for this
        // item.
        if (VideoEditorApplication.getInstance().getSiteInfoTable().get("" + holder.material.getId()) != null && VideoEditorApplication.getInstance().getSiteInfoTable().get("" + holder.material.getId()).state == 6 && holder.downloadState != 3) {
            AppLog.info("CollageTemplateAdapter", "holder.item.getId()" + holder.material.getId());
            AppLog.info("CollageTemplateAdapter", "holder.state" + holder.downloadState);
            AppLog.info("CollageTemplateAdapter", "state == 6");
            if (NetworkUtil.isNetworkAvailable(this.context)) {
                SiteInfoBean taskList = VideoEditorApplication.getInstance().getSiteInfoTable().get("" + holder.material.getId());
                VideoEditorApplication.getInstance().getResourceIdMap().put(taskList.materialID, 1);
                MaterialDownloader.resumeDownload(taskList, context);
                holder.downloadState = 1;
                holder.progressText.setText(taskList.getProgress() / 10 + "%");
                holder.downloadButton.setVisibility(View.INVISIBLE);
                    holder.coverView.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
            }
        } else if (holder.downloadState == 0) {
            if (NetworkUtil.isNetworkAvailable(this.context)) {
                if (holder.material == null) return;
                {
                    holder.downloadButton.setVisibility(View.INVISIBLE);
                    holder.coverView.setVisibility(View.VISIBLE);
                    holder.progressText.setVisibility(View.VISIBLE);
                    holder.progressText.setText("0%");
                    isDownloadReady(holder.material, holder.downloadState, 0);
                }
            } else {
                ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
            }
        } else if (holder.downloadState == 4) {
            if (NetworkUtil.isNetworkAvailable(this.context)) {
                if (holder.material == null) return;
                {
                    holder.downloadButton.setVisibility(View.INVISIBLE);
                    holder.coverView.setVisibility(View.VISIBLE);
                    holder.progressText.setVisibility(View.VISIBLE);
                    holder.progressText.setText("0%");
                    AppLog.info("CollageTemplateAdapter", "holder.item.getId()" + holder.material.getId());
                    SiteInfoBean taskInfo = VideoEditorApplication.getInstance().getMaterialDownloader().downloadDb.findByMaterialId(holder.material.getId());
                    int material_ver_code = 0;
                    if (taskInfo != null) {
                        material_ver_code = taskInfo.materialVerCode;
                    }
                    isDownloadReady(holder.material, holder.downloadState, material_ver_code);
                }
            } else {
                ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
            }
        } else if (holder.downloadState == 1) {
            this.notifyDataSetChanged();
        } else if (holder.downloadState == 5) {
            if (NetworkUtil.isNetworkAvailable(this.context)) {
                if (VideoEditorApplication.getInstance().getSiteInfoTable().get("" + holder.material.getId()) != null) {
                    holder.downloadState = 1;
                    SiteInfoBean taskList = VideoEditorApplication.getInstance().getSiteInfoTable().get("" + holder.material.getId());
                    holder.progressText.setVisibility(View.VISIBLE);
                    holder.progressText.setText(taskList.getProgress() / 10 + "%");
                    holder.downloadButton.setVisibility(View.INVISIBLE);
                        holder.coverView.setVisibility(View.VISIBLE);
                    // The key is the material id as a string, the same key onBindViewHolder reads.
                    VideoEditorApplication.getInstance().getResourceIdMap().put("" + holder.material.getId(), 1);
                    MaterialDownloader.resumeDownload(VideoEditorApplication.getInstance().getSiteInfoTable().get("" + holder.material.getId()), context);
                    //将已经下载的对象 放入新的任务队列 并开启新的下载任务
                    this.notifyDataSetChanged();
                }
            } else {
                ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Builds a download task for the material and passes it to MaterialDownloader.startDownload.
     * type is the holder's downloadState and sVerCode is the recorded version code; the result is
     * true only when the returned code is "0".
     */
    private boolean isDownloadReady(Material material, int type, int sVerCode) {
        String sMaterialUrl = material.getDown_zip_url();
        int materialTypeThis=material.getPicture_number();
        // The theme dir is the fallback. Type 19 writes under the collage template dir plus the
        // material's picture number, creating that folder if needed, and type 20 writes under the
        // pip dir.
        String sFilePath = StoragePaths.getThemeDir();
        if(templateType==19) {
            sFilePath = StoragePaths.getCollageTemplateDir() + materialTypeThis + File.separator;
            FileUtil.createDir(sFilePath);
        }
        else if(templateType==20)
        {
            sFilePath=StoragePaths.getCollagePipDir();
        }
        // The id string serves as both the file name and the material id of the task.
        String sName = "" + material.getId();
        String sMaterialName = material.getMaterial_name();
        String sIconUrl = material.getMaterial_icon();
        String sMaterialID = "" + material.getId();
        int iType = material.getMaterial_type();
        int sVerCodeTarget = material.getVer_code();
        int iSize = material.getFile_size();
        double dPrice = material.getPrice();
        String sMaterialPaper = material.getMaterial_paper();
        String sMaterialDetail = material.getMaterial_detail();
        String sPubTime = material.getPub_time();
        int isNew = material.getIs_new();
        String sMaterialPic = material.getMaterial_pic();
        int mSort = material.getMaterial_sort();
        String sMusicTimeStamp = material.getMusic_timeStamp();
        String captionJson = "[]";
        int picWidth = material.getIcon_w();
        int picHeight = material.getIcon_h();
        String sVerIncrement = "";
        String sVerNumber = "";
        int permissions = 1;

        // Several fields are fixed: captionJson "[]", empty version strings and permissions 1. The
        // last argument is "supdate" only when type is 4.
        SiteInfoBean taskInfo = new SiteInfoBean(0, "", sMaterialUrl, sFilePath, sName, 0,
                sMaterialName, sIconUrl, sMaterialID, material.music_id, iType, sVerCode, sVerCodeTarget, dPrice,
                sMaterialPaper, "", sMaterialDetail,
                sPubTime, isNew,
                sMaterialPic, mSort, sMusicTimeStamp, captionJson, iSize, type,
                true, materialTypeThis,
                picWidth, picHeight, sVerIncrement, sVerNumber, permissions, null, null, null,
                (type == 4) ? "supdate" : "");
        // Element 1 of the returned array holds the result code.
        String[] retArray = MaterialDownloader.startDownload(taskInfo, context);
        String retCode = retArray[1];
        if ((retCode != null) && (retCode.equals("0"))) {
            return true;
        } else {
            return false;
        }
    }

}
