package org.dradelor.videoeditor.database;

/**
 * Kinds of media a clip holds.
 */
public class VideoEditData {
	/**
	 * Stored in the serialized MediaClip.mediaType, so these values must stay as they are.
	 */
	public static final int IMAGE_TYPE = 1;
	public static final int VIDEO_TYPE = 2;
}
