/*
 * Feeds a strip of background options, one per EditItem in the supplied list, each drawn as an
 * icon, a title and a circle marker. The constructor fixes one shared tile width. onBindViewHolder
 * fills a tile from its item and applies the selection held in selectedPosition. setClickListener
 * forwards taps to an optional listener with the tile's current position. The first two positions
 * can be selected but never show the circle.
 */
package com.obsavel.collagemaker.adapter;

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
import com.obsavel.videoeditor.entity.EditItem;

import java.util.List;

public class EditBackgroundAdapter extends RecyclerView.Adapter<EditBackgroundAdapter.EditBackgroundViewHolder> {

	private List<EditItem> items;
	private BackgroundClickListener itemClickListener;

	private RelativeLayout.LayoutParams itemLayoutParams;

	private Context context = null;

	private LayoutInflater inflater;

	private int selectedPosition = 0;
	private boolean selectionEnabled = true;

	public EditBackgroundAdapter(Context context, List<EditItem> items) {

        this.context = context;
        this.items = items;
        int width = VideoEditorApplication.getScreenSize(this.context, true);
        // This uses the same sizing as the blur strip: the screen measure over 5.5, rounded. For
        // example, 720 / 5.5 = 130.9, giving 131 px per tile.
        int item_w = Math.round(width / 5.5f);
        itemLayoutParams = new RelativeLayout.LayoutParams(item_w, RelativeLayout.LayoutParams.FILL_PARENT);
        itemLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inflater = LayoutInflater.from(this.context);

	}

	public void setItemClickListener(BackgroundClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setSelectedPosition(final int position) {
		this.selectedPosition = position;
		// Rebinds all visible tiles so only the new position shows as selected.
		notifyDataSetChanged();
	}

	public void setSelectionEnabled(boolean selectionEnabled) {
		this.selectionEnabled = selectionEnabled;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so onBindViewHolder and its items.get call are never
		// reached.
		if (items == null)
			return 0;
		else
			return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public EditBackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = inflater.inflate(R.layout.adapter_edit_background, parent, false);
		EditBackgroundViewHolder holder = new EditBackgroundViewHolder(convertView);
		convertView.setTag(holder);
		return holder;
	}

	@Override
    public void onBindViewHolder(final EditBackgroundViewHolder holder, final int position) {
		EditItem item = items.get(position);
		holder.image.setImageResource(item.iconResId);
		holder.text.setText(item.title);

		if (selectionEnabled && selectedPosition == position) {
            holder.image.setSelected(true);
            // The circle appears only for selected positions 2 and above. Selecting 1 highlights
            // its icon and text but leaves the circle off, while selecting 3 highlights all three.
            if (position >= 2) {
                holder.circleImage.setSelected(true);
            } else {
                holder.circleImage.setSelected(false);
            }
			holder.text.setSelected(true);
		} else {
            holder.image.setSelected(false);
            holder.circleImage.setSelected(false);
			holder.text.setSelected(false);
		}
		setClickListener(holder, item);
	}

	protected void setClickListener(final EditBackgroundViewHolder holder, EditItem item) {
		if (itemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Read at click time, so it reflects moves since binding. It is
					// RecyclerView.NO_POSITION (-1) when the holder has left the adapter.
					int position = holder.getAdapterPosition();
					itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
	}

	public class EditBackgroundViewHolder extends RecyclerView.ViewHolder {

		public ImageView image;
		public ImageView markerImage;
		public ImageView circleImage;
		public TextView text;
		public RelativeLayout itemLayout;

		public EditBackgroundViewHolder(View view) {
			super(view);
			image = (ImageView) view.findViewById(R.id.itemImage);
			circleImage = (ImageView) view.findViewById(R.id.itemImage_circle);
			markerImage = (ImageView) view.findViewById(R.id.iv_marker);
			text = (TextView) view.findViewById(R.id.itemText);
			itemLayout = (RelativeLayout) view.findViewById(R.id.rl_editor_effect_item);
			// Every holder gets the adapter's shared params object, so each tile takes the width
			// computed in the constructor.
			itemLayout.setLayoutParams(itemLayoutParams);
		}

	}

	public interface BackgroundClickListener {
		void onItemClick(View v, int pos);
	}

}
