package jp.co.cyberagent.android.gpuimage;

/** Stand-in for android-gpuimage's GPUImageBrightnessFilter (GL shader, not run here): keeps its parameters only. */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }
}
