/** Stand-in for APS utilities: read the price point and the bid info of a bid. */
package com.amazon.device.ads;

public final class SDKUtilities {
    private SDKUtilities() {
    }

    public static String getPricePoint(DTBAdResponse response) {
        return response.pricePoint;
    }

    public static String getBidInfo(DTBAdResponse response) {
        return "standin-bid:" + response.slotUuid;
    }
}
