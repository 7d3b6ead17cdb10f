/*
 * Each activity that extends this class becomes the static current activity and context, both on
 * create and again on resume. It is added to ActivityStack on create and removed from it on
 * destroy.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities: keeps the current activity and its context, and the activity stack.
 */
public class BaseActivity extends AppCompatActivity {
    public static Context context;
    public static Activity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        currentActivity = this;
        ActivityStack.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume, so going back to an earlier activity makes it current once more.
        context = this;
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        ActivityStack.finishActivity(this, false);
        super.onDestroy();
    }
}
