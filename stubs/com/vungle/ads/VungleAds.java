/** Stand-in for Vungle/Liftoff: init logs and answers success. */
package com.vungle.ads;

import android.content.Context;

import standin.StandIn;

public final class VungleAds {
    private VungleAds() {
    }

    /**
     * Always succeeds here; Vungle can report onError.
     */
    public static void init(Context context, String appId, InitializationListener listener) {
        StandIn.log("vungle", "VungleAds.init " + appId);
        StandIn.post(listener::onSuccess);
    }
}
