/*
 * Wires the three views of an EditBackgroundColorAdapter.MyViewHolder from its item view and later
 * clears them. The constructor looks up each id in source and throws if one is missing, naming the
 * field in the message. unbind nulls the fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.obsavel.collagemaker.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.photocollageayoub.studiomaker.R;

public class EditBackgroundColorAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private EditBackgroundColorAdapter.MyViewHolder target;

  public EditBackgroundColorAdapter$MyViewHolder_ViewBinding(EditBackgroundColorAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.itemImage, "field 'image'", ImageView.class);
    target.view = Utils.findRequiredView(source, R.id.itemColor, "field 'view'");
    target.itemImage_circle = Utils.findRequiredViewAsType(source, R.id.itemImage_circle, "field 'itemImage_circle'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditBackgroundColorAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.view = null;
    target.itemImage_circle = null;
  }
}
