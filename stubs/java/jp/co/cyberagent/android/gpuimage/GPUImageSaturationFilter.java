package jp.co.cyberagent.android.gpuimage;

/** Stand-in for android-gpuimage's GPUImageSaturationFilter (GL shader, not run here): keeps its parameters only. */
public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
}
