/*
 * Feeds a list of ratio choices, one per EditItem, each an icon with a title. onBindViewHolder
 * fills a row and highlights both icon and text when the row's position matches selectedPosition.
 * setClickListener forwards taps to an optional listener with the row's current position. A tap
 * alone does not move the selection; it changes only through setSelectedPosition.
 */
package com.obsavel.collagemaker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.entity.EditItem;

import java.util.List;

public class EditRatioAdapter extends RecyclerView.Adapter<EditRatioAdapter.RatioViewHolder> {

	private List<EditItem> items;
	private RatioItemClickListener itemClickListener;

	private Context context = null;

	private LayoutInflater inflater;

	private int selectedPosition = 0;
	private boolean selectionEnabled = true;

	public EditRatioAdapter(Context context, List<EditItem> items) {

        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);

	}

	public void setItemClickListener(RatioItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setSelectedPosition(final int position) {
		this.selectedPosition = position;
		// Rebinds all visible rows so the highlight moves to the new position.
		notifyDataSetChanged();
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
		// Ids are the positions themselves, so an id names whichever item currently sits at that
		// index.
		return position;
	}

	@Override
	public RatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = inflater.inflate(R.layout.adapter_edit_ratio, parent, false);
		RatioViewHolder holder = new RatioViewHolder(convertView);
		convertView.setTag(holder);
		return holder;
	}

	@Override
    public void onBindViewHolder(final RatioViewHolder holder, final int position) {
		EditItem item = items.get(position);
		holder.image.setImageResource(item.iconResId);
		holder.text.setText(item.title);

		// Icon and text are switched together. selectionEnabled starts true and has no setter
		// here, so only selectedPosition decides.
		if (selectionEnabled && selectedPosition == position) {
			holder.image.setSelected(true);
			holder.text.setSelected(true);
		} else {
			holder.image.setSelected(false);
			holder.text.setSelected(false);
		}
		setClickListener(holder, item);
	}

	protected void setClickListener(final RatioViewHolder holder, EditItem item) {
		if (itemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Looked up at click time. It is -1 (RecyclerView.NO_POSITION) when the holder
					// has left the adapter.
					int position = holder.getAdapterPosition();
					itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
	}

	public class RatioViewHolder extends RecyclerView.ViewHolder {

		public ImageView image;
		public ImageView markerImage;
		public TextView text;

		public RatioViewHolder(View view) {
			super(view);
			image = (ImageView) view.findViewById(R.id.itemImage);
			markerImage = (ImageView) view.findViewById(R.id.iv_marker);
			text = (TextView) view.findViewById(R.id.itemText);
		}

	}

	public interface RatioItemClickListener {
		void onItemClick(View v, int pos);
	}

}
