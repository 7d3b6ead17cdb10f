package org.dradelor.videoeditor.database;

import java.io.Serializable;

/**
 * One picked photo or video: its path and kind, the rotation the user set, and for a video its
 * length and trim (milliseconds). addMadiaClip == 1 marks the "add clip" placeholder.
 */
public class MediaClip implements Serializable {
	/**
	 * The fields are what a serialized clip carries. A changed UID makes clips written before
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public int addMadiaClip = 0;
	public String path;
	public int mediaType = VideoEditData.IMAGE_TYPE;
	public boolean rotate_changed = false;
	public int video_rotate = 0;
	public int duration = 0;
	public int startTime = 0;
	public int endTime = 0;

	/**
	 * @param type "image" or "video"; null keeps the image kind
	 */
	public MediaClip(String path, String type) {
		this.path = path;
		// Any other type, including null, keeps IMAGE_TYPE.
		if ("video".equals(type)) {
			mediaType = VideoEditData.VIDEO_TYPE;
		}
	}
}
