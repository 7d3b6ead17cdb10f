/*
 * Four background modes, each tagged with a fixed integer from 1 to 4.
 */
package com.obsavel.collagemaker.util;

public enum  BackgroundMode {
    BG_COLOR_MODE(1), BG_CUSTOM_MODE(2), BG_GRADIENT_MODE(3), BG_FIGURE_MODE(4);
    private int value;

    private BackgroundMode(int v) {
        value = v;
    }
}
