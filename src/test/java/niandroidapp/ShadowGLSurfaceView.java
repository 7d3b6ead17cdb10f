package niandroidapp;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the device's GL thread, which never gets a surface under Robolectric: the surface
 * is created when the renderer is set, and the renderer's frames and the queued events run at once
 * on the calling thread. Registered in robolectric.properties.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends org.robolectric.shadows.ShadowGLSurfaceView {
    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    /**
     * -1 makes the first requestRender always report a size change, even for a 0x0 view.
     */
    private int width = -1;
    private int height = -1;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        // Renderers get null for GL10 and EGLConfig here, so they must not use them.
        renderer.onSurfaceCreated(null, null);
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        // The event runs to completion before queueEvent returns.
        event.run();
    }

    @Implementation
    protected void requestRender() {
        if (renderer == null) {
            return;
        }
        // onSurfaceChanged fires only when the view's size differs from the last frame's.
        if (view.getWidth() != width || view.getHeight() != height) {
            width = view.getWidth();
            height = view.getHeight();
            renderer.onSurfaceChanged(null, width, height);
        }
        renderer.onDrawFrame(null);
    }
}
