package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads: the banner view. */
public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        log("setAdSize " + adSize);
    }
}
