package com.obsavel.videoeditor;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

/**
 * The application Robolectric runs in place of VideoEditorApplication: host-only setup, Fresco with its native code
 * (which can't load here) disabled.
 */
public class TestVideoEditorApplication extends VideoEditorApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
        }
    }
}
