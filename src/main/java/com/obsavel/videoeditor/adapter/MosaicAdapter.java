/*
 * Lists EditItem icons in a RecyclerView and marks one icon selected. bindViewHolder sets the icon
 * and sets its selected state from selectedPosition. It then attaches a click handler that passes
 * the current adapter position to the MosaicClickListener. Callers move the selection with
 * setSelectedPosition, which rebinds every row, and can read it back with getSelectedPosition.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.entity.EditItem;

import java.util.List;

public class MosaicAdapter extends RecyclerView.Adapter {

    private Context context;

    private LayoutInflater inflater;
    private List<EditItem> items;

    /**
     * -1 matches no row, so nothing is selected until setSelectedPosition is called, and
     * getSelectedPosition returns -1 until then.
     */
    private int selectedPosition = -1;
    private boolean showSelection = true;


    private MosaicClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MosaicViewHolder) holder, position);
    }


    public class MosaicViewHolder extends RecyclerView.ViewHolder {


        public ImageView image;

        public MosaicViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.itemImage);

        }

    }

    public MosaicAdapter(Context context, List<EditItem> items) {
        this.context = context;

        this.items = items;

        inflater = LayoutInflater.from(this.context);

    }

    public void setOnItemClickListener(MosaicClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    /**
     * Does not notify the adapter, so the change shows only when rows are bound again, for example
     * after setSelectedPosition.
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


    public MosaicViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_edit_mosaic_size, parent, false);

        MosaicViewHolder viewHolder = new MosaicViewHolder(view);
        view.setTag(viewHolder);

        return viewHolder;
    }


    public void bindViewHolder(final MosaicViewHolder holder, final int position) {
        // items is not null here, because getItemCount reports 0 for a null list and RecyclerView
        // binds only positions below that count.
        final EditItem item = this.items.get(position);

        holder.image.setImageResource(item.iconResId);

        // Both branches set the state, so a reused holder drops the selected state of the row it
        // showed before.
        if (showSelection) {
            if (selectedPosition == position) {
                holder.image.setSelected(true);
            } else {
                holder.image.setSelected(false);
            }
        } else {
            holder.image.setSelected(false);
        }

        bindClickListener(holder, item);

    }


    protected void bindClickListener(final MosaicViewHolder holder, final EditItem item) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so the index follows later changes to the list. It can
                    // be RecyclerView.NO_POSITION while the row is being removed.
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


    public interface MosaicClickListener {
        void onItemClick(View view, int position);
    }


}
