/** Stand-in for the DT Exchange SDK: request error codes (only no-fill is ever answered). */
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode {
    NO_FILL
}
