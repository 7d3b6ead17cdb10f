package jp.co.cyberagent.android.gpuimage;

/** Stand-in for android-gpuimage's GPUImageOpacityFilter (GL shader, not run here): at its default opacity 1, the identity. */
public class GPUImageOpacityFilter extends GPUImageFilter {
}
