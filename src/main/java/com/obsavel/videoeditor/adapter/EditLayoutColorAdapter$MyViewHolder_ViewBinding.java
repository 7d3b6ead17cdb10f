/*
 * Fills the image, color and ring view fields of an EditLayoutColorAdapter.MyViewHolder from its
 * row view, and unbind sets them back to null. Each lookup by id throws if the view is missing or
 * has the wrong type, so the row layout must supply all three.
 */
package com.obsavel.videoeditor.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.photocollageayoub.studiomaker.R;

public class EditLayoutColorAdapter$MyViewHolder_ViewBinding implements Unbinder {

  private EditLayoutColorAdapter.MyViewHolder target;

  public EditLayoutColorAdapter$MyViewHolder_ViewBinding(EditLayoutColorAdapter.MyViewHolder target,
      View source) {
    this.target = target;
    target.image = Utils.findRequiredViewAsType(source, R.id.itemImage,"field 'image'", ImageView.class);
    target.view = Utils.findRequiredView(source, R.id.itemColor,"field 'view'");
    target.itemImage_circle = Utils.findRequiredViewAsType(source, R.id.itemImage_circle,"field 'itemImage_circle'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditLayoutColorAdapter.MyViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call throws rather than clearing
    // twice.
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
