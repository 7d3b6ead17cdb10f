package com.obsavel.collagemaker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.activity.BaseActivity;
import com.obsavel.videoeditor.config.StoragePaths;
import com.obsavel.videoeditor.util.FileUtil;

/**
 * Liquefy: the picture at "imagePath" is laid on a mesh that a finger drag pushes along; done
 * writes the warped picture and returns its path as "imagePath".
 */
public class ActivityLiquefy extends BaseActivity {
    private WarpView warpView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liquefy);
        // The view keeps the decoded picture, and its mesh is laid out from that picture's size.
        warpView = new WarpView(this, BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath")));
        ((FrameLayout) findViewById(R.id.fl_liquefy_container)).addView(warpView);
        findViewById(R.id.btn_liquefy_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.btn_liquefy_done).setOnClickListener(v -> {
            // The file name is fixed, so each save overwrites the last result.
            String path = StoragePaths.getLiquefyTempDir() + "liquefy.png";
            // The path is returned only when the save succeeds. Otherwise the caller gets the
            // default RESULT_CANCELED, because finish runs either way.
            if (FileUtil.saveBitmap(warpView.getResult(), path, 100)) {
                setResult(RESULT_OK, new Intent().putExtra("imagePath", path));
            }
            finish();
        });
    }

    /** The picture on a grid of MESH x MESH cells; dragging moves the vertices near the finger. */
    static class WarpView extends View {
        private static final int MESH = 20;
        private final Bitmap bitmap;
        /**
         * Holds x,y for (MESH + 1)² vertices: 21 × 21 × 2 = 882 floats.
         */
        private final float[] verts = new float[(MESH + 1) * (MESH + 1) * 2];
        private float scale, left, top, lastX, lastY;

        WarpView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            int i = 0;
            for (int y = 0; y <= MESH; y++) {
                for (int x = 0; x <= MESH; x++) {
                    // Vertices start evenly spaced. A 400 px wide picture gives columns every 20
                    // px.
                    verts[i++] = bitmap.getWidth() * x / (float) MESH;
                    verts[i++] = bitmap.getHeight() * y / (float) MESH;
                }
            }
        }

        /** Pushes vertices within a radius of (x, y) by (dx, dy), less the farther they are. */
        void push(float x, float y, float dx, float dy) {
            // The reach is a sixth of the longer side. A 1200 x 900 picture gives 200.
            float radius = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 6f;
            for (int i = 0; i < verts.length; i += 2) {
                float d = (float) Math.hypot(verts[i] - x, verts[i + 1] - y);
                if (d < radius) {
                    // The weight falls linearly from 1 at the finger to 0 at the radius.
                    float f = 1 - d / radius;
                    // Border vertices slide along their edge only, so the picture still covers its whole area.
                    verts[i] += i / 2 % (MESH + 1) % MESH == 0 ? 0 : dx * f;
                    // Column is i / 2 % 21 and row is i / 2 / 21. Index 0 or 20 marks a border.
                    verts[i + 1] += i / 2 / (MESH + 1) % MESH == 0 ? 0 : dy * f;
                }
            }
            invalidate();
        }

        Bitmap getResult() {
            Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // Drawn without the screen fit, so the result has the source's size.
            new Canvas(out).drawBitmapMesh(bitmap, MESH, MESH, verts, 0, null, 0, null);
            return out;
        }

        /** The picture fitted and centred in the view; touches are mapped back through the same fit. */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Example: a 1080 x 1500 view and a 2000 x 1000 picture give scale 0.54 and top (1500
            // - 540) / 2 = 480.
            scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
            left = (w - bitmap.getWidth() * scale) / 2;
            top = (h - bitmap.getHeight() * scale) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.translate(left, top);
            canvas.scale(scale, scale);
            canvas.drawBitmapMesh(bitmap, MESH, MESH, verts, 0, null, 0, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches are mapped into picture coordinates, the same space the vertices use.
            float x = (event.getX() - left) / scale, y = (event.getY() - top) / scale;
            // Only moves push. A down just sets the start point, so a drag never begins from the
            // previous gesture's end.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                push(lastX, lastY, x - lastX, y - lastY);
            }
            lastX = x;
            lastY = y;
            return true;
        }
    }
}
