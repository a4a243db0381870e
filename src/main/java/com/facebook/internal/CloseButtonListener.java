package com.facebook.internal;

import android.view.View;

import com.plugin.sdk.sdk.facebookfull.nativead.FullFacebookActivity;

/**
 * The close button of the full-screen native ad: once the countdown is over, it hands the close
 * to the ad's state (which ends the ad) and closes the screen.
 */
public class CloseButtonListener implements View.OnClickListener {
    private final FullFacebookActivity activity;

    public CloseButtonListener(FullFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // While the countdown runs, taps are ignored, so the ad cannot be closed early.
        if (FullFacebookActivity.getSecondsLeft(activity) > 0) return;
        NativeAdState state = FullFacebookActivity.getAdConfig();
        // The shared state is cleared before its destroy action runs, so a repeated tap finds null
        // and cannot run the action twice.
        FullFacebookActivity.clearAdConfig();
        if (state != null) state.getOnDestroyAction().invoke();
        activity.finish();
    }
}
