package com.example.game;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.internal.AdManager2;
import com.google.analytics.ActivityLifecycleTracker;
import com.plugin.sdk.AdController;
import com.plugin.sdk.RewardedVideoListener;
import com.plugin.sdk.SDKConfig;

import java.util.ArrayList;
import java.util.List;

/** The example game: its Activity hands itself and its configuration to the plug-in. */
public class GameActivity extends Activity {
    /** What the game's rewarded listener heard, in order. */
    public final List<String> heard = new ArrayList<>();
    /**
     * Static so it outlives the Activity: a game restarted under the same application does not
     * register the tracker a second time.
     */
    private static Application analyticsApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The analytics start hears this Activity's creation, so it is registered before it, once
        // for the application.
        if (analyticsApp != getApplication()) {
            analyticsApp = getApplication();
            ActivityLifecycleTracker.INSTANCE.register(analyticsApp);
        }
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        AdController.attachActivity(this);
        SDKConfig config = new SDKConfig("example-app-id", "example-app-key")
                .setRewardedVideoListener(new RewardedVideoListener() {
                    // Each callback appends its name, so the runner can print only the entries
                    // added since its last report.
                    @Override
                    public void rewardVideoReady() {
                        heard.add("rewardVideoReady");
                    }

                    @Override
                    public void rewardVideoCompleted() {
                        heard.add("rewardVideoCompleted");
                    }

                    @Override
                    public void rewardVideoFailed() {
                        heard.add("rewardVideoFailed");
                    }
                });
        // Called last, so the Activity already has its content view and the config already holds
        // the rewarded listener.
        AdManager2.INSTANCE.initialize(this, config);
    }
}
