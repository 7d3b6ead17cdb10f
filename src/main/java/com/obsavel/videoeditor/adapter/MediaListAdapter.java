/*
 * Feeds an AdapterView with albums, each cell showing an image, the album name and a second text.
 * setItems replaces the list and redraws, and getView reuses cells through a holder kept in the
 * view's tag. Albums whose position is not -1 load their cover from coverPath through the
 * DraftStore and show their item count. Albums with position -1 show id as a drawable resource and
 * coverPath as text. clear cleans the store's cache.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.cache.DraftStore;
import com.obsavel.videoeditor.tool.Album;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.view.CustomImageView;

import java.util.List;

public class MediaListAdapter extends BaseAdapter {

    private byte[] lock = new byte[0];
    private Context context;
    public DraftStore imageCache = null;
    private LayoutInflater inflater;

    private List<Album> items;

    public MediaListAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        imageCache = DraftStore.getInstance().init(context);
    }

    public void setItems(List<Album> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    private void clearImageCache() {
        AppLog.debug("cleanCacheTest", "EditListAdapter(EditorChoose)  clean");
        if (imageCache != null) {
            imageCache.clean();
        }
    }

    public void clear() {
        clearImageCache();
    }


    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Throws if called before setItems, since items is then null; getCount returns 0 in that
        // case.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class MediaViewHolder {
        TextView label;
        TextView countLabel;
        CustomImageView thumbnail;
        public LinearLayout container;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MediaViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new MediaViewHolder();
            convertView = inflater.inflate(R.layout.adapter_edit_list_item, null);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.thumbnail = (CustomImageView) convertView.findViewById(R.id.adapter_edit_image);
            viewHolder.label = (TextView) convertView.findViewById(R.id.adapter_edit_label);
            viewHolder.countLabel = (TextView) convertView.findViewById(R.id.adapter_edit_label_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MediaViewHolder) convertView.getTag();
        }
        // The size check skips positions past the end of the current list. A null album returns
        // the cell untouched, so a reused cell keeps its earlier content.
        if (items != null && items.size() > i) {
            final Album album = (Album) items.get(i);
            if (album == null) return convertView;

            // A null name clears the label, so a reused cell does not show the previous album's
            // name.
            if (album.name != null) {
                viewHolder.label.setText(String.format("%s", album.name.trim()));
            } else {
                viewHolder.label.setText("");
            }


            // position -1 selects the other branch, where id is shown as a drawable resource and
            // the coverPath string is placed in the count label instead of a number.
            if (album.position != -1) {
                imageCache.displayImage(album.coverPath, viewHolder.thumbnail,"hsview");
                // The item count is shown whether or not the album is selected.
                int count = album.items == null ? 0 : album.items.size();
                // For an album with 12 items the label reads 12, and a null items list reads 0.
                viewHolder.countLabel.setText(String.format("%s", count));
            } else {
                viewHolder.thumbnail.setImageResource(album.id);
                viewHolder.countLabel.setText(album.coverPath);
            }
        }
        return convertView;
    }
}
