/** Stand-in for the IronSource ad-quality SDK: takes its configuration and logs it. */
package com.ironsource.adqualitysdk.sdk;

import standin.StandIn;

public final class IronSourceAdQuality {
    private static final IronSourceAdQuality INSTANCE = new IronSourceAdQuality();

    private IronSourceAdQuality() {
    }

    public static IronSourceAdQuality getInstance() {
        return INSTANCE;
    }

    public void setConfig(ISAdQualityConfig config) {
        StandIn.log("ironsource", "adQuality setConfig userId=" + config.userId);
    }
}
