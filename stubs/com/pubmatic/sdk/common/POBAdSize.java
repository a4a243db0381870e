/** Stand-in for PubMatic: ad sizes. */
package com.pubmatic.sdk.common;

public class POBAdSize {
    /**
     * Only the 320x50 size is defined in this stub; the real class also offers other standard
     * sizes such as 300x250 and 728x90.
     */
    public static final POBAdSize BANNER_SIZE_320x50 = new POBAdSize(320, 50);

    private final int width;
    private final int height;

    private POBAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
