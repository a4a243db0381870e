/** Stand-in for the AppLovin SDK entry point: one instance, initialisation answers success. */
package com.applovin.sdk;

import android.content.Context;
import standin.StandIn;

public final class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinAdService adService = new AppLovinAdService();
    private volatile boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        StandIn.log("applovin", "AppLovinSdk.initialize " + configuration);
        // This is marked initialised at once, before the posted callback runs, whereas AppLovin
        // reports initialised only after start-up completes.
        initialized = true;
        StandIn.post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }
}
