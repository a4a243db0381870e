/** Stand-in for the IronSource SDK entry point: init answers success on the main looper; consent and metadata are logged. */
package com.unity3d.ironsourceads;

import android.content.Context;

import standin.StandIn;

public final class IronSourceAds {
    public enum AdFormat { INTERSTITIAL, REWARDED, BANNER }

    private IronSourceAds() {
    }

    /**
     * Always succeeds here; IronSource can report onInitFailed.
     */
    public static void init(Context context, InitRequest request, InitListener listener) {
        StandIn.log("ironsource", "init appKey=" + request.appKey + " formats=" + request.legacyAdFormats);
        StandIn.post(listener::onInitSuccess);
    }

    public static void setConsent(boolean consent) {
        StandIn.log("ironsource", "setConsent " + consent);
    }

    public static void setMetaData(String key, String value) {
        StandIn.log("ironsource", "setMetaData " + key + "=" + value);
    }
}
