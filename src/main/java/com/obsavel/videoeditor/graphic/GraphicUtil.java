/*
 * Reads size and rotation metadata from image and video files and converts between rotation
 * degrees and EXIF orientation codes. Images go through ExifInterface, with a bounds-only
 * BitmapFactory decode as a fallback when EXIF lacks dimensions; videos go through
 * MediaMetadataRetriever. Results come back as small int arrays whose slots have fixed meanings in
 * each method. Rotations follow one sign convention, where -90 pairs with EXIF code 6 and 90 with
 * code 8, and the video reader maps its rotation into the same convention.
 */
package com.obsavel.videoeditor.graphic;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.util.NumberUtils;

import java.io.IOException;

public class GraphicUtil {
    public GraphicUtil() {
    }

    /**
     * Maps -90 to 6, 180 to 3 and 90 to 8; any other value, including 0 and 270, maps to 0.
     */
    public static int degreeToExif(int cameraDegree) {
        int exifOrientation = 0;
        if (cameraDegree == -90) {
            exifOrientation = 6;
        } else if (cameraDegree == 180) {
            exifOrientation = 3;
        } else if (cameraDegree == 90) {
            exifOrientation = 8;
        }

        AppLog.info("GraphicUtil", "degreeToExif degree:" + cameraDegree + " exifOrientation:" + exifOrientation);
        return exifOrientation;
    }

    /**
     * Inverse of degreeToExif for 6, 3 and 8, so degreeToExif(-90) gives 6 and exifToDegrees(6)
     * gives -90 again; any other code, including the default 1, gives 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        int degree = 0;
        if (exifOrientation == 6) {
            degree = -90;
        } else if (exifOrientation == 3) {
            degree = 180;
        } else if (exifOrientation == 8) {
            degree = 90;
        }

        AppLog.info("GraphicUtil", "exifToDegrees exifOrientation:" + exifOrientation + " rotation:" + degree);
        return degree;
    }

    /**
     * Slots are [width, height, rotation]; an IOException returns the array as it stands, zeros in
     * any slot not yet filled.
     */
    public static int[] getImageInfo(String path) {
        int[] info = new int[3];

        try {
            ExifInterface exif = new ExifInterface(path);
            info[0] = exif.getAttributeInt("ImageWidth", 0);
            info[1] = exif.getAttributeInt("ImageLength", 0);
            // A missing Orientation tag defaults to 1, which yields a rotation of 0.
            info[2] = exifToDegrees(exif.getAttributeInt("Orientation", 1));
            if (info[0] == 0 || info[1] == 0) {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // Bounds-only decoding fills outWidth and outHeight without loading pixels.
                bmOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bmOptions);
                info[0] = bmOptions.outWidth;
                info[1] = bmOptions.outHeight;
                // If either dimension is still 0, both are set to 100, so callers always get a
                // positive size unless an IOException occurred first.
                if (info[0] == 0 || info[1] == 0) {
                    info[0] = 100;
                    info[1] = 100;
                }
            }

            AppLog.info("GraphicUtil", "getImageInfo imageWidth:" + info[0] + " imageHeiht:" + info[1]);
            return info;
        } catch (IOException e) {
            e.printStackTrace();
            return info;
        }
    }

    public static int getImageRotation(String path) {
        int rotation = 0;

        try {
            ExifInterface exif = new ExifInterface(path);
            rotation = exifToDegrees(exif.getAttributeInt("Orientation", 1));
            return rotation;
        } catch (IOException e) {
            e.printStackTrace();
            return rotation;
        }
    }

    /**
     * Applies the negated angle; a rotation of 0 leaves the view untouched rather than resetting
     * an earlier rotation.
     */
    public static void setImageViewRotation(float rotate, ImageView imageView) {
        if (rotate != 0.0F) {
            if (imageView != null) {
                imageView.setRotation(-rotate);
            }
        }
    }

    @SuppressLint({"InlinedApi"})
    public static int[] getVideoRealWidthHeight(String videoPath) {
        MediaMetadataRetriever mmr = null;
        int[] retInfo = new int[]{-1, 0, 0, 0, 0, 0};
        if (videoPath == null) {
            return retInfo;
        } else {
            try {
                mmr = new MediaMetadataRetriever();
                mmr.setDataSource(videoPath);
                // The numeric keys match MediaMetadataRetriever's constants: 18 is width, 19
                // height, 24 rotation, 17 has-video and 9 duration.
                String retStrWidth = mmr.extractMetadata(18);
                if (NumberUtils.isInteger(retStrWidth)) {
                    retInfo[0] = Integer.valueOf(retStrWidth).intValue();
                }

                String retStrHeight = mmr.extractMetadata(19);
                if (NumberUtils.isInteger(retStrHeight)) {
                    retInfo[1] = Integer.valueOf(retStrHeight).intValue();
                }

                String retStrVideoDegree = mmr.extractMetadata(24);
                if (NumberUtils.isInteger(retStrVideoDegree)) {
                    retInfo[2] = Integer.valueOf(retStrVideoDegree).intValue();
                    // Converts to the same convention as exifToDegrees: 90 becomes -90 and 270
                    // becomes 90, while 0 and 180 stay as they are.
                    if (retInfo[2] == 90) {
                        retInfo[2] = -90;
                    } else if (retInfo[2] == 270) {
                        retInfo[2] = 90;
                    }
                }

                String retStrHasVideo = mmr.extractMetadata(17);
                // The has-video value may arrive as a number or as "yes"; any other text leaves
                // the flag at 0.
                if (!TextUtils.isEmpty(retStrHasVideo)) {
                    if (NumberUtils.isInteger(retStrHasVideo)) {
                        retInfo[4] = Integer.valueOf(retStrHasVideo).intValue();
                    } else if (retStrHasVideo.equalsIgnoreCase("yes")) {
                        retInfo[4] = 1;
                    }
                }

                String retStrDuration = mmr.extractMetadata(9);
                if (NumberUtils.isInteger(retStrDuration)) {
                    retInfo[3] = Integer.valueOf(retStrDuration).intValue();
                }

                return retInfo;
            } catch (Exception e) {
                AppLog.error("getVideoRealWidthHeight", "MediaMetadataRetriever exception " + e);
                return retInfo;
            } finally {
                // Runs on every path, including the early return after an exception, and ignores
                // an IOException from release.
                if (mmr != null) {
                    try { mmr.release(); } catch (java.io.IOException e) { }
                }

            }
        }
    }
}
