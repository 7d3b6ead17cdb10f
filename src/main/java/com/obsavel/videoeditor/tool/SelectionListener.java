/*
 * Callback through which GridDialog reports a chosen grid position or a cancel.
 */
package com.obsavel.videoeditor.tool;

public interface SelectionListener {
    public void onItemSelected(int position);


    public void onCancel(int position);
}
