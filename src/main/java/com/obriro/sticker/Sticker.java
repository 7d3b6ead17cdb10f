/*
 * Base for drawable stickers: it holds the transform matrix, the flip flags, visibility and an
 * origin, while subclasses supply size and drawing. Corners from getPoints, mapped through the
 * matrix, serve hit testing in contains, and the centre serves as the rotation pivot. The scratch
 * arrays are reused on every call rather than allocated.
 */
package com.obriro.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public abstract class Sticker {
    /**
     * Scratch buffers reused by getMatrixValue and contains, so their contents are only valid
     * until the next such call.
     */
    private final float[] matrixValues = new float[9];
    private final float[] mappedPoints = new float[8];
    private final float[] mappedPoint  = new float[2];
    private final float[] rectPoints   = new float[8];
    private final float[] dstPoints    = new float[8];
    private final RectF   rect         = new RectF();
    private final Matrix  matrix       = new Matrix();// 矩阵变换

    private boolean flippedHorizontally;
    private boolean flippedVertically;
    private boolean visible             = true;
    private int     originX             = 0;
    private int     originY             = 0;

    protected abstract int getMaxSize();

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();
    public abstract int getHeight();

    public abstract int getIconSize();

    public boolean isFlippedHorizontally(){
        return flippedHorizontally;
    }

    public Sticker setFlippedHorizontally(boolean value){
        flippedHorizontally = value;
        return this;
    }

    public boolean isFlippedVertically(){
        return flippedVertically;
    }

    public Sticker setFlippedVertically(boolean value){
        flippedVertically = value;
        return this;
    }

    public boolean isVisible(){
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Matrix getMatrix(){
        return matrix;
    }

    /**
     * Sets the matrix of the sticker.
     */
    public Sticker setMatrix(Matrix m){
        matrix.set(m);
        return this;
    }

    public void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }

    public void setRotation(int rotation) {
        // setRotate replaces the whole matrix, discarding any translation or scale; the pivot uses
        // integer halves of the size.
        matrix.setRotate(rotation, getWidth() / 2, getHeight() / 2);
    }

    /**
     * 创建贴纸的四个角的坐标点(贴纸自身坐标系中，考虑翻转)
     *
     * @param dst
     */
    public void getPoints(float[] dst) {
        // Fills dst with eight values in the order top-left, top-right, bottom-left, bottom-right
        // as seen after flipping; a horizontal flip swaps the x values and a vertical flip swaps
        // the y values.
        if (!flippedHorizontally) {
            if (!flippedVertically) {
                dst[0] = 0;         dst[1] = 0;// 左上角
                dst[2] = getWidth();dst[3] = 0;// 右上角
                dst[4] = 0;         dst[5] = getHeight();// 左下角
                dst[6] = getWidth();dst[7] = getHeight();// 右下角
            } else {
                dst[0] = 0; dst[1] = getHeight();//0,height
                dst[2] = getWidth(); dst[3] = getHeight();
                dst[4] = 0; dst[5] = 0;
                dst[6] = getWidth(); dst[7] = 0;
            }
        } else {
            if (!flippedVertically) {
                dst[0] = getWidth();     dst[1] = 0; //w,0
                dst[2] = 0; dst[3] = 0;
                dst[4] = getWidth(); dst[5] = getHeight();
                dst[6] = 0; dst[7] = getHeight();
            } else {
                dst[0] = getWidth(); dst[1] = getHeight(); // w,h   0,h  w,0   0,0
                dst[2] = 0; dst[3] = getHeight();
                dst[4] = getWidth(); dst[5] = 0;
                dst[6] = 0; dst[7] = 0;
            }
        }
    }

    /**
     * 得到当前贴纸坐标点(根据传入的points点坐标)在canvas中的坐标点位置
     *
     * @param dst
     * @param src
     */
    public void mapPoints(float[] dst, float[] src) {
        matrix.mapPoints(dst, src);
    }

    /**
     * 得到贴纸自身坐标系中的中心点
     *
     * @param currentCenterPoint
     */
    public void getCenter(PointF currentCenterPoint) {
        float px = 1.0f * getWidth() / 2;
        float py = 1.0f * getHeight() / 2;
        currentCenterPoint.set(px, py);
    }

    /**
     * 得到贴纸当前中心点坐标在canvas中的坐标
     *
     * @param currentCenterPoint
     * @param point
     * @param tmp
     */
    public void mapCenterPoint(PointF currentCenterPoint, float[] point, float[] tmp) {
        // tmp needs room for two values; point receives the mapped result, and the PointF is
        // overwritten with canvas coordinates.
        getCenter(currentCenterPoint);// 得到贴纸当前坐标位置下的中心点(在自身矩阵中的中心点)
        tmp[0] = currentCenterPoint.x;
        tmp[1] = currentCenterPoint.y;

        mapPoints(point, tmp);

        currentCenterPoint.set(point[0], point[1]);
    }

    public float getScale(Matrix tmpMatrix) {
        // Length of the transformed x axis; a scale of 2 rotated 90 degrees has MSCALE_X 0 and
        // MSKEW_Y 2, giving 2.
        return (float) Math.sqrt(Math.pow(getMatrixValue(tmpMatrix, Matrix.MSCALE_X), 2) + Math.pow(getMatrixValue(tmpMatrix, Matrix.MSKEW_Y), 2));
    }

    public float getRotation() {
        return calculateRotation(matrix);
    }

    public float calculateRotation(Matrix tmpMatrix) {
        // For a rotation of 30 degrees, MSKEW_X is -0.5s and MSCALE_X is 0.866s, so -atan2 gives
        // 30.
        return (float) Math.toDegrees(-(Math.atan2(getMatrixValue(tmpMatrix, Matrix.MSKEW_X), getMatrixValue(tmpMatrix, Matrix.MSCALE_X))));
    }

    public float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    public boolean contains(float[] point) {
        // Unrotates both the mapped corners and the touch point by the sticker's rotation, so an
        // axis-aligned box test decides hits on a rotated sticker.
        Matrix temp = new Matrix();
        // reset rotation
        temp.setRotate(-this.getRotation());
        getPoints(rectPoints);
        mapPoints(dstPoints, rectPoints);
        temp.mapPoints(mappedPoints, dstPoints);
        temp.mapPoints(mappedPoint, point);
        PointsBounds.computeBounds(rect, mappedPoints);
        // check the rect is contains the point
        return rect.contains(mappedPoint[0], mappedPoint[1]);
    }

    public void release(){
    }
}
