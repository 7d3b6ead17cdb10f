/*
 * Checks integer text and rounds doubles through BigDecimal.
 */
package com.obsavel.videoeditor.util;

import java.math.BigDecimal;

/**
 * Number parsing and rounding.
 */
public class NumberUtils {

    public static boolean isInteger(String text) {
        return text != null && text.trim().matches("-?\\d+");
    }

    public static double roundDouble(double value, int scale, int roundingMode) {
        // The exact binary value is rounded, so 2.675 to two places with HALF_UP gives 2.67.
        return new BigDecimal(value).setScale(scale, roundingMode).doubleValue();
    }
}
