package com.obsavel.collagemaker.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtils {

    /** Shows the soft keyboard when hidden, hides it when shown. */
    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both flags are 0, so a show is not forced and a hide is not limited to implicit shows.
        imm.toggleSoftInput(0, 0);
    }
}
