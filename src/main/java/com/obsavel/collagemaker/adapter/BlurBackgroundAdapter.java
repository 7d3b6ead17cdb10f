/*
 * Feeds a strip of five tiles, each showing the image at imagePath at a different blur strength,
 * and marks the chosen tile. Every tile's width comes from one layout-params object built in the
 * constructor. onBindViewHolder turns the tile's position into a radius through getBlurRadius and
 * then requests the blurred image. Selection is held in selectedPosition and applied at bind time.
 * Clicks go to an optional listener together with the tile's current position.
 */
package com.obsavel.collagemaker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.photocollageayoub.studiomaker.R;
import com.obsavel.collagemaker.util.BitmapUtils;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.DensityUtil;

public class BlurBackgroundAdapter extends RecyclerView.Adapter<BlurBackgroundAdapter.BlurViewHolder> {

	private final int blurRadiusNone = 0;
	private final int blurRadiusSmall = 8;
	private final int blurRadiusMedium = 16;
	private final int blurRadiusLarge = 24;
	private final int blurRadiusMax = 32;

	private BlurItemClickListener itemClickListener;

	private RelativeLayout.LayoutParams itemLayoutParams;

	private Context context = null;

	private LayoutInflater inflater;

	private int selectedPosition = 0;
	private boolean selectionEnabled = true;

	private String imagePath;

	public BlurBackgroundAdapter(Context context, String imagePath) {

        this.context = context;
        this.imagePath = imagePath;
        // Tile width is the getScreenSize value divided by 5.5 and rounded, so about five and a
        // half tiles fit across. For 1080 this gives 1080 / 5.5 = 196.36, which rounds to 196.
        int width = VideoEditorApplication.getScreenSize(this.context, true);
        int item_w = Math.round(width / 5.5f);
        // This single params object is handed to every holder's itemLayout, so all tiles share one
        // size.
        itemLayoutParams = new RelativeLayout.LayoutParams(item_w, RelativeLayout.LayoutParams.FILL_PARENT);
        itemLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inflater = LayoutInflater.from(this.context);

	}

	public void setItemClickListener(BlurItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * notifyDataSetChanged rebinds every visible tile, so the old highlight clears and the new one
	 * is drawn. setSelectionEnabled and setImagePath do not notify, so their effect shows only at
	 * the next bind.
	 */
	public void setSelectedPosition(final int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	public void setSelectionEnabled(boolean selectionEnabled) {
		this.selectionEnabled = selectionEnabled;
	}

	@Override
	public int getItemCount() {
		// Fixed at five to match positions 0 to 4, which getBlurRadius maps.
		return 5;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public BlurViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = inflater.inflate(R.layout.adapter_edit_background_blur, parent, false);
		BlurViewHolder holder = new BlurViewHolder(convertView);
		convertView.setTag(holder);
		return holder;
	}

	@Override
    public void onBindViewHolder(final BlurViewHolder holder, final int position) {
		int blurRadius = getBlurRadius(position);
		// The request passes imagePath, this position's radius and the same pixel value for width
		// and height, taken from 60 dp.
		int size = DensityUtil.dpToPx(context, 60);
		ImageRequest imageRequest = BitmapUtils.createBlurredRequest(imagePath,
				blurRadius,
                size, size);

		holder.image.setImageRequest(imageRequest);

		if (selectionEnabled && selectedPosition == position) {
			holder.circleImage.setSelected(true);
		} else {
			holder.circleImage.setSelected(false);
		}
		setClickListener(holder);
	}

	protected void setClickListener(final BlurViewHolder holder) {
		if (itemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The position is read at click time rather than captured at bind, so it stays
					// correct after items move. It is RecyclerView.NO_POSITION (-1) if the holder
					// has left the adapter.
					int position = holder.getAdapterPosition();
					itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
	}

	public void setImagePath(String pathString) {
		this.imagePath = pathString;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public class BlurViewHolder extends RecyclerView.ViewHolder {

		public SimpleDraweeView image;
		public ImageView circleImage;
		public RelativeLayout itemLayout;

		public BlurViewHolder(View view) {
			super(view);
			image = (SimpleDraweeView) view.findViewById(R.id.sdv_edit_background_blur_detail_image);
			circleImage = (ImageView) view.findViewById(R.id.itemImage_circle);
			itemLayout = (RelativeLayout) view.findViewById(R.id.rl_editor_effect_item);
			itemLayout.setLayoutParams(itemLayoutParams);
		}

	}

	public int getBlurRadius(int position) {
		// Positions 1 to 4 map to 8, 16, 24 and 32. Position 0 and any other value keep the
		// starting radius of 1; for example, position 2 yields 16.
		int blurRadius = 1;

		switch (position) {
		case 1:
			blurRadius = blurRadiusSmall;
			break;
		case 2:
			blurRadius = blurRadiusMedium;
			break;
		case 3:
			blurRadius = blurRadiusLarge;
			break;
		case 4:
			blurRadius = blurRadiusMax;
			break;
		default:
			break;
		}
		return blurRadius;
	}

	public interface BlurItemClickListener {
		void onItemClick(View v, int pos);
	}

}
