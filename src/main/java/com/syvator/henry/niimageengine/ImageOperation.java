/*
 * Image transforms a listener can be told about: rotation, swap and flips.
 */
package com.syvator.henry.niimageengine;

public enum ImageOperation {
    Rotate90,
    Swap,
    FlipVertical,
    FlipHorizontal
}
