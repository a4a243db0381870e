package com.google.android.ump;

/** Stand-in for Google UMP consent: a loaded consent form; callers only receive it. */
public final class ConsentForm {
    ConsentForm() {
    }

    /** Told when a form closes; the error is null when it closed normally. */
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
