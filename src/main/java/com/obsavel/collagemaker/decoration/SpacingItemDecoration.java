/*
 * Adds a fixed left and right spacing to every RecyclerView item in addition to whatever offsets
 * the base decoration sets.
 */
package com.obsavel.collagemaker.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int leftOffset;
    private int rightOffset;
    private boolean includeEdge = true;

    public SpacingItemDecoration(int leftOffset, int rightOffset, boolean includeEdge) {
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left += leftOffset;
        outRect.right += rightOffset;
    }
}
