/*
 * Unlike the UMP SDK, which asks a server and may report failure, the update here always calls
 * success and never the failure listener.
 */
package com.google.android.ump;

import android.app.Activity;

import standin.StandIn;

/** Stand-in for Google UMP consent: the consent status, held here; an update turns UNKNOWN into REQUIRED. */
public final class ConsentInformation {
    volatile int consentStatus = ConsentStatus.UNKNOWN;

    ConsentInformation() {
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public void reset() {
        StandIn.log("ump", "reset");
        consentStatus = ConsentStatus.UNKNOWN;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        StandIn.log("ump", "requestConsentInfoUpdate underAge=" + parameters.underAgeOfConsent);
        StandIn.post(() -> {
            if (consentStatus == ConsentStatus.UNKNOWN) consentStatus = ConsentStatus.REQUIRED;
            success.onConsentInfoUpdateSuccess();
        });
    }

    /** Status values; 1 (not required) is named by no caller. */
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
