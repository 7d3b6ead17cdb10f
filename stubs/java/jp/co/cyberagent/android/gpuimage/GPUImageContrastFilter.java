package jp.co.cyberagent.android.gpuimage;

/** Stand-in for android-gpuimage's GPUImageContrastFilter (GL shader, not run here): keeps its parameters only. */
public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
