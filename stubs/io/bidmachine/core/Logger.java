/** Stand-in for the BidMachine logger switch. */
package io.bidmachine.core;

import io.bidmachine.BidMachine;
import standin.StandIn;

public final class Logger {
    private Logger() {
    }

    public static void setLoggingEnabled(boolean enabled) {
        StandIn.log(BidMachine.SDK, "Logger.setLoggingEnabled " + enabled);
    }
}
