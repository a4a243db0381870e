/*
 * Holds a banner ad request; the constructor keeps only the banner listener and ignores the
 * context, pid and ad parameters it receives.
 */
package com.nornelix.ad.core;

import android.content.Context;

import com.nornelix.api.AlxAdParam;
import com.nornelix.control.banner.BannerTaskAdListener;

public final class BannerAdRequest extends AdRequestBase {

    public final BannerTaskAdListener bannerListener;

    public BannerAdRequest(Context context, String pid, AlxAdParam alxAdParam, BannerTaskAdListener listener) {
        this.bannerListener = listener;
    }
}
