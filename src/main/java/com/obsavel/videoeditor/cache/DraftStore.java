package com.obsavel.videoeditor.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obsavel.videoeditor.VideoEditorApplication;

import java.io.IOException;
import java.net.URLConnection;
import java.util.List;

/**
 * The adapters' image loader: shows files, URLs and app drawables in image views through
 * Universal Image Loader, and clears its caches (memory, and the LazyList file cache).
 * The key names the kind of image; a key ending in "_inner" means the path is the name of a
 * built-in emoji (its drawable is VideoEditorApplication.getEmojiResId).
 */
public class DraftStore {
	private static DraftStore instance;
	private Context context;
	private LazyListCache fileCache;
	private DisplayImageOptions cachedOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	private DisplayImageOptions plainOptions = new DisplayImageOptions.Builder()
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public DraftStore() {
	}

	public DraftStore(Context context) {
		init(context);
	}

	public static DraftStore getInstance() {
		if (instance == null) {
			instance = new DraftStore();
		}
		return instance;
	}

	public DraftStore init(Context context) {
		this.context = context.getApplicationContext();
		if (fileCache == null) {
			fileCache = new LazyListCache();
		}
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.context));
		}
		return this;
	}

	public void displayImage(String path, ImageView imageView, String key) {
		displayImage(path, imageView, key, true);
	}

	/** @param cacheInMemory keep the decoded image in the memory cache */
	public void displayImage(String path, ImageView imageView, String key, boolean cacheInMemory) {
		ImageLoader.getInstance().displayImage(toUri(path, key), imageView, cacheInMemory ? cachedOptions : plainOptions);
	}

	public void loadImage(String path, ImageView imageView, String key) {
		displayImage(path, imageView, key, true);
	}

	/**
	 * The thumbnail of a clip: a video file (told by its name) shows its frame at startTime, in
	 * milliseconds; a photo is shown whole.
	 */
	public void loadThumbnail(String path, int startTime, ImageView imageView, String key, boolean cacheInMemory) {
		String type = path == null ? null : URLConnection.guessContentTypeFromName(path);
		if (type != null && type.startsWith("video/")) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(path);
				imageView.setImageBitmap(retriever.getFrameAtTime(startTime * 1000L));
				return;
			} catch (RuntimeException e) {
				// Not readable as a video: the image loader tries it below.
			} finally {
				try {
					retriever.release();
				} catch (IOException e) {
				}
			}
		}
		displayImage(path, imageView, key, cacheInMemory);
	}

	/** Decodes the images into the memory cache ahead of their display. */
	public void preloadImages(List<String> paths) {
		for (String path : paths) {
			ImageLoader.getInstance().loadImage(toUri(path, ""), cachedOptions, null);
		}
	}

	public void clean() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public void release() {
		clean();
	}

	public void clearCache() {
		clean();
		if (fileCache != null) {
			fileCache.clearCache();
		}
	}

	private String toUri(String path, String key) {
		if (path == null) {
			return null;
		}
		if (key.endsWith("_inner")) {
			return "drawable://" + VideoEditorApplication.getEmojiResId(path);
		}
		return path.startsWith("/") ? "file://" + path : path;
	}
}
