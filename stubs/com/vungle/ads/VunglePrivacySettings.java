/** Stand-in for Vungle/Liftoff privacy settings: calls are only logged. */
package com.vungle.ads;

import standin.StandIn;

public final class VunglePrivacySettings {
    private VunglePrivacySettings() {
    }

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
        StandIn.log("vungle", "setGDPRStatus " + optIn + " " + consentMessageVersion);
    }

    public static void setCCPAStatus(boolean optIn) {
        StandIn.log("vungle", "setCCPAStatus " + optIn);
    }
}
