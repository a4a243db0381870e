/** Stand-in for BidMachine price floors: keeps the floors it is given, for the logs. */
package io.bidmachine;

import java.util.ArrayList;
import java.util.List;

public class PriceFloorParams {
    private final List<Double> floors = new ArrayList<>();

    public PriceFloorParams addPriceFloor(double price) {
        floors.add(price);
        return this;
    }

    @Override
    public String toString() {
        return "floors=" + floors;
    }
}
