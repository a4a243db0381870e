/** Stand-in for the Facebook SDK's deferred app links: answers with the link a test set, or with none. */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

import standin.StandIn;

public class AppLinkData {
    private static volatile String deferredLink;
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        String link = deferredLink;
        StandIn.log("facebook", "fetchDeferredAppLinkData() -> " + link);
        StandIn.post(() -> handler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(Uri.parse(link))));
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
