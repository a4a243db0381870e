/** Stand-in for an APS bid: the slot it answers, its price point (the stand-in price as text) and a creative id. */
package com.amazon.device.ads;

public class DTBAdResponse {
    final String slotUuid;
    final String pricePoint;

    DTBAdResponse(String slotUuid, String pricePoint) {
        this.slotUuid = slotUuid;
        this.pricePoint = pricePoint;
    }

    public String getCrid() {
        return "standin-crid";
    }

    @Override
    public String toString() {
        return "DTBAdResponse(slot=" + slotUuid + ", pricePoint=" + pricePoint + ")";
    }
}
