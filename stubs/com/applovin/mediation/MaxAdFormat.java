/** Stand-in for MAX ad formats: the banner sizes the callers read. */
package com.applovin.mediation;

import android.app.Activity;
import com.applovin.sdk.AppLovinSdkUtils;

/**
 * getAdaptiveSize returns this fixed size, whereas MAX derives an adaptive size from the screen
 * width.
 */
public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat(728, 90);

    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(int width, int height) {
        size = new AppLovinSdkUtils.Size(width, height);
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        return size;
    }
}
