package com.plugin.sdk;

/** What the host hands to the plug-in: its ids, its rewarded listener and its debug switches. */
public class SDKConfig {
    private final String appId;
    private final String appKey;
    /**
     * Null until setRewardedVideoListener is called, so readers must check.
     */
    private RewardedVideoListener rewardedVideoListener;
    private boolean debug;
    private boolean testMode;
    /**
     * Never null: setTestMode turns a null id into "".
     */
    private String testDeviceId = "";
    private boolean adaptiveBanner;

    /**
     * appId and appKey are kept as given, null included.
     */
    public SDKConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * Each setter returns this, so calls chain, as in new SDKConfig(id, key).setDebug(true).
     */
    public SDKConfig setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
        return this;
    }

    /** Debug logs, the test pattern, and no banners from the config. */
    public SDKConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Networks are asked for test ads, for the given device where they take one. */
    public SDKConfig setTestMode(boolean testMode, String testDeviceId) {
        this.testMode = testMode;
        this.testDeviceId = testDeviceId == null ? "" : testDeviceId;
        return this;
    }

    public SDKConfig setAdaptiveBanner(boolean adaptiveBanner) {
        this.adaptiveBanner = adaptiveBanner;
        return this;
    }

    public String appId() {
        return appId;
    }

    public String appKey() {
        return appKey;
    }

    public RewardedVideoListener rewardedVideoListener() {
        return rewardedVideoListener;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public String testDeviceId() {
        return testDeviceId;
    }

    public boolean useAdaptiveBanner() {
        return adaptiveBanner;
    }
}
