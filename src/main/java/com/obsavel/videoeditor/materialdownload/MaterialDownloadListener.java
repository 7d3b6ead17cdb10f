package com.obsavel.videoeditor.materialdownload;

/**
 * Told of a material download's progress, failure and end; the tag is the download's SiteInfoBean.
 */
public interface MaterialDownloadListener {
    /**
     * One listener serves every download, so each callback tells them apart by the tag it gets.
     */
    void onDownloadProgress(Object tag);

    void onDownloadFailed(Exception e, String msg, Object tag);

    void onDownloadFinished(Object tag);
}
