package com.obsavel.videoeditor.materialdownload;

import android.content.Context;
import android.os.Environment;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.config.StoragePaths;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;

/**
 * Storage room for downloads, the expected size kept beside a partial download, and the download state of
 * listed materials.
 */
public class DownloadStorageUtils {

    /** The expected length written to "path.size" when the download started; 0 when unknown. */
    public static int getFileSize(String path) {
        // readInt takes the first 4 bytes as a big-endian int; a missing or short file yields 0.
        try (DataInputStream in = new DataInputStream(new FileInputStream(path + ".size"))) {
            return in.readInt();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getSdCardFreeSpace() {
        // Usable space counts only the bytes this app may write, not the total free space.
        return new File(StoragePaths.getStorageRoot()).getUsableSpace();
    }

    public static long getPhoneFreeSpace() {
        return Environment.getDataDirectory().getUsableSpace();
    }

    /** Free bytes where materials are saved. */
    public static long getAvailableSize() {
        return StoragePaths.isExternalStorageAvailable() ? getSdCardFreeSpace() : getPhoneFreeSpace();
    }

    /**
     * Marks listed materials whose downloaded copy is older than the listed version as 4 (update) in the
     * application's state map.
     */
    public static void updateDownloadStates(Context context, List<Material> materials) {
        if (materials == null) {
            return;
        }
        Map<String, Integer> states = VideoEditorApplication.getInstance().getResourceIdMap();
        Map<String, SiteInfoBean> downloads = VideoEditorApplication.getInstance().getSiteInfoTable();
        for (Material material : materials) {
            // Both maps are keyed by the material id as a string, e.g. 105 becomes "105".
            String key = "" + material.getId();
            SiteInfoBean bean = downloads.get(key);
            Integer state = states.get(key);
            // state != null is checked first, since comparing a null Integer with 3 would throw.
            // Only state 3 is raised to 4; materials missing from either map stay as they are.
            if (bean != null && state != null && state == 3 && bean.materialVerCode < material.getVer_code()) {
                states.put(key, 4);
            }
        }
    }
}
