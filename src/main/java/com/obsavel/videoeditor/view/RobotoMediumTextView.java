package com.obsavel.videoeditor.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the medium weight of the system sans-serif (Roboto) family.
 */
public class RobotoMediumTextView extends TextView {
    public RobotoMediumTextView(Context context) {
        this(context, null);
    }

    public RobotoMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applied after super, so it overrides any typeface given in the XML attributes.
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
