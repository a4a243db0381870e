/** Stand-in for the DT Exchange SDK: impression data with the creative id and the price (eCPM, USD). */
package com.fyber.inneractive.sdk.external;

public class ImpressionData {
    public static class Pricing {
        private final double value;

        Pricing(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }

    private final String creativeId;
    private final Pricing pricing;

    ImpressionData(String creativeId, double price) {
        this.creativeId = creativeId;
        this.pricing = new Pricing(price);
    }

    public String getCreativeId() {
        return creativeId;
    }

    public Pricing getPricing() {
        return pricing;
    }
}
