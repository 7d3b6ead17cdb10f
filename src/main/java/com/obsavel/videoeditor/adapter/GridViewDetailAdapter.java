/*
 * Shows media items in a grid with sticky date headers. updateItems stores a new list and gives
 * each distinct dateText a group number in the items' flags, in order of first appearance, then
 * refreshes the grid. getHeaderId returns those numbers, and getHeaderView labels each header
 * Today, Yesterday or the raw date. getView reuses cells tagged with a holder, hides placeholder
 * items, and for videos shows either the duration or, in "compress" mode, the file size.
 * Thumbnails go through the DraftStore from getInstance, whose cache clear() empties.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.photocollageayoub.studiomaker.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.obsavel.videoeditor.cache.DraftStore;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.MediaItem;
import com.obsavel.videoeditor.tool.MyImageView;
import com.obsavel.videoeditor.util.FileUtil;
import com.obsavel.videoeditor.util.MediaUtil;
import com.obsavel.videoeditor.util.TimeUtil;
import com.obsavel.videoeditor.view.RobotoMediumTextView;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class GridViewDetailAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private final String logTag = "GridViewDetailAdapter";

    private List<MediaItem> items;
    private final Context context;
    /**
     * Only the value "compress" changes behaviour: video cells then show the file size instead of
     * the duration.
     */
    private String mode;
    private int selectedIndex = 0;
    private LayoutInflater inflater;
    public DraftStore imageLoader;

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    public GridViewDetailAdapter(Context context, List<MediaItem> items, String mode) {
        this.context = context;
        imageLoader = DraftStore.getInstance().init(context);
        this.inflater = LayoutInflater.from(context);
        // The list is kept as given; only updateItems assigns group numbers, so items passed here
        // keep whatever flags they already carry, and getHeaderId reports those.
        this.items = items;
        this.mode = mode;
    }

    /**
     * Items that share a dateText get the same number, counted from 1 in order of first
     * appearance: dates A, A, B, A give flags 1, 1, 2, 1. A null dateText is a valid HashMap key,
     * so all null dates form one group of their own.
     */
    private void assignGroupNumbers(List<MediaItem> items) {
        if (items == null) return;
        ListIterator<MediaItem> lit = items.listIterator();
        int counter = 1; // KEEP YOUR COUNTER HERE, OUT OF THE LOOP
        Map<String, Integer> mymap = new HashMap<String, Integer>();
        while (lit.hasNext()) {
            MediaItem image = lit.next();
            String key = image.dateText;
            if (!mymap.containsKey(key)) {
                image.flags = counter;
                mymap.put(key, counter);
                counter++;
            } else {
                image.flags = mymap.get(key);
            }
        }
    }

    /**
     * Groups are renumbered before the notify call, so header ids are already current when the
     * grid rebinds.
     */
    public void updateItems(List<MediaItem> items) {
        this.items = items;
        assignGroupNumbers(this.items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return 	items.size();
    }

    public MediaItem getEntry(int position) {
        if (items == null) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ItemHolder holder;

        // A recycled cell is reused only when its tag is an ItemHolder. Otherwise a new cell is
        // inflated and its child views are cached in a holder, which is set as the cell's tag.
        if (convertView != null && (convertView == null || convertView.getTag() instanceof ItemHolder)) {
            holder = (ItemHolder) convertView.getTag();
        } else {
            v = inflater.inflate(R.layout.editorchoose_activity_detail_item, null);
            holder = new ItemHolder();
            holder.image = (MyImageView) v.findViewById(R.id.itemImage);
            holder.duration = (TextView) v.findViewById(R.id.clip_duration);
            holder.itemLayout = (LinearLayout) v.findViewById(R.id.itemLn);
            holder.sizeLayout = (RelativeLayout) v.findViewById(R.id.layout_item_file_size);
            holder.fileSize = (TextView) v.findViewById(R.id.item_file_size);
            v.setTag(holder);
        }
        // The item is read straight from the list, so position must be below getCount(). A null
        // entry leaves the cell as it was recycled.
        MediaItem item = items.get(position);
        if (item != null) {

            // A rotation of -1 marks a placeholder: the cell keeps its slot but is invisible, and
            // nothing else is bound. Visibility is set back explicitly in the other branch because
            // a recycled cell may have been a placeholder.
            if (item.rotation == -1) {
                v.setVisibility(View.INVISIBLE);
                return v;
            } else {
                v.setVisibility(View.VISIBLE);
            }

            AppLog.info(logTag, "time_modified===>" + item.dateAdded);
            // A positive duration marks a video. Anything else is bound as a still image with the
            // duration and size rows hidden.
            if (item.duration > 0) {
                imageLoader.displayImage(item.path, holder.image, "hsview", true);
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.duration.setVisibility(View.VISIBLE);

                // In compress mode the size row replaces the duration row.
                if (mode != null && mode.equals("compress")) {
                    try {
                        holder.itemLayout.setVisibility(View.GONE);
                        holder.sizeLayout.setVisibility(View.VISIBLE);
                        long file_size = FileUtil.getFileSize(item.path);
                        String result = FileUtil.formatFileSize(file_size, 1073741824L);
                        holder.fileSize.setText(result);
                    } catch (NumberFormatException e) {
                        holder.duration.setText("0M");
                        e.printStackTrace();
                    }
                } else {
                    try {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        holder.sizeLayout.setVisibility(View.GONE);
                        holder.duration.setVisibility(View.VISIBLE);
                        // The duration is converted to an int through its string form before
                        // formatting; if parsing fails, the text falls back to "00:00".
                        holder.duration
                                .setText(MediaUtil.formatDuration(Integer.valueOf("" + item.duration)));
                    } catch (NumberFormatException e) {
                        holder.duration.setText("00:00");
                        e.printStackTrace();
                    }
                }

            } else {
                imageLoader.displayImage(item.path, holder.image, "hsview", true);
                holder.itemLayout.setVisibility(View.GONE);
                holder.duration.setVisibility(View.GONE);
                holder.sizeLayout.setVisibility(View.GONE);
            }
        }

        return v;
    }

    /**
     * 清理掉缓存
     */
    private void clearImageCache() {
        AppLog.debug("cleanCacheTest", "GridViewDetailAdapter (EditorChoose 第二个选择页面)  clean");
        // 清除Adapter中图片缓存
        if (imageLoader != null) {
            imageLoader.clearCache();
        }
    }

    /**
     * Public entry point for freeing thumbnails; it empties the loader's cache when a loader is
     * set.
     */
    public void clear() {

        clearImageCache();
    }


    public static class HeaderHolder {
        public RobotoMediumTextView headerText;
    }

    /**
     * Child views of one grid cell, cached in the cell's tag so that a recycled cell skips the
     * findViewById lookups.
     */
    static class ItemHolder {
        public MyImageView image;
        public TextView duration;
        public LinearLayout itemLayout;
        public RelativeLayout sizeLayout;
        public TextView fileSize;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the group number from assignGroupNumbers, so positions that share a
        // dateText share a header id.
        return items.get(position).flags;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        HeaderHolder holder;
        // Same reuse rule as getView, but the tag must be a HeaderHolder.
        if (convertView != null && (convertView == null || convertView.getTag() instanceof HeaderHolder)) {
            holder = (HeaderHolder) convertView.getTag();
        } else {
            holder = new HeaderHolder();
            v = inflater.inflate(R.layout.editorchoose_activity_detail_header, parent, false);
            holder.headerText = (RobotoMediumTextView) v.findViewById(R.id.header);
            v.setTag(holder);
        }
        // Both dates are compared in yyyy-MM-dd form. A difference of 0 days shows Today, 1 shows
        // Yesterday, and any other value shows dateText as it is. A null dateText is passed as an
        // empty string.
        String today = TimeUtil.formatNow("yyyy-MM-dd");
        long daysBetween = TimeUtil.daysBetween(items.get(position).dateText == null ? "" : items.get(position).dateText, today, "yyyy-MM-dd");
        if (daysBetween == 0) {
            holder.headerText.setText(R.string.today);
        } else if (daysBetween == 1) {
            holder.headerText.setText(R.string.yesterday);
        } else {
            holder.headerText.setText(items.get(position).dateText);
        }
        return v;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
