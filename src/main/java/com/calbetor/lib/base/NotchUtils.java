package com.calbetor.lib.base;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class NotchUtils {

    /**
     * The display cutout's safe insets in pixels as "top/bottom/left/right"; "0/0/0/0" when the
     * screen has no cutout or the window is not attached yet.
     */
    public static String getDisplayMargin(Activity activity) {
        // getRootWindowInsets is null until the view is attached, and the cutout is null on a
        // screen without one.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) return "0/0/0/0";
        return cutout.getSafeInsetTop() + "/" + cutout.getSafeInsetBottom() + "/"
                + cutout.getSafeInsetLeft() + "/" + cutout.getSafeInsetRight();
    }
}
