/*
 * Fills the three view fields of a CollageBgAdapter.MyViewHolder from its row view and clears them
 * later. The constructor looks each view up by id and fails at once if one is missing or has the
 * wrong type, while unbind sets the fields back to null.
 */
package com.obsavel.videoeditor.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.photocollageayoub.studiomaker.R;

public class CollageBgAdapter$MyViewHolder_ViewBinding implements Unbinder {

  private CollageBgAdapter.MyViewHolder target;

  public CollageBgAdapter$MyViewHolder_ViewBinding(CollageBgAdapter.MyViewHolder target,
      View source) {
    this.target = target;
    target.image = Utils.findRequiredViewAsType(source,R.id.itemImage,"field 'image'", ImageView.class);
    target.view = Utils.findRequiredView(source, R.id.itemColor,"field 'view'");
    target.itemImage_circle = Utils.findRequiredViewAsType(source, R.id.itemImage_circle,"field 'itemImage_circle'", ImageView.class);
  }

  @Override
  public void unbind() {
    CollageBgAdapter.MyViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if(target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }else
    {
      this.target = null;
      target.image = null;
      target.view = null;
      target.itemImage_circle = null;
      return;
    }
  }

}
