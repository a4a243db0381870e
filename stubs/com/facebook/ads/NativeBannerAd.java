/** Stand-in for Facebook Audience Network: a native banner ad (texts from the placement id, solid-colour icon). */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(placementId);
    }

    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
        register(view, clickableViews, iconView);
    }
}
