/*
 * Lists collage layouts as thumbnails. Each folderNames entry names a folder under the collage
 * layout directory for collageType, and bindViewHolder loads that folder's icon.png, or
 * icon_select.png for the selected entry, through the application's image loader using
 * displayOptions. RecyclerView callbacks hand off to createItemHolder, bindViewHolder and
 * recycleViewHolder, and holders are marked non-recyclable. Taps reach the OnItemClickListener
 * with the holder's adapter position at tap time. setSelectedPosition changes which entry shows
 * its selected icon by rebinding every row.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.collagemaker.activity.ActivityCollage;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.cache.DraftStore;
import com.obsavel.videoeditor.config.StoragePaths;
import com.obsavel.videoeditor.util.ImageLoaderUtils;

import java.io.File;

public class CollageItemAdapter
        extends RecyclerView.Adapter
{
    public class CollageItemHolder
            extends RecyclerView.ViewHolder
    {

        public RelativeLayout container;
        public ImageView thumbnail;

        public CollageItemHolder(View view)
        {
            super(view);
            // These casts need the inflated layout to hold a RelativeLayout with id ll_item and an
            // ImageView with id itemImage; any other view type throws ClassCastException here.
            container = (RelativeLayout)view.findViewById(R.id.ll_item);
            thumbnail = (ImageView)view.findViewById(R.id.itemImage);
        }
    }

    private Context context;
    private final int collageType;
    private String folderNames[];
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    /**
     * This is created only when the constructor's createLoader flag is true and stays null
     * otherwise.
     */
    public DraftStore loader;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        return createItemHolder(viewgroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i)
    {
        bindViewHolder((CollageItemHolder)viewholder, i);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewholder)
    {
        // recycleViewHolder just calls the base onViewRecycled, so nothing is released per row.
        recycleViewHolder((CollageItemHolder)viewholder);
    }

    private int selectedPosition;
    private boolean showSelection;

    public CollageItemAdapter(ActivityCollage activity, String names[], int collageType, boolean createLoader)
    {
        // The starting value of 0 highlights the first layout before any tap, unlike the -1 start
        // in the other adapters.
        selectedPosition = 0;
        showSelection = true;
        context = activity;
        this.collageType = collageType;
        folderNames = names;
        // The options are built once here and reused for every thumbnail load.
        displayOptions = ImageLoaderUtils.buildDisplayOptions(R.drawable.ic_load_bg, true, true, true);
        if(createLoader)
            loader = new DraftStore(activity);
        inflater = LayoutInflater.from(activity);
    }

    public void setOnItemClickListener(OnItemClickListener onitemclicklistener)
    {
        itemClickListener = onitemclicklistener;
    }

    public CollageItemHolder createItemHolder(ViewGroup viewgroup, int i)
    {
        View view = inflater.inflate(R.layout.adapter_collage_item, viewgroup, false);
        CollageItemHolder collageitemholder = new CollageItemHolder(view);
        // Non-recyclable holders are not put back in the pool after scrolling away, so rows that
        // come back are inflated fresh.
        collageitemholder.setIsRecyclable(false);
        view.setTag(collageitemholder);
        return collageitemholder;
    }

    public void bindViewHolder(final CollageItemHolder holder, final int position)
    {
        attachClickListener(holder);
        // The thumbnail is tagged with its folder name. The item view tag is set again to the
        // holder, the same value createItemHolder gave it.
        holder.thumbnail.setTag(folderNames[position]);
        holder.itemView.setTag(holder);
        // The selected layout shows its highlighted icon.
        if(showSelection && selectedPosition == position)
        {
            // Example: with collageType 2 and folder "a", the path is getCollageLayoutDir() +
            // "2/a/icon_select.png". The directory string is joined straight to collageType with
            // no separator in between.
            VideoEditorApplication.getInstance().displayFileImage((new StringBuilder()).append(StoragePaths.getCollageLayoutDir()).append(collageType).append(File.separator).append(folderNames[position]).append(File.separator).append("icon_select.png").toString(), 
            		holder.thumbnail,
                    displayOptions);
        } else
        {
            // The same path pattern is used with icon.png for rows that are not selected.
            VideoEditorApplication.getInstance().displayFileImage((new StringBuilder()).append(StoragePaths.getCollageLayoutDir()).append(collageType).append(File.separator).append(folderNames[position]).append(File.separator).append("icon.png").toString(), 
            		holder.thumbnail,
                    displayOptions);
        }
    }

    public void recycleViewHolder(CollageItemHolder collageitemholder)
    {
        super.onViewRecycled(collageitemholder);
    }

    protected void attachClickListener(final CollageItemHolder holder)
    {
        if(itemClickListener != null)
        {
            holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    // The position is read when the tap happens, so it stays correct after the
                    // list changes. RecyclerView can return -1 during a pending update.
                    int position = holder.getAdapterPosition();
                    
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
            return;
        } else
        {
            return;
        }
    }

    @Override
    public int getItemCount()
    {
        // A null folderNames array shows an empty list.
        return folderNames != null ? folderNames.length : 0;
    }

    public void setSelectedPosition(int i)
    {
        selectedPosition = i;
        // Every row is rebound so the old entry goes back to icon.png and the new one shows
        // icon_select.png.
        notifyDataSetChanged();
    }

    public static interface OnItemClickListener
    {

        public abstract void onItemClick(View view, int i);
    }

}
