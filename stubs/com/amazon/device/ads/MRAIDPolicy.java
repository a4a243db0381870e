/** Stand-in for the APS MRAID policy. */
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
