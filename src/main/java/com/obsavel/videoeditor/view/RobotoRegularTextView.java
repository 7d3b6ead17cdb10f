package com.obsavel.videoeditor.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the regular weight of the system sans-serif (Roboto) family.
 */
public class RobotoRegularTextView extends TextView {
    public RobotoRegularTextView(Context context) {
        this(context, null);
    }

    public RobotoRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applied after super, so it overrides any typeface given in the XML attributes.
        setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
}
