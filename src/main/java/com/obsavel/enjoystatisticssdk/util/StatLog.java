/*
 * Writes Android log lines under one tag, and only after setEnabled(true). Each line is prefixed
 * with the calling thread, class, method and source location, found by walking the stack.
 */
package com.obsavel.enjoystatisticssdk.util;

import android.util.Log;

public final class StatLog {
    private static boolean showCallerInfo = true;
    private static String logTag = "EnjoyStatistics";
    /**
     * Off by default, so debug and error do nothing until enabled.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        StatLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String info) {
        if (enabled) {
            Log.d(logTag, callerTag() + info);
        }
    }

    public static void error(String info) {
        if (enabled) {
            Log.e(logTag, callerTag() + " ：" + info);
        }
    }

    private static String callerTag() {
        if (!showCallerInfo) return "";
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        // Skips the frames of the stack walk itself, of callerTag, and of debug or error, leaving
        // the code that called StatLog. Calling callerTag by any other path would shift this
        // index.
        final StackTraceElement caller = ste[4];
        final String threadName = Thread.currentThread().getName();

        final String fileName = caller.getFileName();
        String callerClassName = simpleClassName(caller.getClassName());
        final String methodName = caller.getMethodName();

        return "thread：" + threadName + " [" + Thread.currentThread().getId() + "]  " + callerClassName + "." + methodName +
                " (" + fileName + ":" + caller.getLineNumber() + ")" + "  ";
    }

    private static String simpleClassName(String className) {
        final int index = className.lastIndexOf('.');
        if (index >= 0) {
            // Example: "a.b.Outer$Inner" gives "Outer$Inner", and a name with no dot is returned
            // unchanged.
            return className.substring(index + 1, className.length());
        }

        return className;
    }
}
