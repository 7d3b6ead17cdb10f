package org.dradelor.videoeditor.database;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The clips picked for an editor, in order; handed between the picker and the editors as the
 * "serializableImgData" extra.
 */
public class MediaDatabase implements Serializable {
	private static final long serialVersionUID = 1L;

	private ArrayList<MediaClip> clipArray = new ArrayList<MediaClip>();

	public ArrayList<MediaClip> getClipArray() {
		return clipArray;
	}

	public MediaClip getClip(int index) {
		return clipArray.get(index);
	}

	public MediaClip addClip(String path, String type) {
		MediaClip clip = new MediaClip(path, type);
		clipArray.add(clip);
		return clip;
	}

	/** Removes the first clip with this path. */
	public void deleteClip(String path) {
		for (int i = 0; i < clipArray.size(); i++) {
			// A null path argument throws. A clip whose path is null never matches.
			if (path.equals(clipArray.get(i).path)) {
				// Only the first match is removed, so duplicates stay.
				clipArray.remove(i);
				return;
			}
		}
	}

	/** Counts the clips of a kind, "image" or "video"; the "add clip" placeholder is not counted. */
	public int getClipsSize(String type) {
		// Any type other than "video", null included, counts images.
		int kind = "video".equals(type) ? VideoEditData.VIDEO_TYPE : VideoEditData.IMAGE_TYPE;
		int count = 0;
		for (MediaClip clip : clipArray) {
			if (clip.addMadiaClip != 1 && clip.mediaType == kind) {
				count++;
			}
		}
		return count;
	}
}
