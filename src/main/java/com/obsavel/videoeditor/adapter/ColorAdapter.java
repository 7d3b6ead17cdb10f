/*
 * Shows color swatches in a RecyclerView, one per entry of an array of color resource IDs, and
 * highlights at most one of them. RecyclerView's create and bind calls pass to inflateViewHolder
 * and bindViewHolder. Binding paints the swatch, sets the container's selected state from
 * selectedPosition, and attaches a click handler that reports the clicked position to the
 * ColorClickListener. Callers move the highlight with setSelectedPosition, which rebinds every
 * row.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.dalmerel.roundedletterview.RoundedLetterView;
import com.photocollageayoub.studiomaker.R;

public class ColorAdapter extends RecyclerView.Adapter {

    private Context context;

    private LayoutInflater inflater;
    /**
     * Color resource IDs, not color values; each is resolved through Resources.getColor when its
     * row binds. A null array gives an empty list.
     */
    private int[] colors;

    /**
     * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private boolean showSelection = true;

    private ColorClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ColorViewHolder) holder, position);
    }


    public class ColorViewHolder extends RecyclerView.ViewHolder {


        public RoundedLetterView swatch;
        public RelativeLayout container;

        public ColorViewHolder(View view) {
            super(view);

            container = (RelativeLayout) view.findViewById(R.id.ll_item);
            swatch = (RoundedLetterView) view.findViewById(R.id.itemImage);

        }

    }

    public ColorAdapter(Context context, int[] colors) {
        this.context = context;

        this.colors = colors;

        inflater = LayoutInflater.from(context);

    }

    public void setOnItemClickListener(ColorClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public ColorViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_text_color_item, parent, false);

        ColorViewHolder viewHolder = new ColorViewHolder(view);
        // Holders are kept out of the recycled pool, so RecyclerView inflates a fresh holder
        // instead of reusing a bound row.
        viewHolder.setIsRecyclable(false);
        view.setTag(viewHolder);

        return viewHolder;
    }


    public void bindViewHolder(final ColorViewHolder holder, final int position) {
        // The listener is read when the row binds, so setOnItemClickListener must be called before
        // rows bind for their clicks to be reported.
        bindClickListener(holder);
        holder.itemView.setTag(holder);
        holder.swatch.setBackgroundColor(context.getResources().getColor(colors[position]));

        if (showSelection) {
            if (selectedPosition == position) {
                holder.container.setSelected(true);
            } else {
                holder.container.setSelected(false);
            }
        } else {
            holder.container.setSelected(false);
        }

    }


    protected void bindClickListener(final ColorViewHolder holder) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after items shift. It is RecyclerView.NO_POSITION (-1) if the
                    // row has left the adapter.
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        if (colors == null) {
            return 0;
        }
        return colors.length;
    }

    /**
     * notifyDataSetChanged rebinds all rows, so both the old and the new selected row update.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public interface ColorClickListener {
        void onItemClick(View item, int position);
    }


}
