/*
 * setAdSizes only logs and keeps no sizes.
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

import java.util.Arrays;

/** Stand-in for Google Mobile Ads: the admanager-package banner view. */
public class AdManagerAdView extends BaseAdView {
    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        log("setAdSizes " + Arrays.toString(adSizes));
    }
}
