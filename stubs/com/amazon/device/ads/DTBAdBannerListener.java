/** Stand-in for the APS banner view callback. */
package com.amazon.device.ads;

import android.view.View;

public interface DTBAdBannerListener {
    void onAdLoaded(View view);

    void onAdFailed(View view);

    void onAdClicked(View view);

    void onAdClosed(View view);

    void onAdOpen(View view);

    void onAdLeftApplication(View view);

    void onImpressionFired(View view);
}
