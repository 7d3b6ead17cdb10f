/*
 * Downloads one material file on its own thread, resuming from a partial file on disk, and reports
 * progress, failure and completion through the SiteInfoBean it was built with. The constructor
 * inspects the partial file and its ".size" companion: it finishes at once when the file already
 * reaches the size DownloadStorageUtils reports, and otherwise keeps or resets them. run then asks
 * the server for the total length, records it in the size file and streams a ranged GET into a
 * FileAccess. Every buffer passes through onProgress into siteInfo.downloadLength, the shared
 * counter that the range header, the completion test and the stats all read. Completion goes
 * through finishDownload or recordFinishedMaterial, failures through onError. Callers construct
 * the fetcher and then start it; cancel only sets a flag that is checked between reads.
 */
package com.obsavel.videoeditor.materialdownload;

import android.content.Context;
import android.os.Handler;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.VsCommunity.Api.VSCommunityUtils;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.MediaEnvironmentUtils;
import com.obsavel.videoeditor.event.EventCenter;
import com.obsavel.videoeditor.gsonentity.FileAccess;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.network.DataQuery;
import com.obsavel.videoeditor.network.MaterialReporter;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.AppVariant;
import com.obsavel.videoeditor.util.DeviceUtil;
import com.obsavel.videoeditor.util.FileCopyUtils;
import com.obsavel.videoeditor.util.FileUtil;
import com.obsavel.videoeditor.util.NetworkUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SiteFileFetcher extends Thread {
    /**
     * Bean describing the download; the constructor points its siteFileFecth back at this fetcher,
     * and finishDownload clears that link again.
     */
    private SiteInfoBean siteInfo = null;
    /**
     * Total length from fetchFileLength; -1 means not fetched yet, and run treats -1, 0 and -2 as
     * failure.
     */
    private long fileLength = -1;
    /**
     * When true, run fetches the length again and rewrites the size file; it becomes false once
     * writeSizeFile succeeds, and the constructor sets it false when a partial file already
     * exists.
     */
    private boolean sizeWritten = true;
    public boolean paused = false;
    /**
     * Set by cancel (also through onError) and by run on completion; run checks it on entry and
     * after every buffer written.
     */
    public boolean cancelled = false;
    /**
     * Set only when the constructor finds the file already complete and finishes it without a
     * network request.
     */
    public boolean completed = false;
    /**
     * Writer for the current attempt, rebuilt on each loop pass with the resume offset.
     */
    private FileAccess fileAccess = null;

    /**
     * Both messages are read from application resources when the class loads, so the application
     * instance must exist before this class is first used.
     */
    private static final String sdFullFailMessage = VideoEditorApplication.getInstance().getResources()
            .getString(R.string.download_sd_full_fail);
    private static final String tryAgainMessage = VideoEditorApplication.getInstance().getResources()
            .getString(R.string.download_fail_try_again);
    private final Handler handler = new Handler();
    /**
     * Limit on consecutive failed attempts in run.
     */
    private final int maxRetries = 3;
    /**
     * Failed attempts since data last arrived; writeSizeFile, fetchFileLength and the catch blocks
     * report an error only once this reaches maxRetries.
     */
    private int retryCount = 0;
    private int threadCount = 1;

    /**
     * Decided at the start of run; when false, no stats map exists and every stats step is
     * skipped.
     */
    private boolean useStats = false;

    /**
     * Start of the download for stats; the local startTime inside run shadows it, so only
     * this.startTime and reportDownloadStats read this one.
     */
    private long startTime = 0;

    private boolean isCloudfront = false;

    /**
     * Reported as "isCdn": 1 for a ".cloudfront" URL, 2 for "cdnzonedynamic" or "cdnconfdynamic",
     * 0 otherwise or with no URL.
     */
    private int cdnType = 0;

    //下载文件
    private File tmpFile;
    /**
     * Companion file named "<sFileName>.size" that holds the total length as an int.
     */
    private File sizeFile;
    /**
     * Running byte count; onProgress mirrors it into siteInfo.downloadLength as an int.
     */
    private long downloadedBytes;
    private DataOutputStream outputStream;

    /**
     * Prepares the partial file and its size companion so that run can resume or start from zero;
     * it may also complete the download on the spot.
     */
    public SiteFileFetcher(SiteInfoBean siteInfo) {
        this.siteInfo = siteInfo;
        // The bean and the fetcher refer to each other until finishDownload sets this link back to
        // null.
        siteInfo.siteFileFecth = this;

        // For place 1, openFileOutput creates or truncates both names in the application's private
        // file area.
        if (siteInfo.place == 1) {
            try {
                VideoEditorApplication.getInstance().openFileOutput(siteInfo.sFileName, Context.MODE_WORLD_READABLE);
                VideoEditorApplication.getInstance().openFileOutput(siteInfo.sFileName + ".size", Context
                        .MODE_WORLD_READABLE);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        AppLog.info("SiteFileFetch", "tmpFile" + this.siteInfo.sFilePath + File.separator + this.siteInfo.sFileName);
        AppLog.info("SiteFileFetch", "sizeFile" + this.siteInfo.sFilePath + File.separator + this.siteInfo.sFileName + ".size");
        tmpFile = new File(this.siteInfo.sFilePath + File.separator + this.siteInfo.sFileName);
        sizeFile = new File(this.siteInfo.sFilePath + File.separator + this.siteInfo.sFileName + ".size");
        // A partial file exists, so the resume offset is its length on disk, and run reads the
        // length from the server only when it is not already known.
        if (tmpFile.exists()) {
            sizeWritten = false;
            downloadedBytes = tmpFile.length();
            this.siteInfo.downloadLength = (int) downloadedBytes;

            String filepath = this.siteInfo.sFilePath + File.separator + this.siteInfo.sFileName;
            try {
                // The size DownloadStorageUtils reports for the path; a positive value that the
                // file reaches means the download is already done.
                int fiszie = DownloadStorageUtils.getFileSize(this.siteInfo.sFilePath + File.separator + this.siteInfo.sFileName);
                AppLog.info("SiteFileFetch", "fiszie为" + fiszie);
                //当fiszie大于0并且当前缓存的文件大小不小于fiszie时
                if (fiszie > 0 && tmpFile.length() >= fiszie) {
                    String path = this.siteInfo.sFilePath + File.separator + this.siteInfo.sFileName;
                    //复制一份到material文件
                    try {
                        // The finished file is copied to a sibling with "material" appended to the
                        // path; for material types 5, 6 and 14 an older copy is deleted first, and
                        // a failed copy reports an error and returns with completed still false.
                        String copypath = path + "material";
                        try {
                            if (siteInfo.materialType == 5 || siteInfo.materialType == 6 || this.siteInfo.materialType == 14) {
                                FileUtil.deleteFile(copypath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        FileCopyUtils.copyFile(path, copypath, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e, getErrorMessage());
                        return;
                    }
                    // finishDownload deletes the downloaded file and its size file, so only the
                    // "material" copy remains.
                    finishDownload(this.siteInfo, path);
                    completed = true;
                    return;
                }
                // The bean reports 100 or more while the file is still short of the expected size,
                // so both files are discarded and recreated empty, and the download restarts at
                // offset 0.
                if (siteInfo.getProgressText() >= 100) {
                    //清除缓存文件
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                    if (sizeFile.exists()) {
                        sizeFile.delete();
                    }
                    try {
                        tmpFile.createNewFile();
                        sizeFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    downloadedBytes = 0;
                    this.siteInfo.downloadLength = (int) downloadedBytes;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // No partial file: a stale size file is removed and both files are created empty, so
            // run starts from offset 0 with sizeWritten still true.
            if (sizeFile.exists()) {
                sizeFile.delete();
            }
            try {
                tmpFile.createNewFile();
                sizeFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            downloadedBytes = 0;
            this.siteInfo.downloadLength = (int) downloadedBytes;
        }
    }

    /**
     * Marks the bean finished (state 3, the value run checks to skip work), clears its fetcher
     * link and resets isFirstUrl to 1. It stores progress in the download database, sets the
     * resource map and site table entries to 3, notifies the listener, posts an event for some
     * types and finally deletes the downloaded and size files.
     */
    private void finishDownload(SiteInfoBean siteBean, String path) {
        siteBean.state = 3;
        siteBean.siteFileFecth = null;
        siteBean.isFirstUrl = 1;
        // A material with no sort order in category 0 is given the next sort value the database
        // hands out for its type.
        if (siteBean.materialSort == 0 && siteBean.materialCategory == 0) {
            siteBean.materialSort = VideoEditorApplication.getInstance().getMaterialDownloader().downloadDb.getNextSort
                    (siteBean.materialType);
        }
        VideoEditorApplication.getInstance().getMaterialDownloader().downloadDb.updateProgress(siteBean);
        // Category 0 is keyed by materialID, every other category by materialGiphyId; onProgress
        // and onError use the same choice of key.
        VideoEditorApplication.getInstance().getResourceIdMap().put(siteBean.materialCategory == 0 ? siteBean.materialID : siteBean.materialGiphyId, 3);
        if (VideoEditorApplication.getInstance().getSiteInfoTable().get(siteBean.materialCategory == 0 ? siteBean.materialID : siteBean.materialGiphyId) != null) {
            VideoEditorApplication.getInstance().getSiteInfoTable().get(siteBean.materialCategory == 0 ?
                    siteBean.materialID : siteBean.materialGiphyId).state = 3;
        }
        if (siteBean != null) {
            if (siteBean.listener != null) {
                siteBean.listener.onDownloadFinished(siteBean);
                siteBean.siteFileFecth = null;
            }
        }
        // Types 19, 20 and 1 each post their own event id with the recommend flag; other types
        // post nothing.
        if (siteBean.materialType == 19) {
            EventCenter.getInstance().post(36, siteBean.isRecommendMaterial);
        } else if (siteBean.materialType == 20) {
            EventCenter.getInstance().post(37, siteBean.isRecommendMaterial);
        } else if (siteBean.materialType == 1) {
            EventCenter.getInstance().post(1, siteBean.isRecommendMaterial);
        }

        //删除.size文件和tmp文件
        String sizepath = path + ".size";
        File tmpFile = new File(path);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        File sizefile = new File(sizepath);
        if (sizefile.exists()) {
            sizefile.delete();
        }
    }

    private void checkMaterialType() {

        if (null == siteInfo) {
            return;
        }

        switch (siteInfo.materialType) {
            case 1:
                if (isCloudfront) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the download unless it was cancelled or the bean is already finished (state 3). Each
     * loop pass fetches or reuses the total length, opens a ranged GET from the resume offset and
     * writes buffers until the stream ends, the download is cancelled or downloadLength equals
     * fileSize. A stream that ends short counts as a failed attempt and loops again; exceptions
     * sleep 200 ms, count a failure and retry, and the error is reported once the limit is
     * reached.
     */
    @Override
    public void run() {
        //没有取消，并且没有完成
        if (!cancelled && (siteInfo.state != 3)) {
            //materialType不为12，并且是调试版或lite版时使用统计
            useStats = !(siteInfo.materialType == 12) && (
                    MediaEnvironmentUtils.isDebuggable(VideoEditorApplication.getInstance())
                            //是否是lite版本
                            || AppVariant.getInstance().isLite()
            );
            // The URL decides the CDN class that is reported in the stats as isCdn.
            isCloudfront = false;
            if (null != siteInfo && null != siteInfo.zipUrl) {
                if (siteInfo.zipUrl.contains(".cloudfront")) {
                    //使用的亚马逊CDN
                    isCloudfront = true;
                    cdnType = 1;
                } else if (siteInfo.zipUrl.contains("cdnzonedynamic") || siteInfo.zipUrl.contains("cdnconfdynamic")) {
                    cdnType = 2;
                } else {
                    cdnType = 0;
                }
            } else {
                cdnType = 0;
            }
            // The map exists only when stats are on; every later write to it is guarded by
            // useStats.
            Map dataMap = null;
            if (useStats) {
                dataMap = new HashMap();
                dataMap.put("materialType", siteInfo.materialType);
                dataMap.put("materialId", siteInfo.materialID);
                dataMap.put("isCdn", cdnType);
                //下载的素材是否需要续传
                if (siteInfo.downloadLength > 0) {
                    // A positive downloadLength means this run resumes a partial file.
                    dataMap.put("isRange", 1);
                } else {
                    dataMap.put("isRange", 0);
                }
                startTime = System.currentTimeMillis();
            }
            // retryCount is reset to 0 once data arrives, so the limit counts consecutive failed
            // attempts, not attempts in total.
            while (retryCount < maxRetries) {
                // Declared outside the try so that the catch blocks can close it.
                InputStream input = null;
                try {
                    //是否存在缓存文件
                    if (!sizeWritten) {
                        // With a partial file the length is fetched only if unknown, and a file
                        // that already equals it ends the thread.
                        if (fileLength == -1 || fileLength == 0) {
                            //获取下载的文件大小
                            fileLength = fetchFileLength(dataMap);
                        }
                        //缓存文件长度跟获取的文件大小相同时直接返回
                        if (downloadedBytes == fileLength) {
                            // Passing 0 only republishes the current count to the listener; no
                            // completion callback runs on this path.
                            onProgress(0);
                            return;
                        }
                    } else {
                        AppLog.info("SiteFileFetch", "siteInfoBean.fileSize" + siteInfo.fileSize);
                        //重新获取一次文件大小
                        fileLength = fetchFileLength(dataMap);
                        AppLog.info("SiteFileFetch", "nFileLength" + fileLength);
                        // Success clears the flag, so later attempts reuse fileLength instead of
                        // requesting it again.
                        sizeWritten = !writeSizeFile();
                    }

                    //获取的文件大小为-1、0或-2时，下载失败
                    if (fileLength == -1 || fileLength == 0 || fileLength == -2) {
                        if (useStats) {
                            dataMap.put("downStatus", 0);
                            dataMap.put("downSize", siteInfo.downloadLength);
                            reportDownloadStats(dataMap);
                        }
                        checkMaterialType();
                        onError(null, tryAgainMessage);
                        return;
                    }
                    siteInfo.fileSize = (int) fileLength;
                    // A bean already in state 1 ends the thread here, without an error and without
                    // downloading.
                    if (siteInfo.state == 1) {
                        return;
                    }
                    // State 0 is set just before streaming starts.
                    siteInfo.state = 0;

                    // A bean without a listener falls back to the application's material listener.
                    if (siteInfo.listener == null) {
                        siteInfo.listener = VideoEditorApplication.getInstance().getMaterialListener();
                    }

                    // The resume point steps back 10 bytes, so the tail of the partial file is
                    // written again, and the count steps back with it. For example, 2000 bytes on
                    // disk and fileSize 5000 give the offset 1990 and the header "bytes=1990-5000".
                    if (siteInfo.downloadLength > 10) {
                        siteInfo.downloadLength = siteInfo.downloadLength - 10;
                        downloadedBytes = siteInfo.downloadLength;
                    }
                    // Categories other than 0 download into "<sFileName>.gif", so a leftover file
                    // of that name is deleted before writing.
                    if (siteInfo.materialCategory != 0) {
                        //Gif删除上次缓存文件
                        File tmpGif = new File(siteInfo.sFilePath, siteInfo.sFileName + ".gif");
                        if (tmpGif.exists()) {
                            try {
                                FileUtil.deleteFile(tmpGif.getPath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The writer targets the same file name as the check above and is given the
                    // offset that the Range header requests.
                    fileAccess = new FileAccess(siteInfo.sFilePath + File.separator + (
                            siteInfo.materialCategory == 0 ?
                                    siteInfo.sFileName : siteInfo.sFileName + ".gif"), siteInfo.downloadLength);
                    HttpURLConnection conn = null;
                    URL downloadUrl = null;
                    if (siteInfo.materialCategory == 0) {
                        downloadUrl = new URL(siteInfo.zipUrl);
                    } else {
                        downloadUrl = new URL(siteInfo.zipUrl);
                    }
                    //创建一个远程链接连接对象
                    conn = (HttpURLConnection) downloadUrl.openConnection();
                    //设置链接请求方法（一般为GET）
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("User-Agent", "NetFox");
                    //设置当前时间到头部
                    conn.setRequestProperty("Timestamp", "" + System.currentTimeMillis());
                    // The Downloadstate header carries the bean's downloadstateHeader value as
                    // text.
                    conn.setRequestProperty("Downloadstate", "" + siteInfo.downloadstateHeader);
                    //设置下载的文件范围！
                    String _sProperty = "bytes=" + siteInfo.downloadLength + "-" + siteInfo.fileSize;
                    conn.setRequestProperty("RANGE", _sProperty);
                    //设置网络连接超时时间为20秒
                    conn.setConnectTimeout(20000);

                    //设置客户端从服务器读取数据的超时时间
                    conn.setReadTimeout(20000);
                    AppLog.info("SiteFileFetch", "sProperty为" + _sProperty);

                    //接收服务器响应数据
                    input = conn.getInputStream();
                    //标示当前是方式下载
                    siteInfo.setFlagProcess(1);

                    //定义一个1K的数据缓冲区
                    byte[] bytes = new byte[1024];
                    //数据读出来之后保存的实际长度
                    int nRead = 0;


                    // The local startTime shadows the field, and onProgress(nRead) runs on both
                    // branches below, so progress is published after every buffer.
                    long startTime = System.currentTimeMillis();
                    //如果没有下载完成，则继续读取数据
                    if (siteInfo.downloadLength <= siteInfo.fileSize) {
                        while ((nRead = input.read(bytes, 0, 1024)) != -1) {
                            AppLog.info("SiteFileFetch", "nRead" + nRead);
                            AppLog.info("SiteFileFetch", "fileSize:" + siteInfo.fileSize + "  downloadLength:" + siteInfo
                                    .downloadLength);
                            //文件记录更新，负责下载
                            fileAccess.write(bytes, 0, nRead);
                            // Data arrived, so this attempt made progress.
                            retryCount = 0;
                            //如果下载被取消
                            if (cancelled) {
                                // A cancel leaves the partial file and the size file in place, so
                                // a later fetcher can resume from them.
                                try {
                                    if (input != null) {
                                        input.close();
                                    }
                                    // stop()函数 Android不支持
                                    this.stop();
                                } catch (Throwable e) {
                                }
                                return;
                            }

                            long tempTime = System.currentTimeMillis();

                            if (tempTime - startTime > 400) {
                                onProgress(nRead);
                                startTime = tempTime;
                            } else {
                                onProgress(nRead);
                            }
                            //如果下载大小和文件总大小相同，则意味着下载完成。
                            if (siteInfo.fileSize == siteInfo.downloadLength) {
                                // Setting cancelled marks this fetcher as stopped for any later
                                // check.
                                cancelled = true;
                                String downloadPath = siteInfo.sFilePath + File.separator + siteInfo.sFileName;
                                // Only category 0 gets the "material" copy; other categories are
                                // recorded by recordFinishedMaterial without a copy.
                                if (siteInfo.materialCategory == 0) {
                                    //复制一份到material文件
                                    try {
                                        String copypath = downloadPath + "material";
                                        try {
                                            if (siteInfo.materialType == 5 || siteInfo.materialType == 6 ||
                                                    siteInfo.materialType == 14) {
                                                FileUtil.deleteFile(copypath);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        FileCopyUtils.copyFile(downloadPath, copypath, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        onError(e, getErrorMessage());
                                        return;
                                    }
                                }

                                if (siteInfo.materialCategory == 0) {
                                    finishDownload(siteInfo, downloadPath);
                                } else {
                                    recordFinishedMaterial();
                                }
                                return;
                            }
                        }
                    }

                    // The stream ended without the exact match, so the connection is released
                    // before deciding whether to retry.
                    if (input != null) {
                        input.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    //异常退出
                    if (siteInfo.fileSize > siteInfo.downloadLength) {
                        retryCount++;
                        if (retryCount < maxRetries) {
                            continue;
                        }
                        onError(null, tryAgainMessage);
                        return;
                    }
                    // 下载完成
                    if (useStats) {
                        dataMap.put("downDuration", System.currentTimeMillis() - this.startTime);
                        dataMap.put("downSize", siteInfo.downloadLength);
                    }
                    String downloadpath = siteInfo.sFilePath + File.separator + siteInfo.sFileName;
                    if (siteInfo.materialCategory == 0) {
                        //复制一份到material文件
                        try {
                            // On this path the old "material" copy is not deleted first for any
                            // type.
                            FileCopyUtils.copyFile(downloadpath, downloadpath + "material", true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onError(e, getErrorMessage());
                            return;
                        }
                    }
                    if (siteInfo.materialCategory == 0) {
                        finishDownload(siteInfo, downloadpath);
                    } else {
                        recordFinishedMaterial();
                    }
                    if (useStats) {
                        dataMap.put("downStatus", 1);
                        reportDownloadStats(dataMap);
                    }
                    return;
                } catch (ProtocolException e) {
                    cancelled = true;
                    e.printStackTrace();

                    int fiszie = DownloadStorageUtils.getFileSize(siteInfo.sFilePath + File.separator + siteInfo
                            .sFileName);
                    AppLog.info("SiteFileFetch", "fiszie为" + fiszie);
                    if (fiszie > 0) {
                        //当fiszie大于0并且当前缓存的文件大小不小于fiszie时
                        if (tmpFile.length() >= fiszie) {
                            if (useStats) {
                                dataMap.put("downDuration", System.currentTimeMillis() - startTime);
                                dataMap.put("downSize", siteInfo.downloadLength);
                            }
                            String path = siteInfo.sFilePath + File.separator + siteInfo.sFileName;
                            // Only category 0 is finished here; for other categories the state
                            // stays below 3, so the error below is still reported.
                            if (siteInfo.materialCategory == 0) {
                                //复制一份到material文件
                                try {
                                    String copypath = path + "material";
                                    try {
                                        if (siteInfo.materialType == 5 || siteInfo.materialType == 6 || siteInfo.materialType == 14) {
                                            FileUtil.deleteFile(copypath);
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    FileCopyUtils.copyFile(path, copypath, true);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    onError(e1, getErrorMessage());
                                    return;
                                }
                            }

                            if (siteInfo.materialCategory == 0) {
                                finishDownload(siteInfo, path);
                            }
                            if (useStats) {
                                dataMap.put("downStatus", 1);
                                reportDownloadStats(dataMap);
                            }
                        }
                    }
                    if (siteInfo.state != 3) {
                        onError(e, tryAgainMessage);
                    }
                    return;

                } catch (IOException e) {
                    e.printStackTrace();
                    // With the partial file still present, the failure counts as an attempt and
                    // the loop retries; after the third consecutive failure, stats and an error
                    // are reported and the loop condition ends the thread.
                    if (tmpFile != null && tmpFile.exists()) {

                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        retryCount++;
                        if (input != null) {
                            try {
                                input.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }

                        if (retryCount >= maxRetries) {
                            if (useStats) {
                                dataMap.put("downStatus", 0);
                                dataMap.put("downSize", siteInfo.downloadLength);
                                reportDownloadStats(dataMap);
                            }
                            checkMaterialType();
                            onError(e, getErrorMessage());
                        }
                    } else {
                        // The partial file is gone, so nothing can resume; the error is reported
                        // at once.
                        onError(e, tryAgainMessage);
                        return;
                    }
                } catch (Exception e) {
                    // Any other exception, including a failed URL or a bad length header, takes
                    // the same wait, count and retry path without checking for the file.
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                    retryCount++;
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }

                    if (retryCount >= maxRetries) {
                        if (useStats) {
                            dataMap.put("downStatus", 0);
                            dataMap.put("downSize", siteInfo.downloadLength);
                            reportDownloadStats(dataMap);
                        }
                        checkMaterialType();
                        onError(e, tryAgainMessage);
                    }
                }
            }
        } else {
            try {
                // stop()函数 Android不支持
                this.stop();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 获取文件长度
     *
     * @return 获取的文件的大小
     */
    public synchronized long fetchFileLength(Map dataMap) {
        // Sends a request to zipUrl with only a connect timeout and returns a length: -2 for
        // status 400 or more, -1 on an exception or an unknown length, otherwise the header value
        // or, for categories other than 0, the bean's own fileSize. The method is synchronized on
        // this fetcher.
        int fileSize = -1;
        try {
            String downloadUrl = siteInfo.zipUrl;
            if (siteInfo.materialCategory == 0) {
                if (siteInfo.isFirstUrl == 1) {
                    downloadUrl = siteInfo.zipUrl;
                    // The first request for a bean gives it a request id when it has none.
                    if (siteInfo.logId == null || siteInfo.logId.equals("")) {
                        siteInfo.logId = VSCommunityUtils.getRequestID();
                    }
                } else {
                    downloadUrl = siteInfo.zipUrl;
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            conn.setConnectTimeout(20000);
            // 获取响应码
            int responseCode = conn.getResponseCode();
            if (useStats) {
                dataMap.put("responseCode", responseCode);
            }
            AppLog.info("SiteFileFetch", "responseCode为" + responseCode);
            //如果返回400或者400以上，则属于下载失败，直接退出
            if (responseCode >= 400) {
                printErrorCode(responseCode);
                fileSize = -2;
                return fileSize;
            }
            // A successful status clears the first-URL flag; finishDownload sets it back to 1.
            siteInfo.isFirstUrl = 0;

            //materialCategory不为0时直接使用siteInfo.fileSize
            if (siteInfo.materialCategory == 0) {
                // A "ContentLengths" header takes precedence over Content-Length; a non-numeric
                // value throws, which the catch below turns into -1.
                String contentLengths = conn.getHeaderField("ContentLengths");
                if (contentLengths == null) {
                    fileSize = conn.getContentLength();
                } else {
                    fileSize = Integer.parseInt(contentLengths);
                }
            } else {
                fileSize = siteInfo.fileSize;
            }
            if (useStats) {
                dataMap.put("responseLength", fileSize);
            }
            conn.disconnect();
            AppLog.info("SiteFileFetch", "nFileLength为" + fileSize);

        } catch (Exception e) {
            e.printStackTrace();
            // The exception is reported only when the retry limit is already reached; otherwise
            // the caller just sees -1.
            if (retryCount >= maxRetries) {
                onError(e, tryAgainMessage);
            }
        }
        AppLog.info("SiteFileFetch", "getFileSize" + fileSize);
        return fileSize;
    }

    private void printErrorCode(int code) {
        // Prints the HTTP status to standard error only; callers handle the failure through the -2
        // return value.
        String streamEnd = "Error Code : " + code;
        System.err.println(streamEnd);
    }

    /**
     * 对外暴露的取消下载方法
     */
    public void cancel() {
        // Takes effect only at the next buffer read, or when run starts; an active read is not
        // interrupted.
        setCancelled();
    }

    /**
     * 设置取消方法
     */
    public void setCancelled() {
        cancelled = true;
    }

    /**
     * 向文件中写入数据大小
     *
     * @return true 成功 false 失败
     */
    private boolean writeSizeFile() {
        // Overwrites the size file with fileLength as one 4-byte big-endian int from
        // DataOutputStream; the cast means a length above Integer.MAX_VALUE does not fit. Returns
        // false on failure, and reports an error only once the retry limit is reached.
        try {
            outputStream = new DataOutputStream(new FileOutputStream(sizeFile));
            outputStream.writeInt((int) fileLength);
            outputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (retryCount >= maxRetries) {
                onError(e, tryAgainMessage);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (retryCount >= maxRetries) {
                onError(e, getErrorMessage());
            }
        }
        return false;
    }

    protected synchronized void onProgress(int progress) {
        // Adds the byte delta to the running count and copies it into the bean; synchronized so
        // that calls from run and from other threads do not lose updates.
        downloadedBytes += progress;
        siteInfo.downloadLength = (int) downloadedBytes;

        if (siteInfo.listener != null) {
            // Whenever a listener is set, it is replaced by the application's current material
            // listener before each callback; a bean without a listener gets no callback and no
            // resource map update.
            if (siteInfo.listener != VideoEditorApplication.getInstance().getMaterialListener()) {
                siteInfo.listener = VideoEditorApplication.getInstance().getMaterialListener();
            }
            siteInfo.listener.onDownloadProgress(siteInfo);
            // Value 1 in the resource map marks the material as downloading; finishDownload later
            // sets it to 3.
            VideoEditorApplication.getInstance().getResourceIdMap().put(siteInfo.materialCategory == 0 ? siteInfo.materialID : siteInfo.materialGiphyId, 1);
        }
    }

    public void onError(Exception e, String message) {
        // The notification hears about the failure first, and only the listener path removes the
        // resource map entry and cancels, so a bean without a listener leaves cancelled unchanged.
        if (siteInfo.notification != null) {
            siteInfo.notification.onDownloadFailed(e, message, siteInfo);
        }
        if (siteInfo.listener != null) {
            siteInfo.listener.onDownloadFailed(e, message, siteInfo);
            VideoEditorApplication.getInstance().getResourceIdMap().remove(siteInfo.materialCategory == 0 ? siteInfo.materialID : siteInfo.materialGiphyId);
            cancel();
        }
    }

    public String getErrorMessage() {
        // Place 0 checks free SD card space and place 1 free phone space; with space left or any
        // other place, the generic try-again message is returned.
        String downloadFailMessage = tryAgainMessage;
        //保存缓存路径为0
        if (siteInfo.place == 0
                && DownloadStorageUtils.getSdCardFreeSpace() <= 0) { // 内存卡存储空间不够
            downloadFailMessage = sdFullFailMessage;
        } else if (siteInfo.place == 1
                && DownloadStorageUtils.getPhoneFreeSpace() <= 0) { // 手机本身存储空间不够
            downloadFailMessage = "下载失败，手机存储空间已满";
        }
        return downloadFailMessage;
    }

    private void reportDownloadStats(Map map) {
        // Completes the stats map and sends it from a new thread so that the download thread does
        // not wait on the network. downDuration is filled from startTime when the caller did not
        // set it.
        if (!useStats || null == map) {
            return;
        }
        if (!map.containsKey("downDuration")) {
            map.put("downDuration", System.currentTimeMillis() - startTime);
        }
        //如果需要上报
        new Thread() {
            @Override
            public void run() {
                try {
                    // downSize and downStatus must already be in the map; a missing key throws
                    // inside the outer try, and the report is dropped.
                    int downDuration = Integer.valueOf(map.get("downDuration").toString());
                    int downSizeInt = Integer.valueOf(map.get("downSize").toString());
                    int downStatus = Integer.valueOf(map.get("downStatus").toString());
                    //超过20秒，就算超时
                    if (downDuration > 20000) {
                        map.put("isTimeout", 1);
                    } else {
                        map.put("isTimeout", 0);
                    }
                    if (downStatus == 1) {
                        // Speed in KB per second, rounded: 2,048,000 bytes over 4000 ms gives 2000
                        // KB / 4 s = 500; a zero duration counts as 1 ms, and failed downloads
                        // report 0.
                        map.put("downSpeed", Math.round(downSizeInt / 1024.0f / ((downDuration == 0 ? 1 : downDuration) / 1000.0f)));
                    } else {
                        map.put("downSpeed", 0);
                    }
                    //核心的网路类型
                    String netType = NetworkUtil.getNetworkType();
                    map.put("networkType", netType);
                    // WIFI, 4G, 3G and 2G map to codes 1 to 4; any other type maps to 0.
                    if ("WIFI".equals(netType)) {
                        map.put("network", 1);
                    } else if ("4G".equals(netType)) {
                        map.put("network", 2);
                    } else if ("3G".equals(netType)) {
                        map.put("network", 3);
                    } else if ("2G".equals(netType)) {
                        map.put("network", 4);
                    } else {
                        map.put("network", 0);
                    }
                    map.put("lang", DeviceUtil.getLocaleString(VideoEditorApplication.getInstance()));
                    // Debuggable builds also log the map and show it in a toast for six seconds.
                    if (MediaEnvironmentUtils.isDebuggable(VideoEditorApplication.getInstance())) {
                        try {
                            AppLog.info("SiteFileFetch", "xxw == " + map.toString());
                            VideoEditorApplication.instance.showToast(map.toString(), 6000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String dataJson = null;
                    try {
                        // App version, version code, package name and osType 1 are added to the
                        // map fields; if building the JSON fails, dataJson stays null and is still
                        // passed to the reporter.
                        JSONObject json = new JSONObject(map);
                        json.put("appVersion", VideoEditorApplication.versionName);
                        json.put("appVerCode", VideoEditorApplication.versionCode);
                        json.put("pkgName", VideoEditorApplication.packageName);
                        // 1:Android
                        json.put("osType", 1);
                        dataJson = json.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MaterialReporter.reqDownMaterialDataReport(dataJson, new DataQuery.LoadCallback() {
                        @Override
                        public void onSuccess(Object requestTag) {
                            AppLog.info("SiteFileFetch", "reqDownMaterialDataReport=" + requestTag);
                        }

                        @Override
                        public void onFailed(String error) {
                            AppLog.info("SiteFileFetch", "reqDownMaterialDataReport=" + error);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    private void recordFinishedMaterial() {
        // Completes downloads outside category 0 by saving a separate finished record (state 3) to
        // the download database and notifying the listener with the original bean. Unlike
        // finishDownload, it does not touch the resource map, events or files.
        SiteInfoBean siteInfoBean = new SiteInfoBean();
        siteInfoBean.materialCategory = siteInfo.materialCategory;
        siteInfoBean.zipUrl = siteInfo.zipUrl;
        siteInfoBean.sFilePath = siteInfo.sFilePath;
        siteInfoBean.materialIcon = "";
        siteInfoBean.sFileName = siteInfo.sFileName;
        // The new record stores the source materialID as its name and leaves its own materialID
        // empty.
        siteInfoBean.materialName = siteInfo.materialID;
        siteInfoBean.materialID = "";
        siteInfoBean.musicID = siteInfo.musicID;
        siteInfoBean.materialType = siteInfo.materialType;
        siteInfoBean.materialVerCode = 0;
        siteInfoBean.materialPrice = 0;
        siteInfoBean.materialPaper = "";
        siteInfoBean.materialTag = "";
        siteInfoBean.materialDetail = "";
        siteInfoBean.materialPubTime = "";
        siteInfoBean.materialIsNew = 0;
        siteInfoBean.materialPic = siteInfo.materialPic;
        siteInfoBean.materialSort = siteInfo.materialSort;
        siteInfoBean.itemList = "";
        siteInfoBean.fileSize = siteInfo.fileSize;
        siteInfoBean.downloadLength = siteInfo.downloadLength;
        siteInfoBean.state = 3;
        siteInfoBean.downloadstateHeader = 1;
        siteInfoBean.isFirstUrl = 1;
        siteInfoBean.logId = "";
        siteInfoBean.materialGiphyId = siteInfo.materialGiphyId;
        // This second assignment overrides the empty materialIcon set above, so the record keeps
        // the source icon.
        siteInfoBean.materialIcon = siteInfo.materialIcon;
        VideoEditorApplication.getInstance().getMaterialDownloader().downloadDb.save(siteInfoBean);
        if (siteInfo.listener != null) {
            // The listener receives the original bean, not the saved copy.
            siteInfo.listener.onDownloadFinished(siteInfo);
        }
    }
}
