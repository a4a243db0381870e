package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import standin.StandIn;

/**
 * Stand-in for Google UMP consent: the consent form. Closing a shown form sets the consent status to the
 * answer a test chose (OBTAINED until set) and, where the test gave one, stores its TC string under the IAB
 * TCF keys as the form does; loading a form fails only when StandIn.isNoFill("ump").
 */
public final class UserMessagingPlatform {
    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation();
    private static volatile int formAnswer = ConsentInformation.ConsentStatus.OBTAINED;
    private static volatile String formTcString;

    private UserMessagingPlatform() {
    }

    /** For tests only: the consent status and the TC string a shown form leaves when it is closed. */
    public static void setFormAnswer(int consentStatus, String tcString) {
        formAnswer = consentStatus;
        formTcString = tcString;
    }

    private static void storeAnswer(Context context) {
        CONSENT_INFORMATION.consentStatus = formAnswer;
        if (formTcString != null) {
            // Only these two IABTCF keys are written; the UMP SDK also stores purpose and vendor
            // consents.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("IABTCF_TCString", formTcString).putInt("IABTCF_gdprApplies", 1).commit();
        }
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        StandIn.log("ump", "loadAndShowConsentFormIfRequired status=" + CONSENT_INFORMATION.consentStatus);
        StandIn.post(() -> {
            if (CONSENT_INFORMATION.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                storeAnswer(activity);
            }
            // The dismissal never reports an error here, unlike the SDK.
            listener.onConsentFormDismissed(null);
        });
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success, OnConsentFormLoadFailureListener failure) {
        StandIn.log("ump", "loadConsentForm");
        boolean noFill = StandIn.isNoFill("ump");
        StandIn.post(() -> {
            if (noFill) failure.onConsentFormLoadFailure(new FormError("No form available."));
            else success.onConsentFormLoadSuccess(new ConsentForm());
        });
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        StandIn.log("ump", "showPrivacyOptionsForm");
        StandIn.post(() -> {
            storeAnswer(activity);
            listener.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
