/*
 * Static ad helpers for null-tolerant equality and Bitmap memory size.
 */
package com.nornelix.ad.core;

import android.graphics.Bitmap;
import android.os.Handler;

public abstract class AdUtils {
    public static volatile Handler mainHandler;

    static {
        "0123456789abcdef".toCharArray();
    }

    public static boolean equalsSafe(Object first, Object second) {
        // Both null gives true; a null first argument with a non-null second gives false without
        // calling equals.
        return first == second || first != null && first.equals(second);
    }

    public static int getAllocationSize(Bitmap bitmap) {
        if (bitmap == null) return 0;
        try {
            return bitmap.getAllocationByteCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null bitmap and a failed lookup both report zero bytes.
        return 0;
    }
}
