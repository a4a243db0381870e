/** Stand-in for the Facebook SDK's deferred app links: without Facebook's servers there is no deferred link, so a fetch answers with none. */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

import standin.StandIn;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        StandIn.log("facebook", "fetchDeferredAppLinkData() -> null");
        StandIn.post(() -> handler.onDeferredAppLinkDataFetched(null));
    }

    public Uri getTargetUri() {
        return null;
    }
}
