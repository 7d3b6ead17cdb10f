/*
 * Binds HomeItemFragment's view fields and click handlers to views found by id under a source
 * view, and undoes that in unbind. The constructor looks up each required view and casts it to the
 * field's type. For each of the nine clickable views it keeps its own reference and installs a
 * DebouncingOnClickListener that forwards to target.onViewClicked, so one handler must tell the
 * views apart. unbind nulls the target's fields and detaches those listeners. A second call to
 * unbind throws IllegalStateException.
 */
package com.obsavel.videoeditor.fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.photocollageayoub.studiomaker.R;

public class HomeItemFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; that null is how a repeated unbind is detected.
   */
  private HomeItemFragment target;

  /**
   * These private references let unbind remove the listeners after the target's fields are nulled.
   * The menu button has no field in the target, so viewHomeMenu is its only reference.
   */
  private View viewActionSetting;

  private View viewActionAppwall;

  private View viewHomeCollage;

  private View viewHomeEdit;

  private View viewHomeTemplate;

  private View viewHomePip;

  private View viewHomeFreestyle;

  private View viewHomeMaterial;

  private View viewHomeMenu;

  public HomeItemFragment_ViewBinding(final HomeItemFragment target, View source) {
    this.target = target;

    // Reused for each clickable view between its lookup, its cast and the listener setup.
    View view;
    // Butter Knife's required lookups throw if the id is absent or the view has the wrong type;
    // the quoted text names the field in that error.
    target.ivSettingRead = Utils.findRequiredViewAsType(source, R.id.iv_setting_read, "field 'ivSettingRead'", ImageView.class);
    // Lookup and cast are separate steps here, because the same view also receives a listener.
    view = Utils.findRequiredView(source, R.id.action_item_setting, "field 'actionSetting' and method 'onViewClicked'");
    target.actionSetting = Utils.castView(view, R.id.action_item_setting, "field 'actionSetting'", RelativeLayout.class);
    viewActionSetting = view;
    // The debouncing listener drops a click that arrives before the previous one's re-enable has
    // run, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_item_appwall, "field 'action_item_appwall' and method 'onViewClicked'");
    target.action_item_appwall = Utils.castView(view, R.id.action_item_appwall, "field 'action_item_appwall'", RelativeLayout.class);
    viewActionAppwall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are bound as fields only and get no listener.
    target.cvHomePoster = Utils.findRequiredViewAsType(source, R.id.cv_home_poster, "field 'cvHomePoster'", CardView.class);
    target.home_adv_view = Utils.findRequiredViewAsType(source, R.id.home_adv_view, "field 'home_adv_view'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_home_collage, "field 'flHomeCollage' and method 'onViewClicked'");
    target.flHomeCollage = Utils.castView(view, R.id.fl_home_collage, "field 'flHomeCollage'", FrameLayout.class);
    viewHomeCollage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_home_edit, "field 'flHomeEdit' and method 'onViewClicked'");
    target.flHomeEdit = Utils.castView(view, R.id.fl_home_edit, "field 'flHomeEdit'", FrameLayout.class);
    viewHomeEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_home_template, "field 'flHomeTemplate' and method 'onViewClicked'");
    target.flHomeTemplate = Utils.castView(view, R.id.fl_home_template, "field 'flHomeTemplate'", LinearLayout.class);
    viewHomeTemplate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_home_pip, "field 'flHomePip' and method 'onViewClicked'");
    target.flHomePip = Utils.castView(view, R.id.fl_home_pip, "field 'flHomePip'", LinearLayout.class);
    viewHomePip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_home_freestyle, "field 'flHomeFreestyle' and method 'onViewClicked'");
    target.flHomeFreestyle = Utils.castView(view, R.id.fl_home_freestyle, "field 'flHomeFreestyle'", LinearLayout.class);
    viewHomeFreestyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_home_material, "field 'flHomeMaterial' and method 'onViewClicked'");
    target.flHomeMaterial = Utils.castView(view, R.id.fl_home_material, "field 'flHomeMaterial'", LinearLayout.class);
    viewHomeMaterial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNextAdView = Utils.findRequiredViewAsType(source, R.id.re_next_ad, "field 'mNextAdView'", CardView.class);
    target.mStayInThisPage = Utils.findRequiredViewAsType(source, R.id.re_stay_in_this_page, "field 'mStayInThisPage'", CardView.class);
    target.mHomeBottom = Utils.findRequiredViewAsType(source, R.id.home_bottom, "field 'mHomeBottom'", LinearLayout.class);
    target.mHomeEdit = Utils.findRequiredViewAsType(source, R.id.home_edit, "field 'mHomeEdit'", LinearLayout.class);
    target.mHomeTop = Utils.findRequiredViewAsType(source, R.id.home_top, "field 'mHomeTop'", RelativeLayout.class);
    // This binds a method only: the view is found but assigned to no field of the target.
    view = Utils.findRequiredView(source, R.id.ib_home_menu, "method 'onViewClicked'");
    viewHomeMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the remaining lines can
    // still reach the fragment.
    HomeItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSettingRead = null;
    target.actionSetting = null;
    target.action_item_appwall = null;
    target.cvHomePoster = null;
    target.home_adv_view = null;
    target.flHomeCollage = null;
    target.flHomeEdit = null;
    target.flHomeTemplate = null;
    target.flHomePip = null;
    target.flHomeFreestyle = null;
    target.flHomeMaterial = null;
    target.mNextAdView = null;
    target.mStayInThisPage = null;
    target.mHomeBottom = null;
    target.mHomeEdit = null;
    target.mHomeTop = null;

    // Removing the listeners drops the views' references, through the anonymous classes, to the
    // fragment.
    viewActionSetting.setOnClickListener(null);
    viewActionSetting = null;
    viewActionAppwall.setOnClickListener(null);
    viewActionAppwall = null;
    viewHomeCollage.setOnClickListener(null);
    viewHomeCollage = null;
    viewHomeEdit.setOnClickListener(null);
    viewHomeEdit = null;
    viewHomeTemplate.setOnClickListener(null);
    viewHomeTemplate = null;
    viewHomePip.setOnClickListener(null);
    viewHomePip = null;
    viewHomeFreestyle.setOnClickListener(null);
    viewHomeFreestyle = null;
    viewHomeMaterial.setOnClickListener(null);
    viewHomeMaterial = null;
    viewHomeMenu.setOnClickListener(null);
    viewHomeMenu = null;
  }
}
