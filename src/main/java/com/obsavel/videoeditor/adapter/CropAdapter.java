/*
 * Lists crop options in a RecyclerView. Each row shows the icon of an EditItem, the first row can
 * carry a badge, and one icon is marked selected. bindViewHolder sets the icon and toggles the
 * badge. It attaches a click handler that passes the current adapter position to the
 * OnItemClickListener, and it marks the icon selected when its position equals selectedPosition.
 * setSelectedPosition rebinds all rows at once, while setShowSelection only takes effect on the
 * next bind.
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
import com.obsavel.videoeditor.entity.EditItem;

import java.util.List;

public class CropAdapter extends RecyclerView.Adapter {

    private Context context;

    private LayoutInflater inflater;
    private List<EditItem> items;
    /**
     * Boxed flag that must not be null, because it is unboxed in bindViewHolder when position 0
     * binds.
     */
    private Boolean showBadge;

    /**
     * Starts at 0, so the first option shows as selected before any call to setSelectedPosition.
     */
    private int selectedPosition = 0;
    private boolean showSelection = true;


    private OnItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CropViewHolder) holder, position);
    }


    public class CropViewHolder extends RecyclerView.ViewHolder {


        public ImageView image;
        public RelativeLayout container;
        public TextView badge;

        public CropViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.itemImage);
            badge = (TextView) view.findViewById(R.id.tv_crop_free);

            container = (RelativeLayout) view.findViewById(R.id.ln_editor_effect_item);
        }

    }

    public CropAdapter(Context context, List<EditItem> items, Boolean showBadge) {
        this.context = context;

        this.items = items;
        this.showBadge = showBadge;

        inflater = LayoutInflater.from(this.context);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }
    /**
     * Does not notify the adapter, so visible rows keep their old selected state until they are
     * bound again, for example by setSelectedPosition.
     */
    public void setShowSelection(boolean showSelection){
        this.showSelection = showSelection;
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }


    public CropViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_edit_crop, parent, false);

        CropViewHolder viewHolder = new CropViewHolder(view);
        view.setTag(viewHolder);

        return viewHolder;
    }


    public void bindViewHolder(final CropViewHolder holder, final int position) {
        final EditItem item = this.items.get(position);

        holder.image.setImageResource(item.iconResId);

        // position == 0 is tested first, so showBadge is only unboxed for the first row. Every
        // other row hides the badge explicitly, because holders are reused across positions.
        if (position == 0 && showBadge) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }


        bindClickListener(holder, item);

        // Both branches set the state explicitly, since a reused holder may still carry the
        // selected state from an earlier position.
        if (showSelection) {
            if (selectedPosition == position) {
                holder.image.setSelected(true);
            } else {
                holder.image.setSelected(false);
            }
        } else {
            holder.image.setSelected(false);
        }

    }


    protected void bindClickListener(final CropViewHolder holder, final EditItem item) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so the reported index follows later inserts or removals
                    // rather than the index the row was bound with.
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
