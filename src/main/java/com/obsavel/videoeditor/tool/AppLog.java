/*
 * Wraps android.util.Log, staying silent until initLogging switches it on, and appends the calling
 * thread's name to each message. enabled starts false and becomes true when LogCollector reports
 * itself usable or the app is debuggable; this class never sets it back to false. Each level
 * method drops a null message and uses the default tag when the tag is null or empty.
 * stackTraceToString and the two joinValues overloads build strings to pass into these methods.
 */
package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.util.Log;

import com.obsavel.log.LogCollector;
import com.obsavel.videoeditor.activity.MediaEnvironmentUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AppLog {
	private static String defaultTag = "videoshow";
	public static boolean enabled;

	public static void initLogging(Context context) {
		if (LogCollector.isUsable(context)) {
			enabled = true;
		} else if (MediaEnvironmentUtils.isDebuggable(context)) {
			enabled = true;
		}
	}

	public static void error(String tag, String msg) {
		if (!enabled)
			return;
		if (msg == null)
			return;
		// For example, "saved" logged on the main thread becomes "saved | main".
		msg += " | " + Thread.currentThread().getName();
		if (tag == null || tag.length() <= 0) {
			tag = defaultTag;
			Log.e(tag, msg);
		} else {
			Log.e(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (!enabled)
			return;
		if (msg == null)
			return;
		msg += " | " + Thread.currentThread().getName();
		if (tag == null || tag.length() <= 0) {
			tag = defaultTag;
			Log.i(tag, msg);
		} else {
			Log.i(tag, msg);
		}
	}

	public static void info(String tag, String msg, Throwable tr) {
		if (!enabled)
			return;
		if (msg == null)
			return;
		// In this overload a null throwable suppresses the whole entry, not just the stack trace.
		if (tr == null)
			return;
		msg += " | " + Thread.currentThread().getName();
		if (tag == null || tag.length() <= 0) {
			tag = defaultTag;
			Log.i(tag, msg, tr);
		} else {
			Log.i(tag, msg, tr);
		}
	}

	public static void warn(String tag, String msg) {
		if (!enabled)
			return;
		if (msg == null)
			return;
		msg += " | " + Thread.currentThread().getName();
		if (tag == null || tag.length() <= 0) {
			tag = defaultTag;
			Log.w(tag, msg);
		} else {
			Log.w(tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (!enabled)
			return;
		if (msg == null)
			return;
		msg += " | " + Thread.currentThread().getName();
		if (tag == null || tag.length() <= 0) {
			tag = defaultTag;
			Log.d(tag, msg);
		} else {
			Log.d(tag, msg);
		}
	}

	/**
	 * Returns the same text printStackTrace would print; t must not be null.
	 */
	public static String stackTraceToString(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	/**
	 * Joins the elements with " | ", e.g. {1, "a", null} gives "1 | a | null". A null or empty
	 * array gives null rather than an empty string.
	 */
	public static String joinValues(Object[] a) {
		if (a == null || a.length == 0) {
			return null;
		}
		StringBuffer pathBuffer = new StringBuffer();
		for (int i = 0; i < a.length; i++) {
			pathBuffer.append(a[i]);
			if (i != a.length - 1) {
				pathBuffer.append(" | ");
			}
		}
		return pathBuffer.toString();
	}

	/**
	 * Uses the same format for int arrays, e.g. {3, 4} gives "3 | 4".
	 */
	public static String joinValues(int[] a) {
		if (a == null || a.length == 0) {
			return null;
		}
		StringBuffer pathBuffer = new StringBuffer();
		for (int i = 0; i < a.length; i++) {
			pathBuffer.append(a[i]);
			if (i != a.length - 1) {
				pathBuffer.append(" | ");
			}
		}
		return pathBuffer.toString();
	}

}
