/*
 * Plain holder for one media folder: its display name, cover file, item count and the media items
 * grouped into it.
 */
package com.obsavel.videoeditor.tool;

import java.util.List;

public class Album {
	public int id;
	public String name;
	public int count = 0;
	public String coverPath;
	public String folderPath;
	public List<MediaItem> items;
	public int position;
	public boolean selected;
	public int sortKey;
	public int version;
}
