/*
 * Butter Knife binding that finds the color and font RecyclerViews by id when constructed and
 * stores them in the fragment, throwing if either is missing or not a RecyclerView. unbind clears
 * its own target first, so a second call throws, then nulls both list fields.
 */
package com.obsavel.collagemaker.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.photocollageayoub.studiomaker.R;

public class PanelTextColorFragment_ViewBinding implements Unbinder {
  private PanelTextColorFragment target;

  public PanelTextColorFragment_ViewBinding(PanelTextColorFragment target, View source) {
    this.target = target;

    target.rlPanelTextColorColor = Utils.findRequiredViewAsType(source, R.id.rl_panel_text_color_color, "field 'rlPanelTextColorColor'", RecyclerView.class);
    target.rlPanelTextColorFont = Utils.findRequiredViewAsType(source, R.id.rl_panel_text_color_font, "field 'rlPanelTextColorFont'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PanelTextColorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.rlPanelTextColorColor = null;
    target.rlPanelTextColorFont = null;
  }
}
