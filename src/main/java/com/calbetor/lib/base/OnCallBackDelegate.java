/*
 * Callback with two outcomes: data on success, or a code and message.
 */
package com.calbetor.lib.base;

public interface OnCallBackDelegate {
    void onSuccess(String data);

    void onFailure(int code, String message);
}
