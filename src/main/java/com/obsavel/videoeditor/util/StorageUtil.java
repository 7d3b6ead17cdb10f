/*
 * Reports whether primary external storage is available and returns a map whose two keys both
 * point at the primary external storage directory.
 */
package com.obsavel.videoeditor.util;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 存储(包括内置存储, 内置SD卡, 外置SD卡)相关工具
 */
public class StorageUtil {
	/**
     * 存储路径缓存
     */
    static Map<String, File> externalStorageMap;
	/**
	 * 判断ExternalStorage是否可用
	 * 
	 * @return true可用,false不可用
	 */
	public static boolean isExternalStorageMounted() {
		// Read-only media also counts as available, so true does not mean the storage is writable.
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) {
			return true;
		}
		return false;
	}
	/**
     * 获取SD卡路径的Map集合，sdCard与externalSdCard均指向外部存储根目录
     * 
     * @return 存储路径Map
     */
    public static Map<String, File> getStorageMap() {
        // The same map instance is reused across calls, and both keys are overwritten each time.
        if (externalStorageMap == null || externalStorageMap.size() <= 0) {
            externalStorageMap = new HashMap<String, File>(10);
        }

        File defaultfile = Environment.getExternalStorageDirectory();
        externalStorageMap.put("sdCard", defaultfile);
        externalStorageMap.put("externalSdCard", defaultfile);
        return externalStorageMap;
    }
}
