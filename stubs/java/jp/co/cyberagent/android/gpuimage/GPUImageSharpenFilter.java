package jp.co.cyberagent.android.gpuimage;

/** Stand-in for android-gpuimage's GPUImageSharpenFilter (GL shader, not run here): keeps its parameters only. */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }
}
