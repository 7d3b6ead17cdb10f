/*
 * Builds an image sticker from a drawable resource (mode 0) or from an image file, and draws it
 * inside the matrix kept by the base class. For files, loadBitmap asks computeSampleSize for a
 * decode factor, decodes the file, undoes the EXIF rotation and sizes the sticker so its longer
 * side is a fraction of the screen size. scaledWidth and scaledHeight back getWidth and getHeight,
 * which the base class uses for corners, centre and pivot. The draw rectangle in bounds is fixed
 * once, at construction.
 */
package com.obriro.sticker;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;

import java.io.IOException;

public class BitmapSticker extends Sticker {
    private Drawable  drawable;
    private Rect      bounds;
    private int       width, height;
    private int       scaledWidth, scaledHeight;
    private Bitmap    bitmap;
    private Paint     paint;
    private Activity  activity;
    private int       mode;
    private String    path;// 图片的路径
    private int       drawableResId;
    private int       alpha = 0;// 图片当前透明值
    private int       tag   = -1;
    private int       padding = 0;
    private float     scale = 0.25f;// 图像缩放的初始值
    private int       borderWidth;
    private Paint     borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Shared by every instance and filled on the first computeSampleSize call; it stays nonzero
     * after that, so the limit is looked up only once.
     */
    private static int maxDimension;// OpenGL ES渲染所允许的最大尺寸

    /****
     * @param mode           创建方式：mode=0，以drawable资源图片进行构建；否则从图片路径加载
     * @param path           当mode不为0时，图片路径
     * @param drawableResId  当mode=0时，默认的图片id
     * @param screenWidth    用于计算贴纸初始尺寸的宽度
     * @param screenHeight   用于计算贴纸初始尺寸的高度
     * @param scaleValue     贴纸的初始化缩放值，小于0时使用0.25
     */
    public BitmapSticker(Activity activity, int mode, String path, int drawableResId, int screenWidth, int screenHeight, float scaleValue) {
        this.activity = activity;
        this.width = screenWidth;
        this.height = screenHeight;
        this.mode = mode;
        this.scale = scaleValue;// 图像的缩放值
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Only negative values fall back to 0.25; a scale of 0 is kept and gives a zero-sized
        // sticker.
        if (this.scale < 0) this.scale = 0.25f;
        if (mode == 0) {// 资源drawable创建
            drawable = AppCompatResources.getDrawable(activity, drawableResId);
            this.drawableResId = drawableResId;
            // Resource stickers are always square whatever the drawable's shape, e.g. a screen
            // width of 1080 at scale 0.25 gives 270 by 270.
            scaledHeight = scaledWidth = (int) (screenWidth * this.scale);// 以宽度的scale倍作为贴纸的边长
        } else {// 图像数据的加载
            this.path = path;
            loadBitmap();
        }
        // Must come after sizing, since getWidth and getHeight return the scaled sizes; later
        // changes to those sizes do not update this rectangle.
        bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    public BitmapSticker(Activity activity, int mode, String path, int drawableResId, int screenWidth, int screenHeight) {
        this(activity, mode, path, drawableResId, screenWidth, screenHeight, 1.0f / 4);
    }

    /**
     * 计算压缩比例
     *
     * @param path            图片位于本地磁盘上的位置
     * @param dataListSize    用于划分可用内存的数目
     */
    private int computeSampleSize(Context context, String path, int outWidth, int outHeight, int dataListSize) {
        // Raised to at least 1 so the memory share below never divides by zero.
        dataListSize = dataListSize < 1 ? 1 : dataListSize;
        if (maxDimension == 0) {
            maxDimension = TextureLimits.getInstance().getMaxTextureSize();
            if (maxDimension == 0) maxDimension = 4096;
        }
        // The targets are the passed sizes (the screen size, from loadBitmap), capped at the
        // texture limit.
        int targetWidth = Math.min(maxDimension, outWidth);
        int targetHeight = Math.min(maxDimension, outHeight);

        // Find rough sample size that is fast to calculate
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, boundsOptions);
        int sourceWidth = boundsOptions.outWidth;
        int sourceHeight = boundsOptions.outHeight;
        int bytesPerPixel = getBytesPerPixel(boundsOptions);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // One eighth of the memory class in MB, split among dataListSize items; a class of 256
        // with one item gives 32.
        int memoryLimit = (int) ((activityManager.getMemoryClass() / (8 * dataListSize)));
        int totalPixel = sourceWidth * sourceHeight * bytesPerPixel / 1024 / 1024;
        // Rough shrink factor per side; it is a square root because halving each side quarters the
        // memory.
        int actualSize = (int) Math.round(Math.sqrt((float) totalPixel / memoryLimit));
        if (actualSize < 1) actualSize = 1;

        // For a 4000 by 3000 ARGB_8888 image, 45 MB over 32 rounds actualSize to 1, and a 1080 by
        // 1920 target gives max(3.70, 1.56) + 0.5, truncated to 4. BitmapFactory treats a result
        // of 0 like 1.
        int sampleSize = (int) (actualSize * Math.max(
                (float) (sourceWidth / actualSize) / targetWidth,
                (float) (sourceHeight / actualSize) / targetHeight) + 0.5f);
        return sampleSize;
    }

    private int getBytesPerPixel(BitmapFactory.Options options) {
        // outConfig is only available from API 26; older devices and unlisted configs count 4
        // bytes per pixel.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && options.outConfig != null)
            switch (options.outConfig) {
                case ALPHA_8:
                    return 1;
                case RGB_565:
                case ARGB_4444:
                    return 2;
                case ARGB_8888:
                    return 4;
                case RGBA_F16:
                    return 8;
                case HARDWARE:
                    return -1;
                default:
                    return 4;
            }
        return 4;
    }

    /**
     * 加载图像数据
     */
    private void loadBitmap() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int sampleSize = computeSampleSize(activity, path, width, height, StickerView.dataListSize);
        opts.inSampleSize = sampleSize;
        opts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, opts);
        // When decoding fails, scaledWidth and scaledHeight stay 0, so the sticker has empty
        // bounds and draw paints no image.
        if (bitmap == null) return;
        int degrees = readExifRotation(path);
        if (degrees % 360 != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);// 新生成的图片
            // The unrotated source is recycled once the rotated copy exists, so only one of them
            // is kept.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            bitmap = newBitmap;
        }
        int srcHeight = bitmap.getHeight();
        int srcWidth = bitmap.getWidth();

        // The longer side gets the screen dimension times scale and the other side keeps the
        // aspect ratio: at 1080 by 1920 and 0.25, an 800 by 600 image becomes 270 by 202 and a 600
        // by 800 image becomes 360 by 480.
        if (srcWidth == srcHeight) {// 正方形图片(以宽计算)
            scaledHeight = scaledWidth = (int) (width * scale);
        } else if (srcWidth > srcHeight) {// 宽图(以宽计算)
            scaledWidth = (int) (width * scale);
            scaledHeight = srcHeight * scaledWidth / srcWidth;
        } else {// 高图(以高计算)
            scaledHeight = (int) (height * scale);
            scaledWidth = srcWidth * scaledHeight / srcHeight;
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees; an unreadable file, a missing tag and every other
     * orientation, mirrored ones included, give 0.
     */
    public static int readExifRotation(String path) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exifInterface != null) {
            int s = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (s != -1) {
                if (s == ExifInterface.ORIENTATION_ROTATE_90) {
                    return 90;
                } else if (s == ExifInterface.ORIENTATION_ROTATE_180) {
                    return 180;
                } else if (s == ExifInterface.ORIENTATION_ROTATE_270) {
                    return 270;
                }
                return 0;
            }
        }
        return 0;
    }

    @Override
    protected int getMaxSize() {
        return mode == 0 ? 4096 : 256;
    }

    @Override
    public void draw(Canvas canvas) {
        // After the concat, drawing uses the sticker's own space, from (0,0) to its width and
        // height; restore removes the matrix again.
        canvas.save();
        canvas.concat(getMatrix());
        if (mode == 0) {
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        } else if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }
        if (borderWidth > 0) {// 边框画在贴纸内侧
            // A stroke is centred on its path, so insetting by half keeps it inside: a width of 6
            // draws the rect from 3 to width minus 3, covering pixels 0 to 6 on each edge.
            float half = borderWidth / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return scaledWidth;
    }

    @Override
    public int getHeight() {
        return scaledHeight;
    }

    @Override
    public int getIconSize() {
        return width / 10;
    }

    @Override
    public void release() {
        super.release();
        if (drawable != null) {
            drawable = null;
        }
    }

    public String getPath() {
        return path;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getMode() {
        return mode;
    }

    public void setBorderWidth(int borderWidth) {
        // A width above 0 also switches on border drawing in draw.
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    public int getDrawableResId() {
        return drawableResId;
    }
}
