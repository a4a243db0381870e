/** Stand-in for APS helpers that build the extras bundle for a mediated request. */
package com.amazon.device.ads;

import android.os.Bundle;
import standin.StandIn;

public final class DTBAdUtil {
    private DTBAdUtil() {
    }

    public static Bundle createAdMobBannerRequestBundle(String slotUuid, int width, int height) {
        StandIn.log("amazon", "DTBAdUtil.createAdMobBannerRequestBundle slot=" + slotUuid + " " + width + "x" + height);
        Bundle bundle = slotBundle(slotUuid);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        return bundle;
    }

    public static Bundle createAdMobInterstitialRequestBundle(String slotUuid) {
        StandIn.log("amazon", "DTBAdUtil.createAdMobInterstitialRequestBundle slot=" + slotUuid);
        return slotBundle(slotUuid);
    }

    public static Bundle createAdMobInterstitialVideoRequestBundle(String slotUuid) {
        StandIn.log("amazon", "DTBAdUtil.createAdMobInterstitialVideoRequestBundle slot=" + slotUuid);
        return slotBundle(slotUuid);
    }

    private static Bundle slotBundle(String slotUuid) {
        Bundle bundle = new Bundle();
        bundle.putString("slot_uuid", slotUuid);
        return bundle;
    }
}
