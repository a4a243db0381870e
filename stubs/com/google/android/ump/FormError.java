package com.google.android.ump;

/** Stand-in for Google UMP consent: a form error with a message. */
public final class FormError {
    private final String message;

    FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
