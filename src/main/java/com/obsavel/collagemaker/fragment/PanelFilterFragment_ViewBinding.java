/*
 * Butter Knife binding that, when constructed, finds the rl_panel_filter view in the inflated
 * layout and stores it in the fragment's rlPanelFilter; findRequiredViewAsType throws if the id is
 * missing or the view is not a RecyclerView.
 */
package com.obsavel.collagemaker.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.photocollageayoub.studiomaker.R;

public class PanelFilterFragment_ViewBinding implements Unbinder {
  private PanelFilterFragment target;

  public PanelFilterFragment_ViewBinding(PanelFilterFragment target, View source) {
    this.target = target;

    target.rlPanelFilter = Utils.findRequiredViewAsType(source, R.id.rl_panel_filter, "field 'rlPanelFilter'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PanelFilterFragment target = this.target;
    // target is cleared by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.rlPanelFilter = null;
  }
}
