/*
 * Shows a list of CollageBgItem backgrounds and draws each one by its type: a solid color, a
 * drawable resource, an asset from the Gradient or Figure folder, or an image loaded from the
 * item's own path. createItemHolder inflates a row and binds its three views by id. bindViewHolder
 * chooses which view is visible, tags the row with its item and rings the selected row. Taps reach
 * the listener with the adapter position at tap time, and setSelectedPosition moves the ring by
 * rebinding all rows.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.cache.DraftStore;
import com.obsavel.videoeditor.gsonentity.CollageBgItem;
import com.obsavel.videoeditor.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class EditLayoutColorAdapter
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
            // Unlike CollageBgAdapter, no fixed width is applied, so the row keeps the size from
            // its layout.
            ButterKnife.bind(this, itemView);
        }
    }
    public static interface OnItemClickListener
    {

        public abstract void onItemClick(View view, int i);
    }


    private Context context;
 
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private List<CollageBgItem> items;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    private int selectedPosition;

    private boolean showSelection;
    public DraftStore loader;

    /**
     * createLoader only decides whether loader is created; when it is false, loader stays null.
     */
    public EditLayoutColorAdapter(Context context, ArrayList<CollageBgItem> items, boolean createLoader)
    {
       
        // The value -1 means no row is ringed until setSelectedPosition is called.
        selectedPosition = -1;
        showSelection = true;
        this.context = context;
        this.items = items;
        displayOptions = ImageLoaderUtils.buildDisplayOptions(R.drawable.ic_load_bg, true, true, true);
        if(createLoader)
            loader = new DraftStore(context);
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onitemclicklistener)
    {
        itemClickListener = onitemclicklistener;
    }

    public MyViewHolder createItemHolder(ViewGroup viewgroup, int i)
    {
    	
    	View view = inflater.inflate(R.layout.adapter_collage_bg_detail_item, viewgroup, false);
    
    	MyViewHolder viewholder = new MyViewHolder(view);
    
    	view.setTag(viewholder);
        return viewholder;
    }

    public void bindViewHolder(final MyViewHolder holder, final int position)
    {
        
        attachClickListener(holder);
        CollageBgItem collagebgitem = items.get(position);
        // For type 1, getColor() is passed to Resources.getColor, so it must be a color resource
        // id and not a raw ARGB value. The color view is shown and the image is hidden.
        if(collagebgitem.getType() == 1)
        {
            holder.image.setVisibility(View.GONE);
            holder.view.setVisibility(View.VISIBLE);
            holder.view.setBackgroundColor(context.getResources().getColor(items.get(position).getColor()));
        } else
        if(collagebgitem.getType() == 2)
        {
            // Type 2 shows a drawable resource id taken straight from getBg_res().
            holder.image.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.GONE);
            holder.image.setImageResource(collagebgitem.getBg_res());
        } else
        if(collagebgitem.getType() == 3)
        {
            holder.image.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.GONE);
            // The image is tagged with its path before the load starts. Types 1 and 2 leave
            // whatever tag an earlier bind set.
            holder.image.setTag(items.get(position).getBg_path());
            VideoEditorApplication.getInstance().displayImage((new StringBuilder("assets://Gradient/")).append(collagebgitem.getBg_path()).toString(), holder.image, displayOptions);
        } else
        if(collagebgitem.getType() == 4)
        {
            holder.image.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.GONE);
            holder.image.setTag(items.get(position).getBg_path());
            // Type 4 builds the same kind of path under the Figure asset folder.
            VideoEditorApplication.getInstance().displayImage((new StringBuilder("assets://Figure/")).append(collagebgitem.getBg_path()).toString(), holder.image, displayOptions);
        } else
        if(collagebgitem.getType() == 5)
        {
            holder.image.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.GONE);
            holder.image.setTag(items.get(position).getBg_path());
            // Type 5 passes bg_path to the loader unchanged, so it must already be a complete
            // image URI.
            VideoEditorApplication.getInstance().displayImage(collagebgitem.getBg_path(), holder.image, displayOptions);
        }
        // A type outside 1 to 5 matches no branch and keeps the visibility and contents from this
        // holder's previous bind. The row is tagged with its CollageBgItem in every case, so code
        // holding the view can get the item back from getTag().
        holder.itemView.setTag(collagebgitem);
        // Only the ring's selected state changes here, and its appearance for that state comes
        // from the layout.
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
        if(itemClickListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    // The position is read at tap time, and RecyclerView can return -1 while an
                    // update is pending.
                    int position = holder.getAdapterPosition();
                  
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
    }

    @Override
    public int getItemCount()
    {
        // A null list shows no rows.
        return items != null ? items.size() : 0;
    }

    public void setSelectedPosition(int i)
    {
        selectedPosition = i;
        // Every row is rebound so both the old and the new ring state are redrawn.
        notifyDataSetChanged();
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup,
			int i) {
		return createItemHolder(viewgroup, i);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
		// The cast holds because createItemHolder only returns MyViewHolder.
		bindViewHolder((MyViewHolder) viewholder, i);
	}

}
