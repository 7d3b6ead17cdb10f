package com.obsavel.videoeditor;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The application Robolectric runs in place of VideoEditorApplication: host-only setup, Fresco with its native code
 * (which can't load here) disabled, and ButterKnife's clicks on again.
 */
public class TestVideoEditorApplication extends VideoEditorApplication {
    @Override
    public void onCreate() {
        // ButterKnife turns its clicks off (a static flag) until a runnable it posts runs; a test that ends before the
        // looper runs it leaves every @OnClick of later tests in this JVM dead. Each test gets a new application.
        try {
            // The flag is a private static field, so it is reached by reflection and set with a
            // null instance.
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Set before super.onCreate so that nothing the application sets up tries to load native
        // libraries.
        SoLoader.setInTestMode();
        super.onCreate();
        // super.onCreate may already have set Fresco up. Only when it has not is Fresco
        // initialized here, with native code off.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
        }
    }
}
