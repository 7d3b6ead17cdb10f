/*
 * Appends timestamped text lines to files, keeping one open output stream per path so later writes
 * reuse it. Callers usually go through writeToPath or writeToShareFile, which look up or create a
 * stream through open and then pass its numeric id to write. The shared state is two maps, one
 * from path to id and one from id to stream. Every public method synchronizes on the same lock, so
 * nested calls re-enter it. An id of 0 means no stream could be opened.
 */
package com.obsavel.videoeditor.util;

import com.obsavel.log.LogCollector;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.MediaEnvironmentUtils;
import com.obsavel.videoeditor.config.StoragePaths;
import com.obsavel.videoeditor.tool.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/*
 * Writes timestamped text lines to files, keeping one open stream per path.
 */
public class FileWriterUtil {

    private String logTag = "FileWriterUtil";
    private static FileWriterUtil instance = null;
    private HashMap<Integer, FileOutputStream> streams = new HashMap<Integer, FileOutputStream>();
    private HashMap<String, Integer> fileIds = new HashMap<String, Integer>();
    /**
     * Incremented before each open attempt, so issued ids start at 1 and 0 stays free as the
     * failure value.
     */
    private int lastFileId = 0;
    private String filePath = null;
    /**
     * The constructor overwrites this with whether the app is debuggable, and writeToPath uses it
     * as the append mode when it opens a file.
     */
    private boolean append = false;

    public static FileWriterUtil getInstance() {
        if (instance == null) {
            instance = new FileWriterUtil();
        }
        return instance;
    }

    public FileWriterUtil() {
        this.append = MediaEnvironmentUtils.isDebuggable(VideoEditorApplication
                .getInstance());
    }

    private final Boolean lock = false;

    public int open(String path, boolean isPrintDevice, boolean append) {
        synchronized (lock) {
            // Reopening a known path first closes and forgets its old stream, so a path never maps
            // to two live streams.
            if (fileIds.containsKey(path)) {
                int fileId = fileIds.get(path);
                if (streams.containsKey(fileId)) {
                    FileOutputStream fileOutputStream = streams.get(fileId);
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    streams.remove(fileId);
                }
                fileIds.remove(path);
            }
            String filePathFolder = FileUtil.getFolderPath(path);
            // Returns 0 when the parent folder or the file itself cannot be created.
            if (FileUtil.createDirectory(filePathFolder)) {// 创建文件夹是否成功
                if (!FileUtil.exists(path) && !FileUtil.createFile(path)) {
                    return 0;
                }
            } else {
                return 0;
            }
            try {
                this.lastFileId++;
                File file = new File(path);
                FileOutputStream fileOutputStream = new FileOutputStream(file,
                        append);

                // The device info block goes at the top of the stream, before any timestamped
                // line.
                if (isPrintDevice) {
                    String deviceInfo = LogCollector.getDeviceInfo(null);
                    if (deviceInfo != null && deviceInfo.length() > 0) {
                        fileOutputStream.write(deviceInfo.getBytes());
                    }
                }
                streams.put(this.lastFileId, fileOutputStream);
                fileIds.put(path, this.lastFileId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.lastFileId;
        }
    }

    public boolean writeToShareFile(String path, String writeMsg) {
        synchronized (lock) {
            // A null path falls back to a fixed file name inside the write-files directory.
            if (path == null) {
                path = "shareWriteFilePath.txt";
            }
            path = StoragePaths.getWriteFilesDir() + path;
            return writeToPath(path, writeMsg);
        }
    }

    public boolean writeToPath(String path, String writeMsg) {
        synchronized (lock) {
            int fileId = 0;
            // An id is reused only while the file still exists on disk; if the file was deleted,
            // the path is opened again and the file is recreated.
            if (fileIds.containsKey(path) && FileUtil.exists(path)) {
                fileId = fileIds.get(path);
            }
            if (fileId == 0) {
                // Opening here always writes device info first, and a 0 result makes the following
                // write return false.
                fileId = open(path, true, append);
            }
            boolean ret = write(fileId, writeMsg);
            return ret;
        }
    }

    public boolean write(int fileId, String writeMsg) {
        synchronized (lock) {
            AppLog.info(
                    logTag,
                    "FileWriterUtil write fileId:"
                            + fileId
                            + " ["
                            + this.toString().substring(
                                    this.toString().indexOf("@")) + "] message:"
                            + writeMsg);
            boolean isWriteSuccess = false;
            // Zero or unknown ids write nothing and return false.
            if (fileId > 0 && streams.containsKey(fileId)) {
                try {
                    FileOutputStream fileOutputStream = streams.get(fileId);
                    if (fileOutputStream != null) {
                        // Each line becomes the timestamp, three spaces, the bracketed part of
                        // this object's toString from "@" onward, the message and a newline.
                        writeMsg = Timestamp.currentTimestamp()
                                + "   ["
                                + this.toString().substring(
                                        this.toString().indexOf("@")) + "]"
                                + writeMsg + "\n";
                        fileOutputStream.write(writeMsg.getBytes());
                        isWriteSuccess = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return isWriteSuccess;
        }
    }

    static class Timestamp {
        public static String currentTimestamp() {
            // A new formatter is built on each call, so no formatter state is shared between
            // calls; the pattern separates milliseconds from seconds with a colon.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS")
                    .format(new Date(System.currentTimeMillis()));
            return time;
        }
    }

}
