/*
 * Lists filters in a RecyclerView. Each row shows a preview image loaded from the app's Filter
 * assets folder and a label, and the selected row gets a cover overlay. names gives the asset file
 * for each row and also the item count, and labels gives the text at the same index. Binding loads
 * the preview through VideoEditorApplication.displayImage with the options built in the
 * constructor, sets the label, and shows or hides the cover from selectedPosition. It also
 * attaches a click handler that reports the current adapter position to the FilterClickListener.
 * setSelectedPosition moves the cover by rebinding every row.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.cache.DraftStore;
import com.obsavel.videoeditor.util.ImageLoaderUtils;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {

    public DraftStore imageCache;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    private Context context;

    private LayoutInflater inflater;
    private List<String> names;
    /**
     * Parallel to names. It must hold at least as many entries as names, since the count comes
     * from names alone.
     */
    private final List<String> labels;
    private String emptyText = "";

    /**
     * -1 matches no row, so no cover is shown until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private boolean showSelection = true;

    private FilterClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FilterViewHolder) holder, position);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {


        public ImageView thumbnail;
        public ImageView markerIcon;
        public TextView label;
        public RelativeLayout container;
        public RelativeLayout coverLayout;
        public ImageView coverIcon;

        public FilterViewHolder(View view) {
            super(view);

            container = (RelativeLayout) view.findViewById(R.id.ll_item);
            thumbnail = (ImageView) view.findViewById(R.id.itemImage);

            //Set the size
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((VideoEditorApplication.screenWidth / 5) - 10, (VideoEditorApplication.screenWidth / 5) - 10);
            // The params just built make the thumbnail a square one fifth of the screen width
            // minus 10 px, using integer division. On a 1080 px wide screen that is 1080 / 5 - 10
            // = 206 px per side.
            thumbnail.setLayoutParams(params);
            thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);

            container.setBackgroundResource(R.drawable.effect_bg_subtitle_effect_selector);

            markerIcon = (ImageView) view.findViewById(R.id.iv_marker);
            label = (TextView) view.findViewById(R.id.itemText);
            coverLayout = (RelativeLayout) view.findViewById(R.id.view_down_cover);
            coverIcon = (ImageView) view.findViewById(R.id.iv_cover_icon);
        }

    }

    public FilterAdapter(Context context, List<String> names, List<String> labels, boolean useImageCache) {
        this.context = context;
        this.names = names;
        this.labels = labels;

        imageOptions = ImageLoaderUtils.buildDisplayOptions(R.drawable.ic_load_bg, true, true, true);
        if (useImageCache) {
            imageCache = new DraftStore(context);
        }

        inflater = LayoutInflater.from(context);
    }


    public void setOnItemClickListener(FilterClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public FilterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_filter_item, parent, false);

        FilterViewHolder viewHolder = new FilterViewHolder(view);
        view.setTag(viewHolder);

        return viewHolder;
    }

    public void bindViewHolder(final FilterViewHolder holder, final int position) {


        String sample = names.get(position);

        bindClickListener(holder);
        holder.thumbnail.setTag(holder);
        holder.itemView.setTag(holder);
        VideoEditorApplication.getInstance().displayImage("assets://Filter/" + names.get(position), holder.thumbnail, imageOptions);


        holder.label.setText(labels.get(position));
        holder.markerIcon.setVisibility(View.GONE);

        // Each branch sets the cover visibility explicitly, so a reused holder does not keep the
        // overlay from the row it showed before.
        if (showSelection) {
            if (selectedPosition == position) {
                holder.coverLayout.setVisibility(View.VISIBLE);
                // A selected first row shows the cover without its icon; any other selected row
                // shows both.
                if (position == 0) {
                    holder.coverIcon.setVisibility(android.view.View.GONE);
                } else {
                    holder.coverIcon.setVisibility(View.VISIBLE);
                }
            } else {
                holder.coverLayout.setVisibility(View.GONE);
            }
        } else {
            holder.coverLayout.setVisibility(View.GONE);
        }
    }

    protected void bindClickListener(final FilterViewHolder holder) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is clicked, so it reflects the row's
                    // current place in the adapter.
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        if (names == null) {
            return 0;
        }
        return names.size();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public interface FilterClickListener {
        void onItemClick(View view, int position);
    }


}
