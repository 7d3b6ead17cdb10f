/*
 * Lists edit options as icon-and-label cells in a RecyclerView, each as wide as the getScreenSize
 * value divided by 5.5, and forwards taps to an ItemClickListener. A bind sets only the icon and
 * label and attaches the click handler.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.entity.EditItem;

import java.util.List;

public class EditAdvanceAdapter extends RecyclerView.Adapter<EditAdvanceAdapter.ViewHolder> {
    private Context context;
    private List<EditItem> items;
    private int selectedIndex = -1;
    private boolean selectionEnabled = true;
    protected ItemClickListener itemClickListener;
    private LayoutInflater inflater;
    /**
     * One object built in the constructor and shared by every cell, so each holder can read it as
     * soon as it is created.
     */
    private RelativeLayout.LayoutParams itemLayoutParams;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView labelView;
        public ImageView markerView;
        public LinearLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.itemImage);
            markerView = (ImageView) itemView.findViewById(R.id.iv_marker);
            labelView = (TextView) itemView.findViewById(R.id.itemText);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ln_editor_effect_item);
            // Reads the adapter's itemLayoutParams, which the constructor sets before any holder
            // is created.
            itemLayout.setLayoutParams(itemLayoutParams);
        }
    }

    public static interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    public EditAdvanceAdapter(Context context, List<EditItem> items) {
        this.context = context;
        this.items = items;

        int screenWidth = VideoEditorApplication.getScreenSize(context, true);
        // For example, 720 / 5.5 = 130.9, which rounds to 131 px per cell.
        int itemWidth = Math.round(((float) screenWidth) / 5.5f);
        itemLayoutParams = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        this.inflater = LayoutInflater.from(this.context);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }


    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public EditAdvanceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Each cell comes from the adapter_edit_advance layout, which must contain all four view
        // ids that the holder looks up.
        View view = inflater.inflate(R.layout.adapter_edit_advance, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EditItem item = items.get(position);
        holder.iconView.setImageResource(item.iconResId);
        holder.labelView.setText(item.title);

        this.bindClickListener(holder, item);
    }

    protected void bindClickListener(final EditAdvanceAdapter.ViewHolder holder, EditItem item) {
        // No handler is attached while the listener is null, so the listener must be set before
        // rows bind.
        if (itemClickListener == null) {
            return;
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the position as of the last layout pass, which can
                    // differ from the adapter's current position while updates are pending.
                    final int position = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when it moves.
        return position;
    }
}
