package com.obsavel.videoeditor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time stamps, date texts and a simple stopwatch.
 */
public class TimeUtil {
    /**
     * One stopwatch for the whole app; any markStart resets it for every reader.
     */
    private static long startTime;

    public static long now() {
        return System.currentTimeMillis();
    }

    /** The time as yyyyMMddHHmmss (with milliseconds when withMillis) for file names. */
    public static String formatTimestamp(long time, boolean withMillis) {
        // Locale.US keeps the digits ASCII whatever the app language is. Uses the device time
        // zone.
        return new SimpleDateFormat(withMillis ? "yyyyMMddHHmmssSSS" : "yyyyMMddHHmmss", Locale.US).format(new Date(time));
    }

    /** A time in seconds as yyyy-MM-dd. */
    public static String formatDate(long seconds) {
        // Takes seconds, not milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000));
    }

    /** A time in seconds as the key of its day, yyyyMMdd. */
    public static String formatDateParts(long seconds) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(seconds * 1000));
    }

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** Whole days from the first date to the second, both in the pattern; -1 when either can't be read. */
    public static long daysBetween(String from, String to, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // UTC avoids daylight-saving days of 23 or 25 hours changing the count.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Integer division truncates, so 36 hours gives 1. A "to" before "from" gives a
            // negative count, so -1 can also be a real result.
            return (format.parse(to).getTime() - format.parse(from).getTime()) / 86400000L;
        } catch (ParseException e) {
            return -1;
        }
    }

    public static void markStart() {
        startTime = now();
    }

    public static long getElapsedTime() {
        // Before any markStart, startTime is 0 and this returns milliseconds since the epoch.
        return now() - startTime;
    }
}
