/** Stand-in for the Chartboost SDK: CCPA consent value. */
package com.chartboost.sdk.privacy.model;

public class CCPA extends DataUseConsent {
    public enum CCPA_CONSENT { OPT_IN_SALE, OPT_OUT_SALE }

    public CCPA(CCPA_CONSENT consent) {
        super("ccpa", consent);
    }
}
