/** Stand-in for a Bigo error: code and message (1004 = no fill). */
package sg.bigo.ads.api;

public class AdError {
    static final int NO_FILL = 1004;
    private final int code;
    private final String message;

    AdError(int code, String message) {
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
