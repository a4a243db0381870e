/*
 * Drawable that animates a GIF Movie: draw picks the frame from the time since construction modulo
 * the movie length, and start/run reschedule the drawable every frameDelay milliseconds so it
 * keeps redrawing. The first draw starts the loop and stop cancels the pending callback. A movie
 * with zero length always draws its first frame and never schedules.
 */
package com.nornelix.ad.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class GifDrawable extends Drawable implements Runnable, Animatable {

    public final Movie movie;

    public final int frameDelay = 100;

    public final long startTime;

    public final int duration;

    public volatile boolean playing;

    public GifDrawable(Movie movie) {
        this.startTime = SystemClock.uptimeMillis();
        this.movie = movie;

        this.duration = this.movie.duration();
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            // Example: 2350 ms after creation with a 1000 ms movie, relTime is 350; a zero
            // duration pins it at 0 and avoids a modulo by zero.
            int relTime = duration > 0 ? (int) (SystemClock.uptimeMillis() - startTime) % duration : 0;

            movie.setTime(relTime);

            movie.draw(canvas, 0f, 0f);

            // Starting from draw means no explicit start call is needed; start does nothing while
            // already running.
            start();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public final int getOpacity() {
        return movie.isOpaque() ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }

    @Override
    public final int getIntrinsicWidth() {
        return movie.width();
    }

    @Override
    public final int getIntrinsicHeight() {
        return movie.height();
    }

    @Override
    public final boolean isRunning() {
        // A zero-length movie never counts as running, so each draw calls run again, but run then
        // schedules nothing.
        return this.playing && this.duration > 0;
    }

    @Override
    public final void start() {
        if (!isRunning()) {
            this.playing = true;

            this.run();
        }
    }

    @Override
    public final void stop() {
        if (isRunning()) {
            this.playing = false;

            unscheduleSelf(this);
        }
    }

    @Override
    public final void run() {
        if (this.duration > 0) {
            invalidateSelf();

            // Each run invalidates and books the next run 100 ms later, about ten redraws a second
            // until stop unschedules it.
            scheduleSelf(this, SystemClock.uptimeMillis() + frameDelay);
        }
    }
}
