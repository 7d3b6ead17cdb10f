package com.obsavel.collagemaker.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Rotations and mirror of the editor's rotate panel; each returns a new bitmap.
 */
public class RotateUtils {

    public static Bitmap rotateRight(Bitmap bitmap) {
        return rotate(bitmap, 90);
    }

    /** Rotates by degree about the centre; the result grows to hold the whole rotated picture. */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        return transform(bitmap, matrix);
    }

    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Mirrors left to right. createBitmap moves the result back into view, so no translate is
        // needed.
        matrix.setScale(-1, 1);
        return transform(bitmap, matrix);
    }

    private static Bitmap transform(Bitmap bitmap, Matrix matrix) {
        // The whole source is transformed into a new bitmap. Filtering smooths edges when scaling
        // or rotating.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
