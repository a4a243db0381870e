package com.facebook.internal;

import android.view.View;

import com.plugin.sdk.sdk.facebookfull.nativead.FullFacebookActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The close countdown of the full-screen native ad: each tick takes a second off on the screen's
 * thread; at zero the timer stops and the close image takes the countdown's place.
 */
public class CloseCountdownTask extends TimerTask {
    private final FullFacebookActivity activity;
    private final Timer timer;

    public CloseCountdownTask(FullFacebookActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Timer ticks arrive on the timer's own thread, but the views may only be changed on the
        // UI thread.
        activity.runOnUiThread(() -> {
            // The count drops before it is read, so 3 seconds shows 2, then 1, and at the third
            // tick the close image appears.
            FullFacebookActivity.decrementCountdown(activity);
            int secondsLeft = FullFacebookActivity.getSecondsLeft(activity);
            if (secondsLeft > 0) {
                FullFacebookActivity.getCloseTime(activity).setText(secondsLeft + "");
            } else {
                // No later tick runs, so this task never takes the count below zero.
                timer.cancel();
                FullFacebookActivity.getTimeLayout(activity).setVisibility(View.GONE);
                FullFacebookActivity.getCloseImage(activity).setVisibility(View.VISIBLE);
            }
        });
    }
}
