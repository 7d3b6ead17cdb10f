/*
 * Butter Knife binding that fills the fragment's rlPanelRatio with the rl_panel_ratio RecyclerView
 * on construction, throwing if it is absent or of another type, and nulls that field again on
 * unbind, which may run only once.
 */
package com.obsavel.collagemaker.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.photocollageayoub.studiomaker.R;

public class PanelRatioFragment_ViewBinding implements Unbinder {
  private PanelRatioFragment target;

  public PanelRatioFragment_ViewBinding(PanelRatioFragment target, View source) {
    this.target = target;

    target.rlPanelRatio = Utils.findRequiredViewAsType(source, R.id.rl_panel_ratio, "field 'rlPanelRatio'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PanelRatioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.rlPanelRatio = null;
  }
}
