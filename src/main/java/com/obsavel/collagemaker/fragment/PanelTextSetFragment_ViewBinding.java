/*
 * Butter Knife binding for the text-style panel: its constructor finds seven views by id, casts
 * them into the fragment's fields and gives the three toggle buttons click listeners that forward
 * to the fragment's onClick. findRequiredView and castView throw when an id is missing or a view
 * has another type, so the layout must contain all seven. The button views are also kept in this
 * object so unbind can detach their listeners after the fragment's fields have been nulled.
 */
package com.obsavel.collagemaker.fragment;

import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.view.RobotoRegularTextView;

public class PanelTextSetFragment_ViewBinding implements Unbinder {
  private PanelTextSetFragment target;

  /**
   * Kept only so unbind can remove the bold button's click listener; the skew and shadow fields
   * below do the same for their buttons.
   */
  private View boldClickTarget;

  private View skewClickTarget;

  private View shadowClickTarget;

  public PanelTextSetFragment_ViewBinding(final PanelTextSetFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_panel_text_set_bold, "field 'ibPanelTextSetBold' and method 'onClick'");
    target.ibPanelTextSetBold = Utils.castView(view, R.id.ib_panel_text_set_bold, "field 'ibPanelTextSetBold'", AppCompatImageButton.class);
    boldClickTarget = view;
    // Butter Knife's debouncing listener ignores further clicks until a re-enable it posts to the
    // main thread has run, so a rapid double tap may flip the toggle only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_panel_text_set_skew, "field 'ibPanelTextSetSkew' and method 'onClick'");
    target.ibPanelTextSetSkew = Utils.castView(view, R.id.ib_panel_text_set_skew, "field 'ibPanelTextSetSkew'", AppCompatImageButton.class);
    skewClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_panel_text_set_shadow, "field 'ibPanelTextSetShadow' and method 'onClick'");
    target.ibPanelTextSetShadow = Utils.castView(view, R.id.ib_panel_text_set_shadow, "field 'ibPanelTextSetShadow'", AppCompatImageButton.class);
    shadowClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sbTextSetOpacity = Utils.findRequiredViewAsType(source, R.id.sb_text_set_opacity, "field 'sbTextSetOpacity'", SeekBar.class);
    target.tvTextSetOpacityProgress = Utils.findRequiredViewAsType(source, R.id.tv_text_set_opacity_progress, "field 'tvTextSetOpacityProgress'", RobotoRegularTextView.class);
    target.sbTextSetStroke = Utils.findRequiredViewAsType(source, R.id.sb_text_set_stroke, "field 'sbTextSetStroke'", SeekBar.class);
    target.tvTextSetStrokeProgress = Utils.findRequiredViewAsType(source, R.id.tv_text_set_stroke_progress, "field 'tvTextSetStrokeProgress'", RobotoRegularTextView.class);
  }

  @Override
  public void unbind() {
    PanelTextSetFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than touch the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.ibPanelTextSetBold = null;
    target.ibPanelTextSetSkew = null;
    target.ibPanelTextSetShadow = null;
    target.sbTextSetOpacity = null;
    target.tvTextSetOpacityProgress = null;
    target.sbTextSetStroke = null;
    target.tvTextSetStrokeProgress = null;

    // The anonymous listeners capture target, so removing them stops the button views from
    // referring to the fragment.
    boldClickTarget.setOnClickListener(null);
    boldClickTarget = null;
    skewClickTarget.setOnClickListener(null);
    skewClickTarget = null;
    shadowClickTarget.setOnClickListener(null);
    shadowClickTarget = null;
  }
}
