package com.calbetor.lib.base;

/** The outcome of one HTTP request. */
public interface NetWorkListener {
    void onRequestSuccess(String data);

    /**
     * code is the HTTP status, or -1 when the request could not be made.
     */
    void onRequestFailed(int code, String message);
}
