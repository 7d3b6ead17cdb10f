/*
 * Supplies the icon-and-name cells of a GridDialog's grid from a list of GridItem. Each cell view
 * is reused through a ViewHolder stored in its tag.
 */
package com.obsavel.videoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.tool.GridDialog;
import com.obsavel.videoeditor.tool.GridItem;
import com.obsavel.videoeditor.tool.ViewHolder;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
	private ArrayList<GridItem> items;
	private GridDialog dialog;

    public GridAdapter(GridDialog fg, ArrayList<GridItem> items) {
        this.dialog = fg;
        this.items = items;
		inflater = LayoutInflater.from(dialog.getContext());
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    final GridItem item = items.get(position);
	    ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the layout_ attributes on the cell layout's root
			// are not applied.
			convertView = inflater.inflate(R.layout.gridview_dialog_grid_item,null);
	        holder = new ViewHolder(dialog);
	        holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
	        holder.label = (TextView) convertView.findViewById(R.id.txt_name);
	        convertView.setTag(holder);
        } else {
			// A recycled cell already holds its ViewHolder in the tag, so its child views are not
			// looked up again.
			holder = (ViewHolder) convertView.getTag();
		}

	    if(null != item){
	        // An id of -1 marks an item whose icon is a Drawable object; any other id is used as a
	        // drawable resource ID.
	        if(-1== item.id ){		
	            holder.icon.setImageDrawable(item.icon);
	        }else{
	            holder.icon.setImageResource(item.id);
	        }
	    }	
	    holder.label.setText(item.label);
	    return convertView;	
	}

}
