/** Stand-in for Facebook Audience Network: the ad-options badge of a native ad (an empty view). */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    public enum Orientation {
        VERTICAL
    }

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout, Orientation orientation, int iconSizeDp) {
        super(context);
    }
}
