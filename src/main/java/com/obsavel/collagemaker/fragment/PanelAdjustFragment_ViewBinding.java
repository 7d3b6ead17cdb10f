/*
 * Binds and releases the single view field of PanelAdjustFragment. The constructor finds
 * rl_panel_filter in the inflated view and fails if it is missing or is not a RecyclerView. unbind
 * clears the field and may run only once.
 */
package com.obsavel.collagemaker.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.photocollageayoub.studiomaker.R;

public class PanelAdjustFragment_ViewBinding implements Unbinder {
  private PanelAdjustFragment target;

  public PanelAdjustFragment_ViewBinding(PanelAdjustFragment target, View source) {
    this.target = target;

    target.rlPanelFilter = Utils.findRequiredViewAsType(source, R.id.rl_panel_filter, "field 'rlPanelFilter'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PanelAdjustFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlPanelFilter = null;
  }
}
