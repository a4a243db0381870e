/** Stand-in for an APS bid: the slot it answers and its price point (the stand-in price as text). */
package com.amazon.device.ads;

public class DTBAdResponse {
    final String slotUuid;
    final String pricePoint;

    DTBAdResponse(String slotUuid, String pricePoint) {
        this.slotUuid = slotUuid;
        this.pricePoint = pricePoint;
    }

    @Override
    public String toString() {
        return "DTBAdResponse(slot=" + slotUuid + ", pricePoint=" + pricePoint + ")";
    }
}
