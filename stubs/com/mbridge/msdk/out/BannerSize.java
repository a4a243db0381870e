/** Stand-in for Mintegral: a banner size (type, width, height). */
package com.mbridge.msdk.out;

/**
 * Lacks Mintegral's size-type constants, such as STANDARD_TYPE.
 */
public class BannerSize {
    private final int type;
    private final int width;
    private final int height;

    public BannerSize(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return type + ":" + width + "x" + height;
    }
}
