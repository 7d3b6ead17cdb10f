/*
 * Decodes a gif stream into a Movie and plays it in a loop. Each draw schedules the next one 50 ms
 * later, and the frame is stretched to the size given to setShowDimension. Playback time starts at
 * the first draw after setGifImage.
 */
package com.obsavel.videoeditor.gifdecoder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Plays a gif given as a stream, scaled into the shown dimension.
 */
public class GifView extends View {
    private Movie movie;
    private int showWidth, showHeight;
    private long start;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowDimension(int width, int height) {
        showWidth = width;
        showHeight = height;
    }

    /** COVER: each frame is drawn over the last. */
    public void setGifImageType(GifImageType type) {
    }

    public void setGifImage(InputStream is) {
        movie = Movie.decodeStream(new BufferedInputStream(is));
        // Zero means not started; onDraw takes its first frame time as the start, so a new gif
        // plays from its beginning.
        start = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stream that could not be decoded, or a movie with no size, draws nothing and schedules
        // no further redraw.
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        // The elapsed time modulo the duration loops the gif: with a 1000 ms duration, 2350 ms
        // after the start shows the frame at 350 ms. A zero duration stays on the first frame.
        movie.setTime(movie.duration() > 0 ? (int) ((now - start) % movie.duration()) : 0);
        // Each axis is scaled on its own, so a 100×50 gif shown at 300×300 is scaled by 3 and 6
        // and its aspect ratio is not kept.
        canvas.scale(showWidth * 1f / movie.width(), showHeight * 1f / movie.height());
        movie.draw(canvas, 0, 0);
        postInvalidateDelayed(50);
    }

    public enum GifImageType {
        COVER
    }
}
