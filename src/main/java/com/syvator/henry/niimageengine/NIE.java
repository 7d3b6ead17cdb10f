/*
 * Java front end for a native image engine loaded from a shared library: most methods are native
 * declarations, and the Java code adds application selection, named property setters, JPEG export
 * and staged texture upload. Bitmaps for slots 0 to 15 are handed over with setBitmap from any
 * thread and held under this object's lock. flushBitmaps, run on the GL thread, uploads each dirty
 * slot as a texture and then calls Preview. The dirty flags and pending bitmaps are the only state
 * shared between those two paths.
 */
package com.syvator.henry.niimageengine;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.FileOutputStream;

public class NIE {
    /**
     * Number of Java-side staging slots; valid indexes are 0 to 15, and setBitmap throws
     * ArrayIndexOutOfBoundsException outside that range.
     */
    private final int capacity = 16;
    /**
     * Set by setBitmap and cleared by flushBitmaps once that slot is uploaded; guarded by this
     * object's monitor.
     */
    private boolean[] dirty = new boolean[capacity];
    /**
     * A second setBitmap before a flush overwrites the first, so only the newest bitmap per slot
     * is uploaded.
     */
    private Bitmap[] pendingBitmaps = new Bitmap[capacity];

    static {
        // Runs when the class is initialized; every native method depends on it, and a missing
        // library raises UnsatisfiedLinkError before any instance exists.
        System.loadLibrary("niimageengine-lib");
    }

    public NIE(){
        for(int i = 0; i < capacity; i++){
            dirty[i] = false;
            pendingBitmaps[i] = null;
        }
    }

    private native int Init();

    public void init(){
        Init();
    }

    private native int CreateApplication(String name);

    public void useClassicalLayout(){
        // Creates the named native application, then selects it by the identical string; both
        // return codes are dropped.
        CreateApplication("ClassicalLayoutApplication");
        SetApplication("ClassicalLayoutApplication");
    }
    public void useImageEditor(){
        CreateApplication("ImageEditorApplication");
        SetApplication("ImageEditorApplication");
    }

    private native int SetApplication(String name);

    public native void BindTexture(int slot, int width, int height);

    public native int SetImage(int slot, Bitmap bitmap);

    /**
     * Must run on the thread holding the OpenGL ES context, because GLUtils.texImage2D issues GL
     * calls on the current thread.
     */
    public void flushBitmaps(){
        synchronized(this) {
            for (int slot = 0; slot < capacity; slot++) {
                // Only flagged, non-null slots are uploaded; clean slots keep whatever texture
                // they already have.
                if (dirty[slot] && pendingBitmaps[slot] != null) {
                    Bitmap bitmap = pendingBitmaps[slot];
                    // BindTexture runs first with the bitmap's size, then texImage2D loads the
                    // pixels as level 0 into whatever texture is bound to GL_TEXTURE_2D at that
                    // moment.
                    BindTexture(slot, bitmap.getWidth(), bitmap.getHeight());
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                    dirty[slot] = false;
                    // Dropping the reference lets the bitmap be collected and stops the next flush
                    // from uploading it again.
                    pendingBitmaps[slot] = null;
                }
            }
        }
        // Called after every flush, even when no slot was dirty, and outside the lock so setBitmap
        // callers are not blocked during the native call.
        Preview();
    }

    /**
     * Stages a bitmap for a slot from any thread; the next flushBitmaps uploads it.
     */
    public synchronized void setBitmap(int slot, Bitmap bitmap){
        pendingBitmaps[slot] = bitmap;
        dirty[slot] = true;
    }

    public native int SetImageTexture(int slot, int texture);

    public native int SetImageWithTexture(int slot, int texture, int width, int height);

    public native void ResetTransformImage(int slot);

    public native void ResetTransform();

    public native int BeginDrag();

    public native int Draging(float px, float py, float cx0, float cy0, float cx1, float cy1);

    public native int EndDrag();

    public native void TouchMove(float x, float y);

    public native void TouchTwoPoint(float fx, float fy, float cx0, float cy0, float sx, float sy, float cx1, float cy1);

    public native float GetRotation(int slot);

    public native void SetRotation(int slot, float rotation);

    public native float GetScale(int slot);

    public native void SetScale(int slot, float scaleSize);

    public native float[] GetPosition(int slot);

    public native void SetPosition(int slot, float x, float y);

    public native void SetViewSize(int width, int height);

    public native int GetImageCount();

    public native int CreateFilter();

    public native int SetShader(String shaderPath);

    public native int LoadFilter(String filterName);

    public native int DrawImageFilter(float force);

    public native int SetFilter(int slot);

    public native int Free();

    public void setBackgroundColor(float r, float g, float b, float a){
        // The key string is passed as written and must match the name the native property store
        // uses.
        SetPropertyFloat4("background_color", r, g, b, a);
    }

    public void setImageBackgroundColor(float r, float g, float b){
        // Alpha is fixed at 1.0, so the image background is always opaque.
        SetPropertyFloat4("image_background_color", r, g, b, 1.0f);
    }

    public void setRoundRadius(float px){
        SetPropertyFloat("round_radius", px);
    }

    public void setRadius(float px){
        SetPropertyFloat("radius", px);
    }

    public void setBorderWidth(float px){
        SetPropertyFloat("boarder_width", px);
    }

    public void setBackgroundMode(int mode){
        SetPropertyInt("background_mode", mode);
    }

    public native int FreeFilter(String filterName);

    public native int FlipHorizontal();

    public native int FlipVertical();

    public native int Rotate90();

    public native int SetActiveObject(int index);

    public native int GetActiveObject();

    public native int ActiveObjectByPoint(float fx, float fy, float x, float y);

    public native int AddDataItemsFromFile(String itemPath);

    public native int SetCurrentDataItemWithIndex(int index);

    public native int ClearDataItems();

    public native int Preview();

    public native int SetBackgroundImage(Bitmap bitmap);

    public native int SetImageTransform(int index,
                                        float x0,
                                        float y0,
                                        float theta,
                                        float sx,
                                        float sy,
                                        float alpha);

    public native int SaveToBitmap(Bitmap bitmap);

    public native float[] GetImageTransform(int index);

    public native int SetHightLight(
            float p0x,
            float p0y,
            float p1x,
            float p1y,
            float width);

    public void setBackground(Bitmap bitmap){
        SetBackgroundImage(bitmap);
    }

    private native int SetMode(int mode);

    public void setMode(int mode){
        SetMode(mode);
    }

    public void saveAsJpeg(int width, int height, String fileName){
        // SaveToBitmap fills this ARGB_8888 bitmap of the requested size; its return code is
        // ignored.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        SaveToBitmap(bitmap);
        try {
            FileOutputStream out = new FileOutputStream(fileName);
            // Quality 100 is the highest JPEG setting; JPEG has no alpha channel, so any
            // transparency in the bitmap is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public native void SwapImage(int i0, int i1);

    public native float[] GetSlotBoxData(int slot, float width, float height);

    public native int GetSlotCount();

    /**
     * Native property store addressed by name, with int or one to four float components; the
     * public setters above reach it through fixed keys.
     */
    private native void SetPropertyInt(String name, int value);

    private native void SetPropertyFloat(String name, float value);

    private native void SetPropertyFloat2(String name, float x, float y);

    private native void SetPropertyFloat3(String name, float x, float y, float z);

    private native void SetPropertyFloat4(String name, float x, float y, float z, float w);

    private native int GetPropertyInt(String name);

    private native float GetPropertyFloat(String name);

    private native float[] GetPropertyFloat2(String name);

    private native float[] GetPropertyFloat3(String name);

    private native float[] GetPropertyFloat4(String name);
}
