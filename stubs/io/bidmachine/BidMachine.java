/** Stand-in for the BidMachine SDK entry point: privacy flags, test mode and initialize are logged. */
package io.bidmachine;

import android.content.Context;

import standin.StandIn;

public final class BidMachine {
    /** Stand-in plumbing: the sdk-key the BidMachine stand-ins log under. */
    public static final String SDK = "bidmachine";
    /** Stand-in plumbing: the BMError code for no fill. */
    public static final int NO_FILL = 103;

    private BidMachine() {
    }

    /**
     * This only logs, unlike BidMachine, which starts its SDK here.
     */
    public static void initialize(Context context, String sourceId) {
        StandIn.log(SDK, "initialize " + sourceId);
    }

    public static void setSubjectToGDPR(boolean subject) {
        StandIn.log(SDK, "setSubjectToGDPR " + subject);
    }

    public static void setConsentConfig(boolean hasConsent, String consentString) {
        StandIn.log(SDK, "setConsentConfig " + hasConsent + " " + consentString);
    }

    public static void setCoppa(boolean coppa) {
        StandIn.log(SDK, "setCoppa " + coppa);
    }

    public static void setTestMode(boolean testMode) {
        StandIn.log(SDK, "setTestMode " + testMode);
    }
}
