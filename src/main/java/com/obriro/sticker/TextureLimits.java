package com.obriro.sticker;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * The largest texture side the device's EGL reports (the largest pbuffer width of its configs),
 * read once. 0 means it could not be read.
 */
public class TextureLimits {
    private static TextureLimits instance;
    private int maxTextureSize = -1;

    public static synchronized TextureLimits getInstance() {
        if (instance == null) instance = new TextureLimits();
        return instance;
    }

    public synchronized int getMaxTextureSize() {
        if (maxTextureSize < 0) {
            maxTextureSize = 0;
            try {
                EGL10 egl = (EGL10) EGLContext.getEGL();
                EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                egl.eglInitialize(display, new int[2]);
                int[] count = new int[1];
                egl.eglGetConfigs(display, null, 0, count);
                EGLConfig[] configs = new EGLConfig[count[0]];
                egl.eglGetConfigs(display, configs, count[0], count);
                int[] value = new int[1];
                for (int i = 0; i < count[0]; i++) {
                    egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
                    if (value[0] > maxTextureSize) maxTextureSize = value[0];
                }
                egl.eglTerminate(display);
            } catch (Throwable t) {// no EGL (or no native EGL library): unknown
                maxTextureSize = 0;
            }
        }
        return maxTextureSize;
    }
}
