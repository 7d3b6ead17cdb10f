/*
 * Turns a media cursor into a list of albums, one per parent folder of each file path, and
 * publishes every accepted item as a flat list on MainActivity.mediaItems. buildAlbums walks the
 * cursor once: each row becomes a MediaItem, is appended to the flat list, and is then either
 * added to the album already keyed by its folder or starts a new album. Albums keep the order in
 * which their folders are first met. The cursor is closed when the method ends, so callers cannot
 * reuse it.
 */
package com.obsavel.videoeditor.tool;

import android.database.Cursor;

import com.obsavel.videoeditor.activity.MainActivity;
import com.obsavel.videoeditor.util.FileUtil;
import com.obsavel.videoeditor.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumLoader {
        /**
         * type 0 reads the "path" and "albums" columns; any other value reads "_data" and
         * "bucket_display_name". A queryMediaType of "image" skips the duration column, and any
         * other value requires one; it must not be null, since it is compared before the try
         * block. With no rows the result is an empty list; after an exception it holds the albums
         * built so far.
         */
        public static List<Album> buildAlbums(int type, Cursor cursor,
                                              String queryMediaType) {
                // Maps a folder path to its album and is used only during this call to find a
                // row's album; the ordered result lives in albums.
                Map<String, Album> map = new HashMap<String, Album>();
                List<Album> albums = new ArrayList<Album>();
                List<MediaItem> mediaItemList = new ArrayList<MediaItem>();
                String DATA = "_data";
                String ALBUM = "bucket_display_name";

                if (type == 0) {
                        DATA = "path";
                        ALBUM = "albums";
                }
                boolean isImage = queryMediaType.equals("image");
                try {
                        if (cursor.moveToFirst()) {
                                do {
                                        String path = cursor.getString(cursor
                                                .getColumnIndex(DATA));
                                        // A path with no slash has no folder to group by, so it is
                                        // skipped; this also keeps lastIndexOf below from
                                        // returning -1.
                                        if (path.indexOf("/") == -1)
                                                continue;
                                        // Files whose size FileUtil reports as zero or less are
                                        // left out of both the albums and the flat list.
                                        if (FileUtil.getFileSize(path, true) <= 0) {
                                                continue;
                                        }
                                        int id = cursor.getInt(cursor
                                                .getColumnIndex("_id"));
                                        String album = cursor.getString(cursor
                                                .getColumnIndex(ALBUM));
                                        String displayName = cursor
                                                .getString(cursor
                                                        .getColumnIndex("_display_name"));

                                        // If the date_added column is absent, the exception is
                                        // logged and the value stays 0. That 0, or a stored 0,
                                        // then falls back to date_modified below.
                                        long dateAdded = 0L;
                                        try {
                                                dateAdded = cursor
                                                        .getLong(cursor
                                                                .getColumnIndexOrThrow("date_added"));
                                        } catch (Exception e) {
                                                e.printStackTrace();
                                        }

                                        if (dateAdded == 0) {
                                                dateAdded = cursor
                                                        .getLong(cursor
                                                                .getColumnIndexOrThrow("date_modified"));
                                        }
                                        MediaItem mediaItem = new MediaItem();
                                        long duration = 0;
                                        // Images keep a duration of 0. For other media, a missing
                                        // duration column throws, which ends the scan through the
                                        // outer catch.
                                        if (!isImage) {
                                                duration = cursor
                                                        .getLong(cursor
                                                                .getColumnIndexOrThrow("duration"));
                                        }
                                        mediaItem.mediaId = id;
                                        mediaItem.path = path;
                                        mediaItem.dateAdded = dateAdded;
                                        mediaItem.duration = duration;
                                        mediaItem.displayName = displayName == null ? ""
                                                : displayName;
                                        mediaItem.dateText = TimeUtil
                                                .formatDate(dateAdded);
                                        mediaItemList.add(mediaItem);

                                        // The folder key is everything before the last slash, e.g.
                                        // /sdcard/DCIM/a.jpg groups under /sdcard/DCIM.
                                        String folderPath = path.substring(0,
                                                path.lastIndexOf("/"));
                                        if (map.containsKey(folderPath)) {
                                                Album album2 = (Album) map
                                                        .get(folderPath);
                                                album2.count++;
                                                album2.items.add(mediaItem);
                                        } else {
                                                // The first row seen for a folder supplies the album
                                                // id, name and cover path; later rows from that
                                                // folder only raise the count and append items.
                                                Album album2 = new Album();
                                                album2.id = id;
                                                album2.name = album;
                                                album2.count++;
                                                album2.folderPath = folderPath;
                                                album2.coverPath = path;
                                                List<MediaItem> tmpList = new ArrayList<MediaItem>();
                                                tmpList.add(mediaItem);
                                                album2.items = tmpList;

                                                map.put(folderPath, album2);

                                                albums.add(album2);
                                        }
                                } while (cursor.moveToNext());
                        }
                        // This is replaced only after the whole cursor has been read, so an
                        // exception inside the loop leaves the previous MainActivity.mediaItems in
                        // place.
                        MainActivity.mediaItems = new ArrayList<MediaItem>();
                        MainActivity.mediaItems.addAll(mediaItemList);
                } catch (Exception e) {
                        e.printStackTrace();
                } finally {
                        // Runs on every exit path, including after an exception.
                        if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                        }
                        // Only the lookup map is emptied; the albums stay referenced by the
                        // returned list.
                        map.clear();
                }
                return albums;
        }
}
