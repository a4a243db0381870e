package com.plugin.sdk;

/** Starts the AppLovin SDK for the host when no AppLovin channel of the config does it. */
public class ApplovinEvent {
    public static void initApplovinSdk() {
        // The AppLovin SDK joins the build with its channels; until then there is nothing to start.
    }
}
