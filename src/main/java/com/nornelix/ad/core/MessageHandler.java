/*
 * Handler bound to a given Looper that dispatches messages by their what code. Code 100 goes to
 * AdController.onMessage along with the owning controller, code 101 parses a raw response string
 * into a ParsedAd, and other codes are ignored.
 */
package com.nornelix.ad.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MessageHandler extends Handler{
    public final AdController owner;

    public MessageHandler(AdController owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
            case 100:
                AdController.onMessage(this.owner, message);
                return;
            case 101:
                this.onPrepareAd(message);
                return;
            default:
        }
    }

    // Parses a raw ad response string and registers the result when it holds ad data
    private void onPrepareAd(Message message) {
        // Payloads that are not strings are skipped. Any exception during parsing is caught and
        // printed, so one bad response does not break message handling on this looper.
        if (message.obj != null && message.obj instanceof String) {
            try {
                String response = (String)message.obj;
                ParsedAd parsedAd = new ParsedAd();
                parsedAd.parse(response, null);
                // Only responses that produced data are registered.
                if (parsedAd.data != null) {
                    Object registry = AdRegistry.instance;
                    AdRegistry.register(parsedAd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
