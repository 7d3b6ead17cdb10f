/*
 * Lists fonts in a RecyclerView. Each row is a text label drawn in a typeface loaded from the
 * app's font assets folder, and the selected row gets a different background color. fonts gives
 * the asset file names and the item count. Binding attaches a click handler that reports the
 * current adapter position to the FontClickListener, loads and applies the typeface, and picks the
 * background from selectedPosition. setSelectedPosition rebinds every row to move the highlight.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.cache.DraftStore;
import com.obsavel.videoeditor.util.ImageLoaderUtils;

public class FontAdapter extends RecyclerView.Adapter {

    public DraftStore imageCache;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    private Context context;

    private LayoutInflater inflater;
    private String[] fonts;

    /**
     * Starts at 0, so the first font is highlighted before any call to setSelectedPosition.
     */
    private int selectedPosition = 0;
    private boolean showSelection = true;


    private FontClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FontViewHolder) holder, position);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public RelativeLayout container;

        public FontViewHolder(View view) {
            super(view);

            container = (RelativeLayout) view.findViewById(R.id.ll_item);
            label = (TextView) view.findViewById(R.id.itemText);
        }

    }

    public FontAdapter(Context context, String[] fonts, boolean useImageCache) {
        this.context = context;

        this.fonts = fonts;

        imageOptions = ImageLoaderUtils.buildDisplayOptions(R.drawable.ic_load_bg, true, true, true);
        if (useImageCache) {
            imageCache = new DraftStore(context);
        }


        inflater = LayoutInflater.from(context);
    }


    public void setOnItemClickListener(FontClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public FontViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_text_font_item, parent, false);

        FontViewHolder viewHolder = new FontViewHolder(view);
        view.setTag(viewHolder);

        return viewHolder;
    }

    public void bindViewHolder(final FontViewHolder holder, final int position) {

        bindClickListener(holder);
        holder.itemView.setTag(holder);

        try {
            // The Typeface is created from the asset file on every bind, and the label's tag then
            // holds the file name of the font it shows.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/" + fonts[position]);
            holder.label.setTypeface(typeface);
            holder.label.setTag(fonts[position]);
        } catch (Exception e) {

        }


        // Colors come from the text_font_selected and text_font_normal resources. Every branch
        // sets one, so reused rows never keep an earlier highlight.
        if (showSelection) {
            if (selectedPosition == position) {
                holder.label.setBackgroundColor(context.getResources().getColor(R.color.text_font_selected));
            } else {
                holder.label.setBackgroundColor(context.getResources().getColor(R.color.text_font_normal));
            }
        } else {
            holder.label.setBackgroundColor(context.getResources().getColor(R.color.text_font_normal));
        }

    }

    protected void bindClickListener(final FontViewHolder holder) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, not bind time, so the position stays right after the
                    // list changes.
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        if (fonts == null) {
            return 0;
        }
        return fonts.length;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public interface FontClickListener {
        void onItemClick(View view, int position);
    }


}
