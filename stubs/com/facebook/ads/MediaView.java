/** Stand-in for Facebook Audience Network: the view that shows a native ad's image (a solid colour). */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import standin.StandIn;

public class MediaView extends RelativeLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAdBase ad) {
        StandIn.log("facebook", "MediaView.setNativeAd " + ad.getPlacementId());
        setBackground(ad.image());
    }
}
