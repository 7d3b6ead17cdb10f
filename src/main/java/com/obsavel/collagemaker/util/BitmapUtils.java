/*
 * Static helpers for loading and reshaping bitmaps: a memory-bounded decode from a file path that
 * also applies the EXIF rotation, a vertical mirror, a cap on the longer side, and a blurred
 * image-pipeline request for a file. loadOrientedBitmap calls calculateInSampleSize between its
 * bounds-only and full decode passes; the other methods stand alone.
 */
package com.obsavel.collagemaker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.media.ExifInterface;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.IOException;

/**
 * Help you do something of bitmap
 */
public class BitmapUtils {
    public static Bitmap flipVertical(Bitmap bitmap){
        Matrix matrix = new Matrix();
        // Scales y by -1 around the center so the mirrored image stays in the same bounds; filter
        // true smooths while copying into a new bitmap.
        matrix.setScale(1, -1, bitmap.getWidth()/2f, bitmap.getHeight()/2f);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return newBitmap;
    }

    /**
     * 计算图片的源始大小和需要调整成目标的大小比例缩放系数
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Only downsample when an edge exceeds the target. For example, a 4000x3000 source with a
        // 1000x1000 target gives width ratio 4 and height ratio 3, and the smaller value, 3, is
        // kept. The decoder rounds this down to a power of two, so 3 acts as 2.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // Stays 1 when the image already fits, which means a full-size decode.
        return inSampleSize;
    }

    /**
     * 根据路径获得Bitmap并且对Bitmap进行缩放
     */
    public static Bitmap loadOrientedBitmap(String path, int reqWidth, int reqHeight){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The default 1 is the EXIF normal orientation, used when the tag is missing.
        int orientation = 1;
        // The first pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        int angle = 0;
        // Must be reset so the second decode returns pixels at the computed sample size.
        options.inJustDecodeBounds = false;

        /**
         * 根据缩放情况来加载大图  防止内存溢出
         */
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        // Null when the file is missing or cannot be decoded.
        if(bitmap == null){
            return null;
        }
        try{
            ExifInterface exifInterface = new ExifInterface(path);
            String orientationValue = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
            if(orientationValue != null){
                orientation = Integer.parseInt(orientationValue);
            }

            // rotate according to the EXIF orientation
            if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
                angle = 90;
            }else if(orientation == ExifInterface.ORIENTATION_ROTATE_180){
                angle = 180;
            }else if(orientation == ExifInterface.ORIENTATION_ROTATE_270){
                angle = 270;
            }

            if(angle != 0){
                Matrix matrix = new Matrix();
                matrix.setRotate(angle, bitmap.getWidth()/2f, bitmap.getHeight()/2f);
                // Rotates into a new bitmap whose width and height are swapped for 90 and 270
                // degrees.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
            }
        }catch (IOException e) {
            // An unreadable EXIF block is only logged, and the decoded, unrotated bitmap is still
            // returned.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取经过模糊处理的图片请求
     */
    public static ImageRequest createBlurredRequest(String filePath, final int blurRadius,int outWidth,int outHeight) {
        // Builds a file URI so the pipeline loads from local storage.
        Uri uri = new Uri.Builder().scheme("file").path(filePath).build();
        ResizeOptions resizeOptions = new ResizeOptions(outWidth, outHeight);
        // The resize is applied at decode, before the postprocessor, so the blur runs on the
        // smaller image as one iteration of a box blur with the given radius.
        return ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(resizeOptions)
                .setPostprocessor(new IterativeBoxBlurPostProcessor(1, blurRadius))
                .build();
    }

    /**
     * Scales a bitmap down so its longer side is at most 1920 px, keeping its aspect; a smaller
     * bitmap is returned as it is.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // For example, 3840x2160 gives scale 0.5 and returns 1920x1080, while a 1920x1080 input is
        // returned as the same object.
        if (longer <= 1920) {
            return bitmap;
        }
        float scale = 1920f / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
