/*
 * Shows an array of drawable resource ids as background thumbnails in a RecyclerView, with one
 * item per id. The constructor works out one shared LayoutParams width that every holder applies
 * to its root view. onCreateViewHolder and onBindViewHolder hand off to createItemHolder and
 * bindViewHolder. bindViewHolder marks the ring view as selected only at selectedPosition. Taps go
 * through attachClickListener to the listener from setOnItemClickListener, and that listener is
 * read at bind time, so rows bound before it is set get no click handler.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.DensityUtil;

public class CollageBgAdapter
        extends RecyclerView.Adapter
{
    public class MyViewHolder
            extends RecyclerView.ViewHolder
    {

        @BindView(R.id.itemImage)
        ImageView image;
        @BindView(R.id.itemImage_circle)
        ImageView itemImage_circle;
        @BindView(R.id.itemColor)
        View view;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // itemLayoutParams belongs to the outer adapter and is filled in its constructor, so
            // every row gets the same params object with the computed width.
            itemView.setLayoutParams(itemLayoutParams);
        }
    }
    public static interface OnItemClickListener
    {

        public abstract void onItemClick(View view, int i);
    }


    private Context context;
    private final int bgResIds[];
    private LayoutInflater inflater;
    private LinearLayout.LayoutParams itemLayoutParams;
    private OnItemClickListener itemClickListener;
    private int selectedPosition;

    private boolean showSelection;

    public CollageBgAdapter(Context context, int resIds[])
    {
        
        // A value of -1 highlights no item until setSelectedPosition is called.
        selectedPosition = -1;
        showSelection = true;
        this.context = context;
        bgResIds = resIds;
        inflater = LayoutInflater.from(context);
        // Six items share the screen width, less a 10dp margin.
        int itemWidth = Math.round((VideoEditorApplication.getScreenSize(context, true) - DensityUtil.dpToPx(context, 10F)) / 6F);
        // The -1 height is MATCH_PARENT. Example: a screen size of 1080 px and a 10dp margin of 30
        // px give round(1050 / 6) = 175 px per item.
        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, -1);
    }

    public void setOnItemClickListener(OnItemClickListener onitemclicklistener)
    {
        itemClickListener = onitemclicklistener;
    }

    public MyViewHolder createItemHolder(ViewGroup viewgroup, int i)
    {
    	View view = inflater.inflate(R.layout.adapter_collage_bg_item, viewgroup, false);
    
    	MyViewHolder viewholder = new MyViewHolder(view);
    
    	// The tag stores the holder so that code holding only the view can reach it.
    	view.setTag(viewholder);
        return viewholder;
        
    }

    public void bindViewHolder(final MyViewHolder holder, final int position)
    {
        
        attachClickListener(holder);
        // The image index comes from holder.getLayoutPosition(), while the highlight check below uses the position
        // argument.
        holder.image.setImageResource(bgResIds[holder.getLayoutPosition()]);
        // The color swatch view is always hidden in this adapter, so only the image is shown.
        holder.view.setVisibility(View.GONE);
        if(showSelection && selectedPosition == position)
        {
            holder.itemImage_circle.setSelected(true);
        }else
        {
            holder.itemImage_circle.setSelected(false);
        }
       
    }

    protected void attachClickListener(final MyViewHolder holder)
    {
        // With no listener, no handler is attached, and a reused view keeps whatever handler an
        // earlier bind set on it.
        if(itemClickListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    // The position is read at click time, so it follows later inserts or moves.
                    // RecyclerView can return NO_POSITION (-1) while an update is pending.
                    int position = holder.getAdapterPosition();
                   
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
    }

    @Override
    public int getItemCount()
    {
        // A null array yields an empty list instead of an exception.
        return bgResIds != null ? bgResIds.length:0;
    }

    public void setSelectedPosition(int i)
    {
        selectedPosition = i;
        // A full rebind lets bindViewHolder clear the old highlight and set the new one.
        notifyDataSetChanged();
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup,
    		int i) {
    		return createItemHolder(viewgroup, i);
    		 
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
    	// The cast holds because createItemHolder only ever makes MyViewHolder instances.
    	bindViewHolder((MyViewHolder) viewholder, i);
    }
}
