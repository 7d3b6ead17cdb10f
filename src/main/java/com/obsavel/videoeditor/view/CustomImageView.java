package com.obsavel.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The cover image of a row in the album and media lists.
 */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context) {
		super(context);
	}

	/**
	 * This is the constructor layout inflation uses when the view is declared in XML.
	 */
	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
