package com.facebook.internal;

import android.view.animation.Animation;

import com.plugin.sdk.sdk.facebookfull.nativead.FullFacebookActivity;

/** Hears the opening animation of the full-screen native ad; nothing waits on it. */
public class OpenAnimationListener implements Animation.AnimationListener {
    /**
     * The activity is not kept, and every callback is empty.
     */
    public OpenAnimationListener(FullFacebookActivity activity) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
