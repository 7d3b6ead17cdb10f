package standin.mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the device's media store (authority "media"), which Robolectric lacks: answers
 * queries on the external images table by listing the image files found on the device's storage
 * now (path, folder as bucket, id, file name, dates, size, type), newest first; like a device's, it
 * leaves out folders named with a leading "." or holding .nomedia, and all below them. A query on one
 * image's uri gives that row. Read-only; nothing is kept between queries.
 */
public class MediaStoreProvider extends ContentProvider {
	private static final String[] COLUMNS = {"_id", "_data", "bucket_display_name", "bucket_id",
			"_display_name", "date_added", "date_modified", "_size", "mime_type"};

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = projection == null ? COLUMNS : projection;
		MatrixCursor cursor = new MatrixCursor(columns);
		if (!uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
			return cursor;
		}
		List<File> files = new ArrayList<File>();
		collectImages(Environment.getExternalStorageDirectory(), files);
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		long onlyId = uri.getPathSegments().size() > 3 ? ContentUris.parseId(uri) : -1;
		for (File file : files) {
			long id = idOf(file);
			if (onlyId != -1 && id != onlyId) {
				continue;
			}
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = valueOf(columns[i], file, id);
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	private static void collectImages(File dir, List<File> out) {
		File[] children = dir.listFiles();
		if (children == null || dir.getName().startsWith(".") || new File(dir, ".nomedia").exists()) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collectImages(child, out);
			} else if (mimeOf(child) != null) {
				out.add(child);
			}
		}
	}

	private static long idOf(File file) {
		return file.getAbsolutePath().hashCode() & 0x7fffffffL;
	}

	private static String mimeOf(File file) {
		String name = file.getName().toLowerCase();
		if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
		if (name.endsWith(".png")) return "image/png";
		if (name.endsWith(".gif")) return "image/gif";
		if (name.endsWith(".bmp")) return "image/bmp";
		if (name.endsWith(".webp")) return "image/webp";
		return null;
	}

	private static Object valueOf(String column, File file, long id) {
		File parent = file.getParentFile();
		switch (column) {
			case "_id": return id;
			case "_data": return file.getAbsolutePath();
			case "bucket_display_name": return parent.getName();
			case "bucket_id": return parent.getAbsolutePath().hashCode();
			case "_display_name": return file.getName();
			case "date_added":
			case "date_modified": return file.lastModified() / 1000;
			case "_size": return file.length();
			case "mime_type": return mimeOf(file);
			default: return null;
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
