/**
 * Stand-in for the Play Install Referrer library: a connection answers on the main looper with the
 * referrer a test set, else the one given on the start command (-Dinstall.referrer=...), or
 * FEATURE_NOT_SUPPORTED while there is none.
 */
package com.android.installreferrer.api;

import android.content.Context;

import standin.StandIn;

public class InstallReferrerClient {
    private static volatile String referrer;

    /** For tests only: the install referrer the next connection answers with; null for none. */
    public static void setReferrer(String installReferrer) {
        referrer = installReferrer;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static String referrer() {
        return referrer != null ? referrer : System.getProperty("install.referrer");
    }

    public void startConnection(InstallReferrerStateListener listener) {
        String answer = referrer();
        StandIn.log("installreferrer", "startConnection -> " + answer);
        StandIn.post(() -> listener.onInstallReferrerSetupFinished(
                answer == null ? InstallReferrerResponse.FEATURE_NOT_SUPPORTED : InstallReferrerResponse.OK));
    }

    public ReferrerDetails getInstallReferrer() {
        // Answers even before a connection has finished; the library needs one and can throw
        // RemoteException.
        return new ReferrerDetails(referrer());
    }

    public void endConnection() {
        StandIn.log("installreferrer", "endConnection");
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }
}
