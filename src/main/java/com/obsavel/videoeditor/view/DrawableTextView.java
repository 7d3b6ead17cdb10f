package com.obsavel.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A button-like TextView showing its icon as a compound drawable above the text; disabled, it is
 * drawn faded.
 */
public class DrawableTextView extends TextView {
    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha fades the whole view, icon and text alike, and enabling the view restores full
        // opacity.
        setAlpha(enabled ? 1f : 0.4f);
    }
}
