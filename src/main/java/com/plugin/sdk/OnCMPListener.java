package com.plugin.sdk;

/** Hears the consent form's outcome. */
public interface OnCMPListener {
    void onFormClose();

    /**
     * The code and message tell why the form could not load.
     */
    void onLoadFailed(int code, String message);

    void onLoadSuccess();
}
