package com.obsavel.videoeditor.materialdownload;

import android.content.Context;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.d.FileDownLogDb;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.util.FileUtil;
import com.photocollageayoub.studiomaker.R;

/**
 * Starts, pauses and resumes material downloads (one SiteFileFetcher each) and holds their table (downloadDb).
 */
public class MaterialDownloader {
    public final FileDownLogDb downloadDb;

    public MaterialDownloader(Context context) {
        downloadDb = new FileDownLogDb(context);
    }

    /**
     * Saves the download's row and starts fetching it. Returns {message, code}: code "0" when it started, "1"
     * when the storage has no room for it.
     */
    public static String[] startDownload(SiteInfoBean bean, Context context) {
        // Checked before anything is saved, so when storage is full no row, table entry or folder
        // is left behind.
        if (DownloadStorageUtils.getAvailableSize() < bean.fileSize) {
            return new String[]{context.getString(R.string.download_sd_full_fail), "1"};
        }
        VideoEditorApplication app = VideoEditorApplication.getInstance();
        FileUtil.makeDirs(bean.sFilePath);
        bean.listener = app.getMaterialListener();
        // Saved and registered by materialID before the fetch starts, so the bean can be found
        // while the fetch runs.
        app.getMaterialDownloader().downloadDb.save(bean);
        app.getSiteInfoTable().put(bean.materialID, bean);
        app.getResourceIdMap().put(bean.materialID, 1);
        new SiteFileFetcher(bean).start();
        return new String[]{"", "0"};
    }

    /** Fetches the rest of a paused or failed download. */
    public static void resumeDownload(SiteInfoBean bean, Context context) {
        // Clears the 5 that pauseDownload sets. Unlike startDownload, this checks no free space
        // and saves no new row.
        bean.state = 0;
        bean.listener = VideoEditorApplication.getInstance().getMaterialListener();
        new SiteFileFetcher(bean).start();
    }

    public void pauseDownload(SiteInfoBean bean) {
        // A null bean is ignored.
        if (bean == null) {
            return;
        }
        // The state is set before cancelling, and the progress is saved after, so the row holds
        // the point where the download stopped.
        bean.state = 5;
        if (bean.siteFileFecth != null) {
            bean.siteFileFecth.cancel();
        }
        downloadDb.updateProgress(bean);
    }
}
