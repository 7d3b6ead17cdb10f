/*
 * Sends named events, each with one action string, to Firebase Analytics and to EnjoyStaInternal,
 * after fitting the name and action to length and character limits. One shared instance is kept in
 * a static field, and logEvent reads the analytics object through it, so getInstance must run
 * before logging. When logging is enabled in UserPrefs, each event is also shown as a toast posted
 * to the main thread.
 */
package com.obsavel.collagemaker.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;
import com.obsavel.videoeditor.UserPrefs;

public class EventLogger {

    private static final String TAG = "c";
    /**
     * Static and created lazily, so it is shared by every EventLogger.
     */
    private static FirebaseAnalytics firebaseAnalytics = null;
    /**
     * The context is kept as given and is also used for the UserPrefs check and the toast.
     */
    private Context                  appContext        = null;
    private static EventLogger instance   = null;
    private Handler mainHandler;

    public EventLogger(Context context){
        appContext = context;
    }

    /**
     * A lazy singleton without synchronization; the context from the first call is kept, and later
     * contexts are ignored.
     */
    public static EventLogger getInstance (Context context){
        if (instance == null)
        {
            instance = new EventLogger(context);
        }
        return instance;
    }

    private  FirebaseAnalytics getAnalytics(){
        if (firebaseAnalytics == null){
            // A failure here is swallowed and the field stays null, so the next call tries again.
            try {
                firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
            }catch (Exception e){}
        }

        return firebaseAnalytics;
    }


    public void logEvent(String event, String action){
        String truncatedAction;
        // Goes through the static instance, not this object, so getInstance must have set it
        // first.
        FirebaseAnalytics mFirebaseAnalytics = instance.getAnalytics();
        Bundle bundle = new Bundle();
        truncatedAction = truncateAction(action);
        bundle.putString("action", truncatedAction);
        event = sanitizeEventName(event);
        mFirebaseAnalytics.logEvent(event, bundle);
        // Both receivers get the same sanitized name and truncated action.
        EnjoyStaInternal.onEvent(event, truncatedAction);
        showToast(event + " " + truncatedAction);
    }

    /**
     * truncate string action
     */
    private String truncateAction(String action) {
        String truncatedAction = action;

        // truncate action if the length of action large than 100
        if (!TextUtils.isEmpty(action)) {
            if (action.length() > 100) {
                truncatedAction = action.substring(0, 100);
            }
        }

        return truncatedAction;
    }

    /**
     * Show toast message if logging is enabled
     */
    private void showToast(final String message) {
        if (UserPrefs.isLogEnabled(appContext)) {
            if (mainHandler == null){
                mainHandler = new Handler(Looper.getMainLooper());
            }

            // Posting to the main looper lets the toast show even when logging runs on a worker
            // thread; the handler is made once, on first use.
            mainHandler.post(() -> Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show());

        }

    }

    /**
     * Makes the event name start with a letter, keeps at most 40 characters
     * and replaces every character that is not alphanumeric or an underscore with an underscore.
     */
    private String sanitizeEventName(String event) {
        String sanitizeEventName = event;

        // Null or empty names are returned unchanged.
        if (!TextUtils.isEmpty(sanitizeEventName)) {
            // For example, "1-open" becomes "K1-open" before the other steps.
            if (!Character.isLetter(event.charAt(0))) {
                sanitizeEventName = "K" + event;
            }

            // The cap applies after the prefix, so a prefixed name drops its last source character
            // when the source was already 40 long.
            if (sanitizeEventName.length() > 40) {
                sanitizeEventName = sanitizeEventName.substring(0, 40);
            }

            for(int i = 0; i < sanitizeEventName.length(); i++) {
                if (!Character.isLetterOrDigit(sanitizeEventName.charAt(i)) && sanitizeEventName.charAt(i) != '_') {
                    // replace swaps every copy of that character at once, so "K1-open app" ends as
                    // "K1_open_app". The string length never changes, so the loop bound stays
                    // valid.
                    sanitizeEventName = sanitizeEventName.replace(sanitizeEventName.charAt(i), '_');
                }
            }
        }

        return sanitizeEventName;
    }
}
