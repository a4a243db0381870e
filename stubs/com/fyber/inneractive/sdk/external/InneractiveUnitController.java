/** Stand-in for the DT Exchange SDK: base of the unit controllers added to a spot. */
package com.fyber.inneractive.sdk.external;

public class InneractiveUnitController {
    /** Display error passed to onAdEnteredErrorState (never raised by the stand-in). */
    public static class AdDisplayError {
    }

    InneractiveAdSpot spot;
}
