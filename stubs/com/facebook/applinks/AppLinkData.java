/**
 * Stand-in for the Facebook SDK's deferred app links: without Facebook's servers, a fetch answers with
 * the link given on the start command (-Ddeferred.link=...), or with none.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

import standin.StandIn;

public class AppLinkData {
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        String link = System.getProperty("deferred.link");
        StandIn.log("facebook", "fetchDeferredAppLinkData() -> " + link);
        StandIn.post(() -> handler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(Uri.parse(link))));
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
