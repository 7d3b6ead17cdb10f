/*
 * Sets the spacing around each item of a staggered grid. Every item gets the same top gap. The
 * side and middle horizontal margins swap with the parity of the item's span index: even spans
 * take the side margin on the left and the middle margin on the right, odd spans the reverse.
 */
package com.obsavel.videoeditor.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.photocollageayoub.studiomaker.R;

class MaterialItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a StaggeredGridLayoutManager on the RecyclerView; other layout params
        // would throw ClassCastException.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // This is the column the item sits in, not its adapter position. Span 0 gets the side
        // margin on the left; span 1 gets it on the right.
        int position = lp.getSpanIndex();


        outRect.top = view.getContext().getResources().getDimensionPixelSize(R.dimen.material_item_ver_margin);
        if (position % 2 == 0) {
            outRect.left = view.getContext().getResources().getDimensionPixelSize(R.dimen.material_item_hor_margin_side);
            outRect.right = view.getContext().getResources().getDimensionPixelSize(R.dimen.material_item_hor_margin_mid);
        } else {
            outRect.left = view.getContext().getResources().getDimensionPixelSize(R.dimen.material_item_hor_margin_mid);
            outRect.right = view.getContext().getResources().getDimensionPixelSize(R.dimen.material_item_hor_margin_side);

        }

    }
}
