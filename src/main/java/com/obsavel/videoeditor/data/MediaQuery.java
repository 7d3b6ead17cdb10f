package com.obsavel.videoeditor.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.obsavel.videoeditor.tool.Album;
import com.obsavel.videoeditor.tool.AlbumLoader;

import java.util.List;

/**
 * Reads the device's media store into albums, newest photos first.
 */
public class MediaQuery {
	/**
	 * The columns the album loader reads: _data is the file path and bucket_display_name the
	 * album.
	 */
	private static final String[] IMAGE_COLUMNS = {"_id", "_data", "bucket_display_name",
			"_display_name", "date_added", "date_modified", "_size"};

	/**
	 * @param type passed on to AlbumLoader (0 reads its own "path"/"albums" columns, any other
	 *             value the media store's)
	 * @return null when the media store gives no cursor
	 */
	public static List<Album> queryAlbums(Context context, int type) {
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_COLUMNS, null, null, "date_added DESC");
		if (cursor == null) {
			return null;
		}
		return AlbumLoader.buildAlbums(type, cursor, "image");
	}
}
