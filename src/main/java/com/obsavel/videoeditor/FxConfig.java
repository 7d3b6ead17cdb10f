/*
 * Holds process-wide settings as mostly public, non-final static fields that any class can read or
 * overwrite, with no synchronisation, plus one helper that caps cached picture size by the screen.
 * The helper reads the screen dimensions stored on VideoEditorApplication, so its result depends
 * on those being set before the call. Until then it falls back to fixed limits.
 */
package com.obsavel.videoeditor;

import com.obsavel.videoeditor.tool.AppLog;

public class FxConfig {
    public static boolean debugFlagA = false;
    public static boolean debugFlagB = false;
    public static boolean debugFlagC = false;
    public static boolean debugFlagD = false;
    public static boolean previewEnabled = true;
    public static boolean exportEnabled = true;
    public static int exportQuality = 0;
    public static boolean trimEnabled = false;
    public static boolean audioEnabled = true;
    public static boolean videoEnabled = true;
    public static int frameRateIndex = 0;
    public static boolean stickerEnabled = true;
    public static int maxTrackCount = 3;
    public static boolean watermarkEnabled = false;
    public static int defaultVolume = 50;
    public static int defaultSpeedIndex = 9;
    public static boolean transitionEnabled = true;
    public static boolean optionEnabled = true;
    public static boolean textEnabled = false;
    public static boolean musicEnabled = false;
    public static boolean filterEnabled = false;
    public static int defaultIndex = -1;
    public static boolean collageEnabled = false;
    public static boolean pipEnabled = true;
    public static int bitmapCacheSize = 256;
    public static float cacheScale = 1.1f;
    public static int sampleSize = 2;
    public static String defaultTag = "";
    private static int cacheVersion = 1;
    private static boolean cacheReady = true;
    private static int cacheCounter = 0;
    public static boolean shareEnabled = true;
    public static boolean saveEnabled = true;
    public static int layoutIndex = 0;
    /**
     * Preview limits start at 2176 by 3840, the same pair as maxWidth and maxHeight below.
     * Changing one pair does not update the other, since each is a separate field.
     */
    public static int previewWidth = 2176;
    public static int previewHeight = 3840;
    public static boolean rotateEnabled = false;
    public static int colorIndex = 0;
    public static int fontIndex = 0;
    public static boolean backgroundEnabled = true;
    public static boolean lockEnabled = false;
    public static float titleTextSize = 30;
    public static float subtitleTextSize = 40;
    public static float smallTextSize = 18;
    public static float bodyTextSize = 23;
    public static float headerTextSize = 40;
    public static float footerTextSize = 55;
    public static float captionTextSize = 23;
    public static float labelTextSize = 36;
    public static int exportIndex = 0;
    public static int importIndex = 0;
    public static boolean cropEnabled = false;
    public static boolean splitEnabled = false;
    public static boolean mergeEnabled = false;
    public static int keyPrimary = 0x48323635;
    public static int keySecondary = 0x4F505553;
    public static boolean reverseEnabled = false;
    public static int maxWidth = 2176;
    public static int maxHeight = 3840;
    public static int exportWidth = 1088;
    public static int thumbWidth = 720;
    public static int hdWidth = 1280;
    public static int exportWidthAlt = 1088;
    public static int fullHdWidth = 1920;
    public static int lowWidth = 480;
    public static int lowWidthAlt = 480;
    public static int minWidth = 360;
    public static boolean loopEnabled = true;
    public static boolean muteEnabled = false;
    public static boolean autoSaveEnabled = true;
    public static float scaleX = 0.0f;
    public static float scaleY = 0.0f;
    public static float scaleZ = 0.0f;
    public static boolean drawEnabled = false;
    public static boolean gridEnabled = false;
    public static boolean snapEnabled = false;
    public static boolean hintEnabled = true;
    public static boolean vipDefault = false;
    /**
     * Copied from vipDefault once, when the class is initialised, so assigning vipDefault later
     * leaves this field at its old value.
     */
    public static boolean initialVipFlag = vipDefault;
    public static boolean adEnabled = false;
    public static boolean rateEnabled = false;
    public static boolean shareDialogEnabled = false;




    /**
     * Width requests use the longer screen side capped at 1920, and height requests use the
     * shorter side capped at 1080, so the answer does not change with orientation. For a 1080 by
     * 2340 screen, width gives min(1920, 2340) = 1920 and height gives min(1080, 1080) = 1080. For
     * 720 by 1280, width gives 1280 and height gives 720.
     */
    public static int getDefaultCachePictureMaxWH(boolean isWidth) {
        int size = isWidth ? 1920 : 1080;
        if (isWidth) {
            int width = Math.max(VideoEditorApplication.screenWidth, VideoEditorApplication.screenHeight);
            // A zero or negative dimension means the screen size is not known yet, so the 1920 or
            // 1080 default is kept unchanged.
            if (width > 0) {
                size = Math.min(size, width);
            }
        } else {
            int height = Math.min(VideoEditorApplication.screenWidth, VideoEditorApplication.screenHeight);
            if (height > 0) {
                size = Math.min(size, height);
            }
        }
        AppLog.info(null, "FxConfig.getDefaultCachePictrueMaxWH  isWidth:" + isWidth + " size:" + size);
        return size;
    }
}
