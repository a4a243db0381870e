/** Stand-in for the Chartboost SDK: base of the consent values passed to addDataUseConsent. */
package com.chartboost.sdk.privacy.model;

public abstract class DataUseConsent {
    private final String standard;
    private final Object consent;

    DataUseConsent(String standard, Object consent) {
        this.standard = standard;
        this.consent = consent;
    }

    @Override
    public String toString() {
        return standard + "=" + consent;
    }
}
