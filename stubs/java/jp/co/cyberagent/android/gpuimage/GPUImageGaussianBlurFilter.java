package jp.co.cyberagent.android.gpuimage;

/** Stand-in for android-gpuimage's GPUImageGaussianBlurFilter (GL shader, not run here): keeps its parameters only. */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private float blurSize = 1f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }
}
