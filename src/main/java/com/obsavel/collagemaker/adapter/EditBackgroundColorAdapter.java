/*
 * Feeds a set of collage backgrounds, each a CollageBgItem whose type decides how the tile is
 * drawn. A tile can be a solid colour, a drawable resource, or an image shown through the app's
 * image loader. onBindViewHolder attaches the click forwarder, draws the tile, tags the item view
 * with its item, and marks the circle when the position equals selectedPosition. Selection starts
 * at -1, so nothing is marked until setSelectedPosition is called.
 */
package com.obsavel.collagemaker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.cache.DraftStore;
import com.obsavel.videoeditor.gsonentity.CollageBgItem;
import com.obsavel.videoeditor.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class EditBackgroundColorAdapter extends RecyclerView.Adapter<EditBackgroundColorAdapter.MyViewHolder> {

    private List<CollageBgItem> items;
    /**
     * Created only when the constructor is asked for a cache. Otherwise it stays null, so users
     * must check it before use.
     */
    public DraftStore itemCache;

    private EditBackgroundClickListener itemClickListener;

    private Context context = null;

    private LayoutInflater inflater;

    private int selectedPosition = -1;
    private boolean selectionEnabled = true;

    private com.nostra13.universalimageloader.core.DisplayImageOptions options;

    public EditBackgroundColorAdapter(Context context, ArrayList<CollageBgItem> items, boolean enableItemCache) {
        this.context = context;
        this.items = items;
        // Built once and reused for every image the loader displays.
        options = ImageLoaderUtils.buildDisplayOptions(R.drawable.ic_load_bg, true, true, true);
        if (enableItemCache) {
            this.itemCache = new DraftStore(context);
        }
        inflater = LayoutInflater.from(context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemImage)
        ImageView image;
        @BindView(R.id.itemColor)
        View view;
        @BindView(R.id.itemImage_circle)
        ImageView itemImage_circle;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setItemClickListener(EditBackgroundClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.adapter_bg_color_detail_item, parent, false);
        MyViewHolder holder = new MyViewHolder(convertView);
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        setClickListener(holder);
        CollageBgItem item = items.get(position);
        if (item.getType() == 1) {
            holder.image.setVisibility(View.GONE);
            holder.view.setVisibility(View.VISIBLE);
            holder.view.setBackgroundColor(context.getResources().getColor(items.get(position).getColor()));
        } else if (item.getType() == 2) {
            holder.image.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.GONE);
            holder.image.setImageResource(item.getBg_res());
        } else if (item.getType() == 3) {
            holder.image.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.GONE);
            holder.image.setTag(items.get(position).getBg_path());
            VideoEditorApplication.getInstance().displayImage("assets://Gradient/" + item.getBg_path(), holder.image,
                    options);
        } else if (item.getType() == 4) {
            holder.image.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.GONE);
            holder.image.setTag(items.get(position).getBg_path());
            VideoEditorApplication.getInstance().displayImage("assets://Figure/" + item.getBg_path(), holder.image,
                    options);
        } else if (item.getType() == 5) {
            holder.image.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.GONE);
            holder.image.setTag(items.get(position).getBg_path());
            VideoEditorApplication.getInstance().displayImage(item.getBg_path(), holder.image,
                    options);
        }
        // Clicks hand holder.itemView to the listener, so the listener can read the CollageBgItem
        // back from this tag.
        holder.itemView.setTag(item);
        if (selectionEnabled && selectedPosition == position) {
            holder.itemImage_circle.setSelected(true);
        } else {
            holder.itemImage_circle.setSelected(false);
        }
    }

    protected void setClickListener(final MyViewHolder holder) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Taken when clicked, so moves since binding are reflected. It is -1
                    // (NO_POSITION) if the holder has left the adapter.
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    public void setSelectedPosition(final int position) {
        this.selectedPosition = position;
        // Rebinds every visible tile so the previous selection loses its circle.
        notifyDataSetChanged();
    }

    public interface EditBackgroundClickListener {
        void onItemClick(View v, int pos);
    }
}
