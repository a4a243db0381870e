/** Stand-in for Facebook Audience Network: the ad-choices badge of a native ad (an empty view). */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
    }
}
