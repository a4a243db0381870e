/** Stand-in for a BidMachine error: code and message (103 = no fill). */
package io.bidmachine.utils;

public class BMError {
    private final int code;
    private final String message;

    /** Stand-in plumbing: made by the stand-in ads when a load fails. */
    public BMError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
