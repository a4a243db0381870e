/** Stand-in for Pangle: init logs and answers success. */
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

import standin.StandIn;

public final class PAGSdk {
    private PAGSdk() {
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        StandIn.log("pangle", "PAGSdk.init appId=" + config.appId);
        // This always answers success. fail is never called in this stub.
        StandIn.post(callback::success);
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }
}
