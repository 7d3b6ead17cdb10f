package jp.co.cyberagent.android.gpuimage;

import java.util.List;

/** Stand-in for android-gpuimage's GPUImageFilterGroup (GL shader, not run here): keeps its parameters only. */
public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters;
    }
}
