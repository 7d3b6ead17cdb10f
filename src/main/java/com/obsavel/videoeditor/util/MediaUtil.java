package com.obsavel.videoeditor.util;

/**
 * Media durations as text and app version names as comparable numbers.
 */
public class MediaUtil {

	/** Milliseconds as mm:ss, or h:mm:ss from one hour on. */
	public static String formatDuration(int millis) {
		// Truncated to whole seconds, so 59999 ms shows as 00:59.
		int seconds = millis / 1000;
		int hours = seconds / 3600;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
		}
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * A version name such as "2.10.3" as 21003 (two digits for each part after the first), so
	 * versions compare as numbers; 0 for an empty or null name.
	 */
	public static int parseVersionCode(String versionName) {
		if (versionName == null || versionName.trim().length() == 0) {
			return 0;
		}
		String[] parts = versionName.trim().split("\\.");
		int code = 0;
		// Only the first three parts count, and each later part takes two digits, so it fits only
		// 0 to 99.
		for (int i = 0; i < 3; i++) {
			int part = 0;
			if (i < parts.length) {
				// Non-digits are dropped, so "3-beta" counts as 3. A part with no digits counts as
				// 0.
				String digits = parts[i].replaceAll("[^0-9]", "");
				part = digits.length() == 0 ? 0 : Integer.parseInt(digits);
			}
			code = code * 100 + part;
		}
		return code;
	}
}
