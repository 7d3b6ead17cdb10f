/*
 * Dialog that shows a grid of items and reports the user's choice to a SelectionListener. The
 * constructor only stores the items and the listener; the views and the GridAdapter are built in
 * onCreate. Tapping a cell calls onItemSelected with the cell's position and closes the dialog.
 * The left button calls onCancel(0) and closes it.
 */
package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.adapter.GridAdapter;

import java.util.ArrayList;

public class GridDialog extends android.support.v7.app.AppCompatDialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private SelectionListener listener;
    private ArrayList<GridItem> items;
    private Context context;

    private GridView gridView;
    private GridAdapter adapter;
    private TextView titleView;
    private Button leftButton;
    private LayoutInflater inflater;
    @SuppressWarnings("unused")
    private Object tagObject = null;
    @SuppressWarnings("unused")
    private Object dataObject = null;
    private RelativeLayout bottomLayout;
    private RelativeLayout contentLayout;

    /**
     * The items list is stored by reference, so changes made to it before onCreate appear in the
     * grid. listener may be null, in which case a choice only closes the dialog.
     */
    public GridDialog(Context context, ArrayList<GridItem> Items,
                      SelectionListener listener) {
        super(context, R.style.gridview_dialog);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.items = Items;
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // Every click routed here closes the dialog; only the left button also notifies the
        // listener.
        if (v.equals(leftButton)) {
            if (listener != null) {
                listener.onCancel(0);
            }
            dismiss();
        }
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_dialog_grid);

        gridView = (GridView) findViewById(R.id.gridview);
        leftButton = (Button) findViewById(R.id.com_dialog_btn_left);
        bottomLayout = (RelativeLayout) findViewById(R.id.dialog_bottom_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.dialog_content);
        titleView = (TextView) findViewById(R.id.txt_dialog_title);

        // The adapter is created here because the grid view exists only after setContentView.
        adapter = new GridAdapter(this, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        leftButton.setOnClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (listener != null) {
            // position is the grid position reported by the GridView for the tapped cell.
            listener.onItemSelected(position);
        }
        dismiss();
    }

}
