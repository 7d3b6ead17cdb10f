package com.obsavel.videoeditor.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options of the image loader shared by the lists.
 */
public class ImageLoaderUtils {

    /** Options showing placeholderRes while loading, on an empty uri and on failure. */
    public static DisplayImageOptions buildDisplayOptions(int placeholderRes, boolean cacheInMemory, boolean cacheOnDisk,
                                                          boolean considerExifParams) {
        // The same placeholder is used for loading, an empty uri and a failure, so a failed cell
        // looks like one still loading.
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes).cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk)
                .considerExifParams(considerExifParams).build();
    }
}
