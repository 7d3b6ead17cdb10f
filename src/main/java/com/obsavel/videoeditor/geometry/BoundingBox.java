package com.obsavel.videoeditor.geometry;

/**
 * The box a shape is drawn in: the points where a drag started and where it is now.
 */
public class BoundingBox {
    public float startX;
    public float startY;
    /**
     * The end point may lie left of or above the start when the drag goes backwards.
     */
    public float endX;
    public float endY;
}
