/** Stand-in for a BidMachine auction result: the price (eCPM, USD) and the creative id of a loaded ad. */
package io.bidmachine;

public class AuctionResult {
    private final double price;
    private final String creativeId;

    /** Stand-in plumbing: made by the stand-in ads when a load succeeds. */
    public AuctionResult(double price, String creativeId) {
        this.price = price;
        this.creativeId = creativeId;
    }

    public double getPrice() {
        return price;
    }

    public String getCreativeId() {
        return creativeId;
    }
}
