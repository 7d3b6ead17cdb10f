package jp.co.cyberagent.android.gpuimage;

/** Stand-in for android-gpuimage's GPUImageFilter (GL shader, not run here): the identity filter. */
public class GPUImageFilter {
}
