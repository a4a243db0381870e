/*
 * Adaptive heights here are fixed at 90 or 50 dp by width, while Google Mobile Ads also weighs the
 * device.
 */
package com.google.android.gms.ads;

import android.content.Context;

import standin.StandIn;

/** Stand-in for Google Mobile Ads: banner sizes in dp; adaptive sizes are 90 dp high from 728 dp wide, else 50. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        StandIn.log("admob", "AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize width=" + width);
        return adaptive(width);
    }

    public static AdSize getLandscapeAnchoredAdaptiveBannerAdSize(Context context, int width) {
        StandIn.log("admob", "AdSize.getLandscapeAnchoredAdaptiveBannerAdSize width=" + width);
        return adaptive(width);
    }

    private static AdSize adaptive(int width) {
        return new AdSize(width, width >= 728 ? 90 : 50);
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
