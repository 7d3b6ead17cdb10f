/*
 * Lists edit options as icon-and-label cells in a RecyclerView, each sized so about five and a
 * half fit across, and highlights the cell at selectedIndex. Each bind fills a cell from its
 * EditItem and attaches a click handler that reports the adapter position to the
 * ItemClickListener.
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

public class EditAdjustAdapter extends RecyclerView.Adapter<EditAdjustAdapter.ViewHolder> {
    private Context context;
    private List<EditItem> items;
    /**
     * Starts at 0, so the first cell is highlighted before setSelectedIndex is ever called.
     */
    private int selectedIndex = 0;
    private boolean selectionEnabled = true;
    protected ItemClickListener itemClickListener;
    private LayoutInflater inflater;
    /**
     * A single LayoutParams object built in the constructor and shared by every cell's item
     * layout.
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
            // can be created.
            itemLayout.setLayoutParams(itemLayoutParams);
        }
    }

    public static interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    public EditAdjustAdapter(Context context, List<EditItem> items) {
        this.context = context;
        this.items = items;

        int screenWidth = VideoEditorApplication.getScreenSize(context, true);
        // Cell width is the getScreenSize value divided by 5.5 and rounded, so 1080 gives 196.36,
        // then 196 px; the height matches the parent.
        int itemWidth = Math.round(((float) screenWidth) / 5.5f);
        itemLayoutParams = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        this.inflater = LayoutInflater.from(this.context);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Redraws all rows so the old highlight is cleared and the new one is drawn.
        this.notifyDataSetChanged();
    }

    public void setSelectionEnabled(boolean enabled) {
        // No redraw happens here; the change shows on the next bind or refresh.
        selectionEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public EditAdjustAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = inflater.inflate(R.layout.adapter_edit_adjust, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EditItem item = items.get(position);
        holder.iconView.setImageResource(item.iconResId);
        holder.labelView.setText(item.title);

        // Icon and label are both set selected, so any selector-based styling changes on both.
        if (selectionEnabled && (selectedIndex == position)) {
            holder.iconView.setSelected(true);
            holder.labelView.setSelected(true);
        } else {
            holder.iconView.setSelected(false);
            holder.labelView.setSelected(false);
        }

        this.bindClickListener(holder, item);
    }

    protected void bindClickListener(final EditAdjustAdapter.ViewHolder holder, EditItem item) {
        // No handler is attached while the listener is null, so set the listener before rows bind.
        if (itemClickListener == null) {
            return;
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while updates
                    // are pending; the value is passed on as it is.
                    final int position = holder.getAdapterPosition();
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
