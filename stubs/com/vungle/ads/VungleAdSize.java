/** Stand-in for Vungle/Liftoff: banner sizes. */
package com.vungle.ads;

/**
 * Only BANNER exists here; the real class also offers other sizes, such as MREC.
 */
public class VungleAdSize {
    public static final VungleAdSize BANNER = new VungleAdSize(320, 50);

    private final int width;
    private final int height;

    private VungleAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
