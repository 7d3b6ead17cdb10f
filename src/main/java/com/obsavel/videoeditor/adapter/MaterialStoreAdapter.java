/*
 * Backs a grid of downloadable materials (types 19, 20 and 1), where each cell shows its download
 * state and reacts to taps; cells whose adType is 1 are handed to MaterialListADShowUtils instead.
 * Binding reads each material's state from the application's resource id map and site info table,
 * which it shares with the downloader, and copies that state into the holder's downloadState and
 * icons. In mode 0 a tap on the download area goes to handleItemClick, which pauses, resumes or
 * posts a message to updateHandler; that handler then calls downloadMaterial for the holder saved
 * in currentHolder. In mode 1 the same tap asks to remove the item.
 */
package com.obsavel.videoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.google.gson.Gson;
import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.EditorChooseActivityTab;
import com.obsavel.videoeditor.activity.MaterialStickerDetailActivity;
import com.obsavel.videoeditor.activity.TaggedValue;
import com.obsavel.videoeditor.ads.MaterialListADShowUtils;
import com.obsavel.videoeditor.event.EventCenter;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.materialdownload.MaterialDownloader;
import com.obsavel.videoeditor.config.StoragePaths;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.DensityUtil;
import com.obsavel.videoeditor.tool.ToastUtil;
import com.obsavel.videoeditor.util.DialogUtils;
import com.obsavel.videoeditor.util.FileUtil;
import com.obsavel.videoeditor.util.ImageLoaderUtils;
import com.obsavel.videoeditor.util.MediaUtil;
import com.obsavel.videoeditor.util.NetworkUtil;
import com.obsavel.videoeditor.util.ThemeUpdateDialog;
import com.obsavel.videoeditor.view.ProgressPieView;
import com.obsavel.videoeditor.common.ActivityStateUtil;
import com.obsavel.videoeditor.common.AdCloseTracker;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

public class MaterialStoreAdapter extends RecyclerView.Adapter<MaterialStoreAdapter.MaterialViewHolder> {
	/**
	 * Null until onCreateViewHolder fills it when the constructor got no context; the holder's
	 * size math and all click handlers dereference it.
	 */
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Declared as Object, but onBindViewHolder and removeMaterial cast every element to Material,
	 * so only Material instances may be stored; addMaterials is the only way items enter.
	 */
	private ArrayList<Object> materialList;
	private Boolean showSelection = false;
	/**
	 * A value of 0 shows the finish icon for completed items and any other value shows the add
	 * icon; only 1 lets a tap in state 3 open the editor.
	 */
	private int pageType;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	private final int spanSize;
	/**
	 * Passed unchanged to onAdShow for every ad cell; this class never assigns it.
	 */
	private static int adPosition = 0;
	/**
	 * Feeds both the holder's card width and each item view's width, so changing it resizes the
	 * whole grid.
	 */
	private static int columnCount = 2;//每一行的个数
    
    /**
     * A value of 0 enables download, pause, resume and open taps plus the state icons; 1 shows a
     * delete icon and removes on tap. Any other value binds the cards but makes the download tap
     * do nothing.
     */
    private final int mode;

    /**
     * When context is null, the inflater comes from the application, and this.context is taken from
     * the list when the first view holder is created.
     */
    public MaterialStoreAdapter(Context context, Boolean showSelection, int spanCount, int mode,
                                int pagerType) {
    	super();
    	if (context != null) {
    		this.context = context;
    		this.inflater = LayoutInflater.from(this.context);
    	} else {
    		this.inflater = LayoutInflater.from(VideoEditorApplication.getInstance());
    	}
        this.materialList = new ArrayList<>();
        // Built once and shared by every cover load, with ic_load_bg as the placeholder drawable.
        this.imageOptions = ImageLoaderUtils.
                buildDisplayOptions(R.drawable.ic_load_bg, true, true, true);
        this.mode = mode;
        this.showSelection = showSelection;
        this.spanSize = spanCount;
        this.pageType = pagerType;
    }
    
    /**
     * A null or empty list is ignored, with no refresh. Existing items are kept, so callers that
     * want to replace the contents must call clearAndRefresh first; when refresh is false the
     * caller must notify the adapter itself.
     */
    public void addMaterials(ArrayList<Material> materialList, boolean refresh) {
    	if( materialList != null && materialList.size() > 0) {
    		this.materialList.addAll(materialList);
    		AppLog.info("MaterialThemeAdapter", "setList() materialLst.size()" + this.materialList.size());
    		if(refresh) {
				notifyDataSetChanged();
    		}
    	}
    }
    
    /**
     * Notifies even when the list is null, so the grid always redraws as empty.
     */
    public void clearAndRefresh() {
    	if(materialList != null) {
        	materialList.clear();
    	}
		notifyDataSetChanged();
    }
    
    @Override
	public int getItemCount() {
		if (materialList != null) {
			return materialList.size();
		}
		return 0;
	}

	/**
	 * Uses the position as the id, so an item's id shifts whenever an item before it is removed.
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}
	
	/**
	 * Holds the views of both the material card and the ad card; onBindViewHolder shows one and
	 * hides the other. material and position are filled only in mode 0.
	 */
	public class MaterialViewHolder extends RecyclerView.ViewHolder {
		public CardView materialCard;
		public ImageView coverImage;
		public ImageView newTagImage;
		public TextView nameText;
		public FrameLayout downloadLayout;
        public ImageView downloadStateIcon;
        public ProgressPieView progressView;
        public CardView adCard;
        public RelativeLayout adContainer;
        public FrameLayout adPreviewLayout;
        public TextView installButton;
        public String iconUrl;
        public ImageView adCoverImage;
        public TextView adNameText;
        public LinearLayout adChoicesLayout;
        public TextView adDownloadText;
        public MediaView nativeAdMedia;

		/**
		 * Mirrors the resource id map value set during binding and is changed by taps: 0 and 4
		 * show the download icon, 1 shows the progress pie, 5 shows the pause icon, and 2 and 3
		 * mark finished items.
		 */
		public int downloadState = 0;
		public Material material;
		public int position;

		public MaterialViewHolder(View view) {
			super(view);

			materialCard = (CardView) view.findViewById(R.id.fl_material_material_item);
			coverImage = (ImageView) view.findViewById(R.id.iv_cover_material_item);
			newTagImage = (ImageView) view.findViewById(R.id.iv_new_material_item);
			nameText = (TextView) view.findViewById(R.id.tv_name_material_item);
			downloadLayout = (FrameLayout) view.findViewById(R.id.fl_download_material_item);
			downloadStateIcon = (ImageView) view.findViewById(R.id.iv_download_state_material_item);
			progressView = (ProgressPieView) view.findViewById(R.id.progressPieView_material_item);
			adCard = (CardView) view.findViewById(R.id.ad_cd_material_item);
			adContainer = (RelativeLayout) view.findViewById(R.id.ad_rl_material_material_item);
			adPreviewLayout = (FrameLayout) view.findViewById(R.id.ad_fl_preview_material_item);
			installButton = (TextView) view.findViewById(R.id.btn_fb_install);
			adCoverImage = (ImageView) view.findViewById(R.id.ad_iv_cover_material_item);

			// Splits the screen into columnCount cards with columnCount + 1 side margins. For
			// example, a 1080 px screen with a 10 px margin gives (1080 - 30) / 2 = 525. It needs
			// context, which onCreateViewHolder guarantees before it builds a holder.
			int cardWidth = (VideoEditorApplication.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.material_item_hor_margin_side) * (columnCount + 1)) / columnCount;
			// The ad cover is four elevations narrower and six elevations shorter than the card;
			// with a 4 px elevation and a 525 px card that is 509 by 501.
			RelativeLayout.LayoutParams mIvParams = new RelativeLayout.LayoutParams(
					cardWidth - context.getResources().getDimensionPixelSize(R.dimen.material_store_card_elevation) * 4,//mIvWidth
					cardWidth - context.getResources().getDimensionPixelSize(R.dimen.material_store_card_elevation) * 6//mIvHeight
			);
			mIvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			adCoverImage.setLayoutParams(mIvParams);

			// The install button is two thirds of the card width and 26 dp tall; a 525 px card
			// gives a 350 px button.
			RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
					cardWidth * 2 / 3,
					DensityUtil.dpToPx(context, 26)
			);
			btnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			installButton.setLayoutParams(btnParams);

			LinearLayout.LayoutParams cvParams = new LinearLayout.LayoutParams(cardWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT
			);
			adCard.setLayoutParams(cvParams);
			adNameText = (TextView) view.findViewById(R.id.tv_ad_material_name);
			adChoicesLayout = (LinearLayout) view.findViewById(R.id.ad_choices);
			adDownloadText = (TextView) view.findViewById(R.id.iv_download_ad_material_item);
			nativeAdMedia = (MediaView) view.findViewById(R.id.native_ad_media);
			// Reuses the same LayoutParams instance as the ad cover, so the media view and the
			// cover share one size, and any later change to that object affects both.
			nativeAdMedia.setLayoutParams(mIvParams);

		}
	}
	
	/**
	 * Hands the tapped holder from the click listeners to updateHandler, because the download
	 * starts later, when the posted message is handled.
	 */
	private MaterialViewHolder currentHolder;
	
    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so the adapter
     * must be created on a thread that has one. Messages from the worker threads in
     * handleItemClick are therefore handled on that thread, where views may be touched.
     */
    private Handler updateHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			int what = msg.what;
			boolean result = false;
			switch (what) {
			// Message 0 has no action.
			case 0:

				break;
			case 1:
				AppLog.info("MaterialThemeAdapter", "msg.getData().getIntoldVerCode" + msg.getData().getInt("oldVerCode", 0));
				AppLog.info("MaterialThemeAdapter", "holder1.state" + currentHolder.downloadState);
				// oldVerCode falls back to 0 when absent. The holder's current downloadState is
				// passed along so downloadMaterial can mark a state-4 download as an update.
				result = downloadMaterial(currentHolder.material, currentHolder.material.getMaterial_name(), currentHolder.downloadState, msg.getData().getInt("oldVerCode", 0));
				// The holder switches to the progress pie at 0% only when the downloader accepted
				// the task; on failure the icons stay as they were.
				if (result) {
					currentHolder.downloadState = 1;
					currentHolder.downloadStateIcon.setVisibility(View.GONE);
					currentHolder.progressView.setVisibility(View.VISIBLE);
					currentHolder.progressView.setProgress(0);
				}
				break;
			default:
				break;
			}
			// Returning false lets Handler.handleMessage run after this callback; result only
			// gates the UI change above.
			return false;
		}
	});

	@Override
	public MaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// For adapters built with a null context, the first parent's context is kept for all later
		// work, including starting activities.
		if (context == null) {
			context = parent.getContext();
		}
		View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_collage_listview_item, parent, false);
		MaterialViewHolder holder = new MaterialViewHolder(convertView);
		convertView.setTag(holder);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(final MaterialViewHolder holder, final int position) {
		// Any element that is not a Material throws ClassCastException here.
		final Material material = (Material) materialList.get(position);
		holder.coverImage.setTag(holder);
		if (material != null) {
			holder.progressView.setTag("process" + material.getId());
			holder.downloadStateIcon.setTag("play" + material.getId());

			// Each cell is the screen width divided by the column count, for example 1080 / 2 =
			// 540 px, with height wrapping its content.
			holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(VideoEditorApplication.screenWidth / columnCount, RecyclerView.LayoutParams.WRAP_CONTENT));

			int adType = material.getAdType();
			// Ad cells skip all of the material setup below, including the click listeners and the
			// cover sizing.
			if (adType == 1) {
				holder.materialCard.setVisibility(View.GONE);
				holder.adCard.setVisibility(View.VISIBLE);
				MaterialListADShowUtils.getInstance().onAdShow(holder.adCard, holder.adCoverImage, holder.adNameText, holder.adChoicesLayout, holder.installButton, adPosition, holder.nativeAdMedia);
			} else {

				// Only one badge shows, in the order pro, free, hot, new; an item flagged both
				// free and hot shows the free badge.
				if (material.getIs_pro() == 1) {
					holder.newTagImage.setImageResource(R.drawable.bg_store_pro);
					holder.newTagImage.setVisibility(View.VISIBLE);
				} else if (material.getIs_free() == 1) {
					holder.newTagImage.setImageResource(R.drawable.bg_store_freetip);
					holder.newTagImage.setVisibility(View.VISIBLE);
				} else if (material.getIs_hot() == 1) {
					holder.newTagImage.setImageResource(R.drawable.bg_store_hottip);
					holder.newTagImage.setVisibility(View.VISIBLE);
				} else if (material.getIs_new() == 1) {
					holder.newTagImage.setImageResource(R.drawable.bg_store_newtip);
					holder.newTagImage.setVisibility(View.VISIBLE);
				} else {
					holder.newTagImage.setVisibility(View.GONE);
				}

				holder.nameText.setText(material.getMaterial_name());
				holder.materialCard.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams mIvParams = (RelativeLayout.LayoutParams) holder.coverImage.getLayoutParams();
				// The cover is the card width from the holder formula minus two elevations; for a
				// 525 px card and a 4 px elevation that is 517 px.
				mIvParams.width = (VideoEditorApplication.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.material_item_hor_margin_side) * (columnCount + 1)) / columnCount - context.getResources().getDimensionPixelSize(R.dimen.material_store_card_elevation) * 2;
				// Types 19 and 20 keep the icon's aspect ratio. With an icon of 300 by 400 the
				// height becomes 517 * 400 / 300 = 689 after integer division; an icon_w of 0
				// falls back to a square to avoid dividing by zero.
				if (material.getMaterial_type() == 19 || material.getMaterial_type() == 20) {
					if (material.getIcon_w() == 0) {
						mIvParams.height = mIvParams.width;
					} else {
						mIvParams.height = mIvParams.width
								* material.getIcon_h()
								/ material.getIcon_w();
					}
				} else if (material.getMaterial_type() == 1) {
					// Stickers get a square cover. For any type other than 19, 20 and 1, the
					// height keeps whatever value the recycled params already held.
					mIvParams.height = (VideoEditorApplication.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.material_item_hor_margin_side) * (columnCount + 1)) / columnCount - context.getResources().getDimensionPixelSize(R.dimen.material_store_card_elevation) * 2;
					// In mode 0 a tap on a sticker card opens its detail screen for result with
					// request code 9. The listener reads holder.material, which the end of this
					// bind sets in mode 0; the cast requires context to be an Activity.
					if (this.mode == 0) {
						holder.materialCard.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								currentHolder = holder;
								Material selectedMaterial = currentHolder.material;
								Intent intent = new Intent(context, MaterialStickerDetailActivity.class);
								intent.putExtra("material", selectedMaterial);
								((Activity) context).startActivityForResult(intent, 9);
							}
						});
					}
				}
				mIvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				holder.coverImage.setLayoutParams(mIvParams);

				holder.adCard.setVisibility(View.GONE);
				// The listener captures this bind's position, which stays correct because removals
				// trigger a full rebind.
				holder.downloadLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentHolder = holder;
						if(MaterialStoreAdapter.this.mode == 0) {
							if (holder.downloadState == 3) { // 素材使用状态
								// For any pageType other than 1, a tap on an item in state 3 does
								// nothing.
								if (pageType == 1) {
									Intent intent = new Intent();
									intent.setClass(context, EditorChooseActivityTab.class);
									if (holder.material.getMaterial_type() == 19) { // 拼图模板
										intent.putExtra("type", "input");
										intent.putExtra("load_type", "image");
										intent.putExtra("bottom_show", "true");
										intent.putExtra("editortype", "editor_photo");
										intent.putExtra("make_materialId", holder.material.getId());
										intent.putExtra("support_picture",holder.material.getPicture_number());
									} else if (holder.material.getMaterial_type() == 20) { // 画中画
										intent.putExtra("type", "input");
										intent.putExtra("load_type", "image");
										intent.putExtra("bottom_show", "false");
										intent.putExtra("editortype", "pip");
										intent.putExtra("make_materialId", holder.material.getId());
									} else if(holder.material.getMaterial_type() == 1){
										//下载页，点击，打开主页面的info（贴图）页
										context.getSharedPreferences("emoji_preferences", Activity.MODE_PRIVATE).edit().putInt("last_tab",2).commit();
										intent.putExtra("type", "input");
										intent.putExtra("load_type", "image");
										intent.putExtra("bottom_show", "false");
										intent.putExtra("editortype", "eidt");
										intent.putExtra("make_materialId", holder.material.getId());
									}
									// Only types 19, 20 and 1 add extras; any other type launches
									// the editor with a bare intent. The hosting context is then
									// finished, so it must be an Activity.
									context.startActivity(intent);
									((Activity) context).finish();
								}
							} else {
								handleItemClick(holder);
							}
						} else if(MaterialStoreAdapter.this.mode == 1) {
							// In mode 1 the tap only asks for confirmation; removal happens in the
							// dialog's click handler.
							removeMaterial(position);
						}
					}
				});
			}

			// Runs for ad cells too, loading the icon URL into the hidden material cover.
			holder.iconUrl = material.getMaterial_icon();
			VideoEditorApplication.getInstance().displayImage(holder.iconUrl, holder.coverImage, imageOptions);

			// Reset first because holders are recycled, so a state left over from a previous item
			// must not leak into this one.
			holder.downloadState = 0;

			if(this.mode == 0) {
				int i = 0;
				// The map is keyed by the id as a string; a missing entry counts as state 0, which
				// shows the download icon.
				if (VideoEditorApplication.getInstance().getResourceIdMap().get("" + material.getId()) != null) {
					i = VideoEditorApplication.getInstance().getResourceIdMap().get("" + material.getId());
					AppLog.info("MaterialThemeAdapter", "not null   getMaterial_name" + material.getMaterial_name() + ";   material_id" + material.getId() + ";  i" + i);
				} else {
					AppLog.info("MaterialThemeAdapter", "null   getMaterial_name" + material.getMaterial_name() + ";   material_id" + material.getId() + ";  i0");
				}

				switch (i) {
				case 0:
					holder.downloadStateIcon.setVisibility(View.VISIBLE);
					holder.downloadStateIcon.setImageResource(R.drawable.ic_store_download);
					holder.progressView.setVisibility(View.GONE);
					holder.downloadState = 0;
					break;
				case 1:
					// When the site info state is 6 the pause icon shows but downloadState stays
					// 0, so the next tap reaches the state-6 resume branch of handleItemClick.
					SiteInfoBean taskState = VideoEditorApplication.getInstance().getSiteInfoTable().get("" + material.getId());
					if (taskState != null && taskState.state == 6) {
						AppLog.info("MaterialThemeAdapter", "taskList state=6");
						holder.downloadStateIcon.setVisibility(View.VISIBLE);
						holder.downloadStateIcon.setImageResource(R.drawable.ic_store_pause);
						holder.progressView.setVisibility(View.GONE);
					} else {
						holder.downloadState = 1;
						holder.progressView.setVisibility(View.VISIBLE);
						holder.downloadStateIcon.setVisibility(View.GONE);
						SiteInfoBean siteInfoBean = VideoEditorApplication.getInstance().getSiteInfoTable().get("" + material.getId());
						// Progress uses the partial file's length when the file exists, otherwise
						// the recorded downloadLength. A fileSize of 0 skips the calculation and
						// shows 0.
						if (siteInfoBean != null && siteInfoBean.fileSize != 0) {
							File tempFile = new File(siteInfoBean.sFilePath + File.separator + siteInfoBean.sFileName);
							long totalSize = 0;
							if (tempFile.exists()) {
								totalSize = tempFile.length();
							} else {
								totalSize = siteInfoBean.downloadLength;
							}

							// Computes floor per mille, then integer-divides by 10 to get a
							// percentage. For example, 2,500,000 of 10,000,000 bytes gives 250 and
							// then 25; 999 per mille shows as 99.
							long presize = (long) Math.floor((float) totalSize / siteInfoBean.fileSize * 1000f);
							int progress = (int) presize / 10;
							holder.progressView.setProgress(progress);
						} else {
							holder.progressView.setProgress(0);
						}
					}
					break;
				// States 2 and 3 display the same way; they differ only in that a tap on state 3
				// can open the editor.
				case 2:
					AppLog.info("MaterialThemeAdapter", "case1   View.GONE holder.state = 2  itemposition为" + position);
					holder.downloadState = 2;
					holder.downloadStateIcon.setVisibility(View.VISIBLE);
					if (pageType == 0) {
						holder.downloadStateIcon.setImageResource(R.drawable.ic_store_finish);
					} else {
						holder.downloadStateIcon.setImageResource(R.drawable.ic_store_add);
					}
					holder.progressView.setVisibility(View.GONE);
					break;
				case 3:
					holder.downloadState = 3;
					holder.downloadStateIcon.setVisibility(View.VISIBLE);
					if (pageType == 0) {
						holder.downloadStateIcon.setImageResource(R.drawable.ic_store_finish);
					} else {
						holder.downloadStateIcon.setImageResource(R.drawable.ic_store_add);
					}
					holder.progressView.setVisibility(View.GONE);
					break;
				// State 4 shows the download icon again; handleItemClick then downloads it as an
				// update, passing the stored version code.
				case 4:
					holder.downloadState = 4;
					holder.downloadStateIcon.setVisibility(View.VISIBLE);
					holder.downloadStateIcon.setImageResource(R.drawable.ic_store_download);
					holder.progressView.setVisibility(View.GONE);
					break;
				case 5:
					holder.downloadStateIcon.setVisibility(View.VISIBLE);
					holder.downloadStateIcon.setImageResource(R.drawable.ic_store_pause);
					holder.downloadState = 5;
					holder.progressView.setVisibility(View.GONE);
					break;
				// Any unknown value is treated as state 3, but the icon keeps whatever image the
				// recycled view last had.
				default:
					holder.downloadStateIcon.setVisibility(View.VISIBLE);
					holder.progressView.setVisibility(View.GONE);
					holder.downloadState = 3;
					break;
				}
				// handleItemClick, updateHandler and the sticker card listener all read
				// holder.material, so they rely on this assignment, which happens only in mode 0.
				holder.material = material;
				holder.position = position;
			}else if(this.mode == 1) {
				holder.downloadStateIcon.setImageResource(R.drawable.ic_store_del);
				holder.progressView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Checks run in a fixed order: the version gate, then the pro gate, then a resume for paused
	 * site info (state 6), and finally a branch on the holder's own downloadState.
	 */
	private void handleItemClick(MaterialViewHolder holder) {
		// Blocks items whose minimum app version is higher than the running version by showing the
		// update dialog; stickers (type 1) skip this gate.
		if (MediaUtil.parseVersionCode(VideoEditorApplication.versionName) < MediaUtil.parseVersionCode(holder.material.getVer_update_lmt()) && holder.material.getMaterial_type() != 1) {
			ThemeUpdateDialog.showUpdateDialog(context);
			return;
		}

		if (VideoEditorApplication.getInstance().getSiteInfoTable().get("" + holder.material.getId()) != null) {
			AppLog.info("MaterialThemeAdapter", "VideoEditorApplication.getInstance().getTaskList().get(holder1.item.getId()).state" + VideoEditorApplication.getInstance().getSiteInfoTable().get("" + holder.material.getId()).state);
		}


		// For a user who is not VIP, pro items that have not been downloaded (states 0 and 4) only
		// record a tracking event and stop here.
		if (holder.material.getIs_pro() == 1 && (holder.downloadState == 0 || holder.downloadState == 4) && !ActivityStateUtil.isVip(context)) {
            AdCloseTracker.track(context, "pro_materials");
			return;
		}

		// A state-6 site info entry resumes the download whatever the holder's state is, unless
		// the holder is in state 3.
		if (VideoEditorApplication.getInstance().getSiteInfoTable().get("" + holder.material.getId()) != null && VideoEditorApplication.getInstance().getSiteInfoTable().get("" + holder.material.getId()).state == 6 && holder.downloadState != 3) {
			AppLog.info("MaterialThemeAdapter", "holder1.state" + holder.downloadState);
			// 恢复到下载状态
			if (NetworkUtil.isNetworkAvailable(context)) {
				SiteInfoBean bean = VideoEditorApplication.getInstance().getSiteInfoTable().get("" + holder.material.getId());
				// The resource id map is set to 1 before resuming, so a later rebind shows the
				// progress pie instead of the pause icon.
				VideoEditorApplication.getInstance().getResourceIdMap().put(bean.materialID,
						1);
				MaterialDownloader.resumeDownload(bean, context);
				holder.downloadState = 1;
				holder.downloadStateIcon.setVisibility(View.GONE);
				holder.progressView.setVisibility(View.VISIBLE);
				holder.progressView.setProgress(bean.getProgressText());
			} else {
				ToastUtil.show(R.string.network_connect_error, -1, 0);
			}
		} else if (holder.downloadState == 0) {
			// The worker thread only posts message 1; the download itself is started by
			// updateHandler on its own thread, for the holder saved in currentHolder.
			if (NetworkUtil.isNetworkAvailable(context)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Message newMsg = Message.obtain();
							newMsg.what = 1;
							Bundle b = new Bundle();
							b.putInt("oldVerCode", 0);
							newMsg.setData(b);
							updateHandler.sendMessage(newMsg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				ToastUtil.show(R.string.network_bad, -1, 0);
			}
		} else if (holder.downloadState == 4) {
			if (NetworkUtil.isNetworkAvailable(context)) {
				AppLog.info("MaterialThemeAdapter", "holder1.item.getId()" + holder.material.getId());
				// Re-downloads pass the version code of any existing database record; when there
				// is no record the code stays 0. This lookup runs on the clicking thread.
				int oldVerCode = 0;
				SiteInfoBean bean = VideoEditorApplication.getInstance()
						.getMaterialDownloader().downloadDb.findByMaterialId(holder.material.getId());
				if (bean != null) {
					oldVerCode = bean.materialVerCode;
				}
				final int verCode = oldVerCode;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Message newMsg = Message.obtain();
							newMsg.what = 1;
							Bundle b = new Bundle();
							b.putInt("oldVerCode", verCode);
							newMsg.setData(b);
							updateHandler.sendMessage(newMsg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				ToastUtil.show(R.string.network_bad, -1, 0);
			}
		} else if (holder.downloadState == 1) {
			AppLog.info("MaterialThemeAdapter", "设置holder1.state = 5");
			AppLog.info("MaterialThemeAdapter", "holder1.item.getId()" + holder.material.getId());
			holder.downloadState = 5;
			holder.progressView.setVisibility(View.GONE);
			holder.downloadStateIcon.setVisibility(View.VISIBLE);
			holder.downloadStateIcon.setImageResource(R.drawable.ic_store_pause);
			SiteInfoBean siteInfoBean = VideoEditorApplication.getInstance().getSiteInfoTable().get("" + holder.material.getId());
			if (siteInfoBean != null) {
				AppLog.info("MaterialThemeAdapter", "siteInfoBean.materialID " + siteInfoBean.materialID);
				AppLog.info("MaterialThemeAdapter", "siteInfoBean.state " + siteInfoBean.state);
			}
			VideoEditorApplication.getInstance().getMaterialDownloader().pauseDownload(siteInfoBean);
			VideoEditorApplication.getInstance().getResourceIdMap().put("" + holder.material.getId(), 5);
		} else if (holder.downloadState == 5) {
			if (NetworkUtil.isNetworkAvailable(context)) {
				if (VideoEditorApplication.getInstance().getSiteInfoTable().get("" + holder.material.getId()) != null) {
					holder.downloadState = 1;
					SiteInfoBean siteInfoBean = VideoEditorApplication.getInstance().getSiteInfoTable().get("" + holder.material.getId());
					holder.downloadStateIcon.setVisibility(View.GONE);
					holder.progressView.setVisibility(View.VISIBLE);
					holder.progressView.setProgress(siteInfoBean.getProgressText());
					VideoEditorApplication.getInstance().getResourceIdMap().put("" + holder.material.getId(), 1);
					MaterialDownloader.resumeDownload(siteInfoBean, context);
				}
			} else {
				ToastUtil.show(R.string.network_connect_error, -1, 0);
			}
		} else if (holder.downloadState == 2) {
			holder.downloadState = 2;
		} else if (holder.downloadState == 3) {
			holder.downloadState = 3;
		}
	}

	/**
	 * download material
	 */
	private boolean downloadMaterial(Material material, String name, int state, int oldVerCode) {
		// Builds a SiteInfoBean from the material and passes it to
		// MaterialDownloader.startDownload; the method returns true only when element 1 of the
		// result is the string "0".
		boolean success = false;
		String downloadUrl = material.getDown_zip_url();
		// The target folder depends on the type: type 20 goes to the pip directory, type 19 to a
		// created subfolder of the template directory named after picture_number (for example, 4
		// gives template dir + "4/"), and type 1 to the material directory. Any other type stays
		// in the template directory.
		String materialPath = StoragePaths.getCollageTemplateDir();
		if(material.getMaterial_type() == 20){
			materialPath = StoragePaths.getCollagePipDir();
		} else if(material.getMaterial_type() == 19){
			materialPath = StoragePaths.getCollageTemplateDir() + material.getPicture_number() + File.separator;
			FileUtil.makeDirs(materialPath);
		} else if(material.getMaterial_type() == 1) {
			materialPath = StoragePaths.getMaterialDir();
		}
        String materialID = material.getId()+"";
        String materialName = material.getMaterial_name();
        String materialCover = material.getMaterial_icon();
        String typeName = "" + material.getId();
        int packId = material.music_id;
        int materialType = material.getMaterial_type();
        int materialVerCode = material.getVer_code();
        int materialFileSize = material.getFile_size();
        double materialPrice = material.getPrice();
        String materialPaper = material.getMaterial_paper();
        String materialDetail = material.getMaterial_detail();
        String materialPubTime = material.getPub_time();
        int materialNew = material.getIs_new();
        String materialPic = material.getMaterial_pic();
        int materialSort = material.getMaterial_sort();
        String music_timeStamp = material.getMusic_timeStamp();
        // The material's item list is stored in the bean as a JSON string.
        String itemList = new Gson().toJson(material.getItemlist());
        AppLog.info("MaterialThemeAdapter", "itemList为" + itemList);
        int downloadState = state;
        boolean isView = false;
        int picture_number = material.getPicture_number();
        int iconW = material.getIcon_w();
        int iconH = material.getIcon_h();
        int is_free = 1;
        String photo_ratio = "";
        String video_ratio = "";
        String supdateString = "";
        // A state-4 download is tagged with "supdate"; any other state passes an empty string.
        if(downloadState == 4) {
            supdateString = "supdate";
        }
        if (itemList != null && itemList.trim().length() > 0) {
            // The arguments are positional and must match SiteInfoBean's constructor order
            // exactly. oldVerCode and the material's current ver_code are both passed.
            SiteInfoBean download = new SiteInfoBean(0, "",
                    downloadUrl,
                    materialPath,
                    materialID,
                    0,
                    materialName,
                    materialCover,
                    typeName,
                    packId,
                    materialType,
                    oldVerCode,
                    materialVerCode,
                    materialPrice,
                    materialPaper,
                    "",
                    materialDetail,
                    materialPubTime,
                    materialNew,
                    materialPic,
                    materialSort,
                    music_timeStamp, itemList, materialFileSize, downloadState, isView, picture_number, iconW, iconH, "", "", is_free, null, null, null, supdateString);
            String downloadPath = MaterialDownloader.startDownload(download, context)[1];
            if (downloadPath != null && downloadPath.equals("0")) {
                success = true;
            }
        } else {
            // Nothing is started and the user sees a retry toast when the item list JSON is blank.
            ToastUtil.show(R.string.download_fail_try_again, -1, 0);
        }

        return success;
	}

	private void removeMaterial(final int position){
        // An out-of-range or negative position is ignored, so a stale position from a listener
        // cannot throw.
        if (materialList == null || position >= materialList.size() || position < 0) {
			return;
		}
        final Material material = (Material) materialList.get(position);

		// Types other than 19, 20 and 1 show the dialog with an empty message.
		String message = "";
        if(material.getMaterial_type() == 19) {
			message = context.getString(R.string.material_store_template_remove_confirm);
        } else if(material.getMaterial_type() == 20) {
			message = context.getString(R.string.material_store_pip_remove_confirm);
        } else if(material.getMaterial_type() == 1) {
			message = context.getString(R.string.material_store_sticker_remove_confirm);
        }

        // On confirm, a worker thread deletes the database record, clears both shared maps, and
        // then posts type-specific events to EventCenter and EventBus. The row is removed from the
        // list right away on the UI thread, without waiting for that worker.
        DialogUtils.showContentTipsDialog(
				context,
				message,
				false,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final int id = material.getId();
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									VideoEditorApplication.getInstance()
											.getMaterialDownloader().downloadDb.deleteByMaterialId(id);
									VideoEditorApplication.getInstance()
											.getResourceIdMap().remove("" + id);
									VideoEditorApplication.getInstance()
											.getSiteInfoTable().remove("" + id);
									if (material.getMaterial_type() == 19) {
										EventCenter.getInstance().sendMessage(
												36,
												null);
										EventBus.getDefault().post(new TaggedValue(43, null));
									} else if (material.getMaterial_type() == 20) {
										EventCenter.getInstance().sendMessage(
												37, null);
										EventBus.getDefault().post(new TaggedValue(44, null));
									} else if (material.getMaterial_type() == 1) {
                                        EventCenter.getInstance().sendMessage(
                                                2, null);
                                        EventBus.getDefault().post(new TaggedValue(45, null));
                                    }
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
						// The full refresh rebinds every row, which updates the positions captured
						// by the click listeners after the removal shifts them.
						materialList.remove(position);
						notifyDataSetChanged();
					}
				}
		);
	}

}
