package com.plugin.sdk;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.calbetor.lib.base.kotlin.AppUtil;
import com.facebook.internal.AdContextHolder;
import com.facebook.internal.AgePolicy;

/** Starts the AppLovin SDK for the host when no AppLovin channel of the config does it. */
public class ApplovinEvent {
    /** The host's AppLovin SDK key: manifest meta-data of the game. */
    private static final String SDK_KEY = "applovin.sdk.key";

    public static void initApplovinSdk() {
        // Privacy settings are set before initialize; consent follows the age policy.
        AppLovinPrivacySettings.setHasUserConsent(AgePolicy.INSTANCE.isAllowed());
        // Do-not-sell is always off here.
        AppLovinPrivacySettings.setDoNotSell(false);
        AppLovinSdkInitializationConfiguration configuration =
                AppLovinSdkInitializationConfiguration.builder(AppUtil.INSTANCE.getMetaString(SDK_KEY))
                        .setMediationProvider("max")
                        .build();
        // The completion callback is empty, so nothing here waits for the SDK to finish starting.
        AppLovinSdk.getInstance(AdContextHolder.INSTANCE.getAdContext()).initialize(configuration, sdkConfiguration -> {
        });
    }
}
