/*
 * Callback for a click on one item, passing the clicked view and its position.
 */
package com.obsavel.videoeditor.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
