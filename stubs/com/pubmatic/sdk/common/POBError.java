/** Stand-in for PubMatic: an error (1002 = no fill). */
package com.pubmatic.sdk.common;

/**
 * This stub defines no named error codes, while the real class names codes such as 1002 (no ads
 * available) as constants.
 */
public class POBError {
    private final int errorCode;
    private final String errorMessage;

    public POBError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ":" + errorMessage;
    }
}
