/*
 * Parcelable record for one image or video, holding its store id, file path, dates, duration, size
 * and dimensions plus selection state. writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order and types, because the parcel carries no field names.
 */
package com.obsavel.videoeditor.tool;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {
	/**
	 * selected and sortOrder are not written to the parcel, so a copy read back from a Parcel has
	 * 0 in both.
	 */
	public int selected = 0;
	public int mediaId;
	public String path;
	public int orientation;
	public long duration;
	public String dateText;
	public int sortOrder;
	public long dateAdded;
	public String displayName = "";
	public int flags = 0;
	public int rotation;
	public long size;
	public int width;
	public int height;

	public MediaItem(Parcel parcel) {
		this.mediaId = parcel.readInt();
		this.path = parcel.readString();
		this.orientation = parcel.readInt();
		this.duration = parcel.readLong();
		this.dateText = parcel.readString();
		this.dateAdded = parcel.readLong();
		this.displayName = parcel.readString();
		this.flags = parcel.readInt();
		this.rotation = parcel.readInt();
		this.size = parcel.readLong();
		this.width = parcel.readInt();
		this.height = parcel.readInt();
	}
	
	/**
	 * Used to build an item field by field, as AlbumLoader does.
	 */
	public MediaItem() {
		
	}
	
	public static final Parcelable.Creator<MediaItem> CREATOR = new Parcelable.Creator<MediaItem>() {
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

		@Override
		public MediaItem[] newArray(int size) {
			return new MediaItem[size];
		}
    };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mediaId);
		out.writeString(path);
		out.writeInt(orientation);
		out.writeLong(duration);
		out.writeString(dateText);
		out.writeLong(dateAdded);
		out.writeString(displayName);
		// this.flags is the item's own field; the flags parameter shadows it and is not written.
		out.writeInt(this.flags);
		out.writeInt(rotation);
		out.writeLong(size);
		out.writeInt(width);
		out.writeInt(height);
	}

}
