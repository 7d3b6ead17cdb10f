/*
 * Feeds an AdapterView with media entries, each cell showing a thumbnail and a name. setItems
 * replaces the list and redraws. getView reuses cells through a holder kept in the view's tag. It
 * loads the thumbnail from the item's path through the DraftStore or, when there is no path, shows
 * a drawable resource. clear cleans the DraftStore's cache.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.cache.DraftStore;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.MediaItem;
import com.obsavel.videoeditor.view.CustomImageView;

import java.util.List;

public class MaterialListAdapter extends BaseAdapter {

    private byte[] lock = new byte[0];
    private Context context;
    public DraftStore imageCache = null;
    private LayoutInflater inflater;

    private List<MediaItem> items;

    public MaterialListAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        // Obtained through DraftStore.getInstance().init(context), the same call MediaListAdapter
        // makes, rather than constructed per adapter.
        imageCache = DraftStore.getInstance().init(context);
    }

    public void setItems(List<MediaItem> items) {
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
        // Throws if called before setItems, since items is still null; getCount reports 0 in that
        // case.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class MaterialViewHolder {
        TextView label;
        TextView countLabel;
        CustomImageView thumbnail;
        public LinearLayout container;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MaterialViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new MaterialViewHolder();
            convertView = inflater.inflate(R.layout.adapter_edit_list_item, null);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.thumbnail = (CustomImageView) convertView.findViewById(R.id.adapter_edit_image);
            viewHolder.label = (TextView) convertView.findViewById(R.id.adapter_edit_label);
            viewHolder.countLabel = (TextView) convertView.findViewById(R.id.adapter_edit_label_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MaterialViewHolder) convertView.getTag();
        }
        // The size check guards against a position left over from a longer list. A missing or null
        // item returns the cell unchanged, so a reused cell keeps its previous image and text.
        if (items != null && items.size() > i) {
            final MediaItem mediaItem = (MediaItem) items.get(i);
            if (mediaItem == null) return convertView;

            // The count label is hidden for every media item.
            viewHolder.countLabel.setVisibility(View.GONE);
            // A non-empty path is shown through the image store under the tag hsview, and
            // displayName must then be non-null because it is trimmed. An empty or null path
            // instead shows mediaId as a drawable resource with a blank name.
            if (!TextUtils.isEmpty(mediaItem.path)) {
                imageCache.displayImage(mediaItem.path, viewHolder.thumbnail,"hsview");
                viewHolder.label.setText(String.format("%s", mediaItem.displayName.trim()));
            } else {
                viewHolder.thumbnail.setImageResource(mediaItem.mediaId);
                viewHolder.label.setText("");
            }

        }
        return convertView;
    }
}
