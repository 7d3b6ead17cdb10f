package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square grid cell image: as tall as it is wide.
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is passed as the height spec as well, so the height follows whatever
		// width the parent gives.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
