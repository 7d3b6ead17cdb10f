/*
 * Finds the four view fields that PanelBackgroundFragment uses and clears them again. The
 * constructor stores the fragment and assigns each field from the inflated view, failing if an id
 * is missing or the view has another type. unbind sets the same four fields to null and throws if
 * it has already run, so each binding can be released only once.
 */
package com.obsavel.collagemaker.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.photocollageayoub.studiomaker.R;

public class PanelBackgroundFragment_ViewBinding implements Unbinder {
  private PanelBackgroundFragment target;

  public PanelBackgroundFragment_ViewBinding(PanelBackgroundFragment target, View source) {
    this.target = target;

    target.rlPanelBackground = Utils.findRequiredViewAsType(source, R.id.rl_panel_background, "field 'rlPanelBackground'", RecyclerView.class);
    target.llPanelBackgroundDetail = Utils.findRequiredViewAsType(source, R.id.ll_panel_background_detail, "field 'llPanelBackgroundDetail'", LinearLayout.class);
    target.ibPanelBackgroundDetailBack = Utils.findRequiredViewAsType(source, R.id.ib_panel_background_detail_back, "field 'ibPanelBackgroundDetailBack'", ImageButton.class);
    target.rlPanelBackgroundDetail = Utils.findRequiredViewAsType(source, R.id.rl_panel_background_detail, "field 'rlPanelBackgroundDetail'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PanelBackgroundFragment target = this.target;
    // The first unbind sets target to null, so a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlPanelBackground = null;
    target.llPanelBackgroundDetail = null;
    target.ibPanelBackgroundDetailBack = null;
    target.rlPanelBackgroundDetail = null;
  }
}
