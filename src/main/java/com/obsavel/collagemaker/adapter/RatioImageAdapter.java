/*
 * Feeds a strip of ratio icons that starts empty and grows through addItems. A tap calls the
 * listener, then stores the tapped position and rebinds everything, so the highlight follows taps
 * without help from the caller. Both the highlight and the tap handler are set in the holder's
 * setClickListener, which onBindViewHolder calls only when a listener is present. With no listener
 * at bind time, no tile is highlighted or given a tap handler.
 */
package com.obsavel.collagemaker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.entity.EditItem;

import java.util.ArrayList;
import java.util.List;

public class RatioImageAdapter extends RecyclerView.Adapter<RatioImageAdapter.RatioImageViewHolder> {

    private com.obsavel.videoeditor.listener.ItemClickListener itemClickListener;

    private Context context;

    private List<EditItem> items;

    private boolean selectionEnabled = true;

    private int selectedPosition = 0;

    public RatioImageAdapter(Context context, boolean selectionEnabled, int selectedPosition) {
        this.context = context;
        // Starts empty; 10 is only the initial capacity.
        items = new ArrayList<EditItem>(10);
        this.selectionEnabled = selectionEnabled;
        this.selectedPosition = selectedPosition;
    }

    public class RatioImageViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView ratioImage;

        public RatioImageViewHolder(View view){
            super(view);
            this.rootView = view;
            ratioImage = (ImageView) view.findViewById(R.id.ratio_img);
        }

        public void bindItem(EditItem item) {
            ratioImage.setImageResource(item.iconResId);
        }

        public void setClickListener(final com.obsavel.videoeditor.listener.ItemClickListener listener, final int position) {
            // When selection is disabled, the view's selected state is left as it was.
            if (selectionEnabled) {
                ratioImage.setSelected(selectedPosition == position);
            }

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time. The full rebind that follows
                    // refreshes every holder's captured position and highlight.
                    listener.onItemClick(v, position);
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    public RatioImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context)
                .inflate(R.layout.layout_ratio_img, null, false);
        return new RatioImageViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final RatioImageViewHolder holder, final int position) {
        holder.bindItem(items.get(position));

        if (itemClickListener != null) {
            holder.setClickListener(itemClickListener, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(com.obsavel.videoeditor.listener.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void addItems(List<EditItem> items) {
        // Appends rather than replaces, then rebinds everything so the new items appear.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

}
