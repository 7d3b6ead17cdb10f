/*
 * Serializable record for one material download task. It copies catalog fields from the material
 * list and adds the target file (zipUrl, sFilePath, sFileName), a fetcher, two listeners, a
 * Handler and the download counters. Progress is derived from downloadLength against fileSize, as
 * permille in getProgress and as percent in getProgressText, and setFlagProcess turns the permille
 * value into flagprocess. compareTo orders tasks by state alone. The music path helpers follow the
 * same lookup as Material but key the folder on the materialID string.
 */
package com.obsavel.videoeditor.gsonentity;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.obsavel.VsCommunity.Api.VSCommunityUtils;
import com.obsavel.videoeditor.config.StoragePaths;
import com.obsavel.videoeditor.materialdownload.MaterialDownloadListener;
import com.obsavel.videoeditor.materialdownload.SiteFileFetcher;

import java.io.File;
import java.io.Serializable;

public class SiteInfoBean implements Serializable,Comparable
 {
	private static final long serialVersionUID = 1L;

	// material category
	public int materialCategory = 0;

	public String materialGiphyId = "";

	public String zipUrl;

	public String sFilePath;

	public String sFileName;

	public SiteFileFetcher siteFileFecth;

	public int nSplitter;

	public int flagprocess = 1;

	public int downloadstateHeader = 1;

	public Drawable dicon;

	/**
	 * Must be in the same unit as fileSize, because both progress getters divide one by the other.
	 */
	public int downloadLength;

	public boolean isShowNotification = true;

	public int isFirstUrl = 1;

	public int page_position;

	// 素材列表中位置
	public int place;

	// 素材名称
	public String materialName;

	// 素材图标地址
	public String materialIcon;

	// 素材ID
	public String materialID;

	// 音乐ID
	public int musicID;

	// 素材类型
	public int materialType;

	// 素材原版本号
	public int materialOldVerCode;

	// 素材版本号
	public int materialVerCode;

	// 素材价格
	public double materialPrice;

	// 素材大图
	public String materialPaper;

	// 素材标签
	public String materialTag;

	// 素材详情
	public String materialDetail;

	// 素材发布时间
	public String materialPubTime;

	// 素材是否最新
	public int materialIsNew;

	// 素材banner地址
	public String materialPic;

	// 素材排序
	public int materialSort;

	// 音乐时间与标签
	public String music_timeStamp;

	// 素材 列表
	public String itemList;

	// 文件大小
	public int fileSize;

	// 下载状态
	public int state;

	// 推荐素材
	public boolean isRecommendMaterial;

	public Handler handler;

	// 判断是否是付费素材
	public int is_pro;

	public int is_music;

	// 图片个数
	public int picture_number;

	// 宽度
	public int icon_w = 1;

	// 高度
	public int icon_h = 1;

	// 音乐视频标签名
	public String musicTagName;

	// 音乐视频类别名称
	public String musicCategoryName;

	//log id
	public String logId;

	/**
	 * Delegates with zeros and empty strings except materialType, icon_w, icon_h and nSplitter,
	 * which are 1, and the listeners and handler, which are null. Because materialID is "",
	 * getMusicPath on such a bean looks in "<dir>/material/music".
	 */
	public SiteInfoBean() {
		this(0, "", "", "", "", 0, "", "","", 0, 1, 0, 0,
				0.0, "", "", "", "", 0, "", 0, "", "", 0, 0, false, 0, 1, 1, "","", 1, null, null,
				null);
	}

	public SiteInfoBean(int materialCategory, String materialGiphyId,
						String zipUrl, String sFilePath, String sFileName, int place,
						String materialName, String materialIcon, String materialID,
						int musicID, int materialType, int materialOldVerCode,
						int materialVerCode, double materialPrice, String materialPaper,
						String materialTag, String materialDetail, String materialPubTime,
						int materialIsNew, String materialPic, int materialSort,
						String music_timeStamp, String itemList, int fileSize, int state,
						boolean isRecommendMaterial, int picture_number, int icon_w,
						int icon_h, String _musicTagName,String _musicCategoryName, int nSplitter,
						MaterialDownloadListener listener,
						MaterialDownloadListener notification, Handler handler,
						String... params) {
		super();
		this.materialCategory = materialCategory;
		this.materialGiphyId = materialGiphyId;
		this.zipUrl = zipUrl;
		this.sFilePath = sFilePath;
		this.sFileName = sFileName;
		this.place = place;
		this.materialName = materialName;
		this.materialIcon = materialIcon;
		this.materialID = materialID;
		this.musicID = musicID;
		this.materialType = materialType;
		this.materialOldVerCode = materialOldVerCode;
		this.materialVerCode = materialVerCode;
		this.materialPrice = materialPrice;
		this.materialPaper = materialPaper;
		this.materialTag = materialTag;
		this.materialDetail = materialDetail;
		this.materialPubTime = materialPubTime;
		this.materialIsNew = materialIsNew;
		this.materialPic = materialPic;
		this.materialSort = materialSort;
		this.music_timeStamp = music_timeStamp;
		this.itemList = itemList;
		this.fileSize = fileSize;
		this.state = state;
		this.isRecommendMaterial = isRecommendMaterial;
		this.picture_number = picture_number;
		this.icon_w = icon_w;
		this.icon_h = icon_h;
		this.musicTagName = _musicTagName;
		this.musicCategoryName = _musicCategoryName;
		this.nSplitter = nSplitter;
		this.listener = listener;
		this.notification = notification;
		this.handler = handler;

		// VSCommunityUtils.getRequestID() is called once per instance, including for the no-arg
		// constructor.
		logId=VSCommunityUtils.getRequestID();
	}

	/**
	 * Integer division on the permille progress, plus one: with progress 450 and flag 100 the
	 * result is 450 / 100 + 1 = 5. A flag of 0 throws ArithmeticException.
	 */
	public void setFlagProcess(int flag) {

		flagprocess = this.getProgress() / flag + 1;
	}

	@Override
	public int compareTo(Object arg0) {
		// The ordering is by state only. A lower state sorts first, and equal states return 0.
		// A null argument compares as equal, and any
		// other type throws ClassCastException.
		if (arg0 != null) {
			if (((SiteInfoBean) arg0).state > this.state) {
				return -1;
			}
			if (((SiteInfoBean) arg0).state == this.state) {
				return 0;
			}
		} else {
			return 0;
		}
		// Reached only when the other bean's state is lower, so this one sorts after it.
		return 1;
	}

	/**
	 * Permille progress; the float division avoids integer truncation to 0. With downloadLength
	 * 512 and fileSize 2048 the result is 0.25 * 1000 = 250. Values above 1000 are capped, only
	 * the upper end is clamped, and a fileSize of zero or less returns 0.
	 */
	public int getProgress() {
		if (fileSize > 0) {
			int progress = (int) (((float) downloadLength / fileSize * 1000));
			progress = progress > 1000 ? 1000 : progress;
			return progress;
		}
		return 0;
	}

	/**
	 * Same calculation on a 0 to 100 scale, so 512 of 2048 gives 25; fileSize of zero or less
	 * again returns 0.
	 */
	public int getProgressText() {
		if (fileSize > 0) {
			int progress = (int) (((float) downloadLength / fileSize * 100));
			progress = progress > 100 ? 100 : progress;
			return progress;
		}
		return 0;
	}

	public MaterialDownloadListener listener;

	public MaterialDownloadListener notification;
	
	public String getMusicExtension()
	{
		String musicExtension;
		// The music extension is derived from materialPic exactly as in Material, including the
		// ".aac" fallback for a file name with no dot.
		String filepath = materialPic;
		if(filepath==null || "".equals(filepath))
		{
			musicExtension = ".aac";
		} else
		{
			int dotIndex = filepath.lastIndexOf(".");
			musicExtension = dotIndex > filepath.lastIndexOf("/") ? filepath.substring(dotIndex) : ".aac";
		}
		return musicExtension;
	}

	public String getMusicPath()
	{
		String musicExtension = getMusicExtension();

		// materialID is concatenated as it stands, so a null id turns into the text "null" and the
		// folder becomes "nullmaterial".
		String musicPath = StoragePaths.getMusicDownloadDir() + File.separator + this.materialID + "material"
				+ File.separator + "music";
		String tempPath = musicPath + musicExtension;
		File f = new File(tempPath);
		if(f.exists())
		{
			musicPath = tempPath;
		} else
		{
			musicPath = getMusicOrAudioPath(musicPath, musicExtension);
		}
		return musicPath;
	}

	/**
	 * 获取音频文件路径
	 */
	public String getMusicOrAudioPath(String musicPath, String audioExtension)
	{
		// Same probe order as Material: each known extension tries the other two and returns ""
		// when neither file exists or the extension is unrecognized.
		if(".aac".equals(audioExtension))
		{
			musicPath = musicPath + ".m4a";
			File f = new File(musicPath);
			if(!f.exists())
			{
				musicPath = musicPath.substring(0, musicPath.lastIndexOf(".")) + ".mp3";
				if(!new File(musicPath).exists())
				{
					musicPath = "";
				}
			}
		} else if(".mp3".equals(audioExtension))
		{
			musicPath = musicPath + ".m4a";
			File f = new File(musicPath);
			if(!f.exists())
			{
				musicPath = musicPath.substring(0, musicPath.lastIndexOf(".")) + ".aac";
				if(!new File(musicPath).exists())
				{
					musicPath = "";
				}
			}
		} else if(".m4a".equals(audioExtension))
		{
			musicPath = musicPath + ".aac";
			File f = new File(musicPath);
			if(!f.exists())
			{
				musicPath = musicPath.substring(0, musicPath.lastIndexOf(".")) + ".mp3";
				if(!new File(musicPath).exists())
				{
					musicPath = "";
				}
			}
		} else
		{
			musicPath = "";
		}
		return musicPath;
	}
}
