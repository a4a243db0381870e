/** Stand-in for Mintegral constants the project names. */
package com.mbridge.msdk;

public final class MBridgeConstans {
    public static final int IVREWARD_TYPE_CLOSEMODE = 0;

    private MBridgeConstans() {
    }
}
