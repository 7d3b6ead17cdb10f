package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** Stand-in for android-gpuimage's GPUImageLookupFilter (GL shader, not run here): keeps its parameters only. */
public class GPUImageLookupFilter extends GPUImageFilter {
    private Bitmap bitmap;
    private float intensity = 1f;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
