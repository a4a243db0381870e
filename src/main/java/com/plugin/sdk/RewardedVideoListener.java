package com.plugin.sdk;

/** Hears the outcome of the host's rewarded videos. */
public interface RewardedVideoListener {
    void rewardVideoReady();

    /**
     * Reaches the host through the listener set in SDKConfig, which may be null.
     */
    void rewardVideoCompleted();

    void rewardVideoFailed();
}
