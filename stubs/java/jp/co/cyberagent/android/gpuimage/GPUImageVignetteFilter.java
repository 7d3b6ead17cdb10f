package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

/** Stand-in for android-gpuimage's GPUImageVignetteFilter (GL shader, not run here): keeps its parameters only. */
public class GPUImageVignetteFilter extends GPUImageFilter {
    private final PointF center;
    private final float[] color;
    private float start;
    private final float end;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    public void setVignetteStart(float start) {
        this.start = start;
    }
}
