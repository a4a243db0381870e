/*
 * Keeps the display density, four final rectangles, and two pending rectangles that stay null
 * until set.
 */
package com.nornelix.ad.core;

import android.content.Context;
import android.graphics.Rect;

public final class ScreenRectHolder {
    public Rect pendingDefaultRect;
    public Rect pendingCurrentRect;
    public final float density;
    public final Rect screenRect;
    public final Rect maxSizeRect;
    public final Rect defaultRect;
    public final Rect currentRect;

    public ScreenRectHolder(Context context) {
        if (context != null) {
            // Density converts dp to pixels; without a context it falls back to 1.0, which treats
            // dp and pixels as equal.
            this.density = context.getResources().getDisplayMetrics().density;
            context.getApplicationContext();
        } else {
            this.density = 1.0f;
        }
        // The rectangles are final and start empty, so callers update them in place rather than
        // replace them.
        this.screenRect = new Rect();
        this.maxSizeRect = new Rect();
        this.defaultRect = new Rect();
        this.currentRect = new Rect();
    }
}
