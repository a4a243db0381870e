/*
 * Carries out one native call requested by MRAID script in an ad web view, then tells the script
 * the call is done. The web view and the JS executor are held weakly, so the task does nothing
 * once the web view is gone and skips the completion notice once the executor is gone. Of the
 * three recognised names, expand and playVideo open an http or https URL from the call's param
 * through AdClickTracker, while open does nothing here.
 */
package com.nornelix.ad.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.widget.AlxAdWebView;

import java.lang.ref.WeakReference;

public final class MraidCallTask implements Runnable {
    public final WeakReference<AlxAdWebView> webViewRef;
    public final WeakReference<JsExecutor> jsExecutorRef;
    public final JsCallCommand command;

    public MraidCallTask(AlxAdWebView alxAdWebView, JsExecutor jsExecutor, JsCallCommand command) {
        this.webViewRef = new WeakReference<>(alxAdWebView);
        this.jsExecutorRef = new WeakReference<>(jsExecutor);
        this.command = command;
    }

    @Override
    public final void run() {
        View webView = this.webViewRef.get();
        if (webView != null) {
            JsCallCommand call = this.command;
            if (call != null) {
                try {
                    AppLogger.logDebug(AlxLogLevel.MARK, "AlxMraidController", "js exec java function: ".concat(call.functionName));
                    String functionName = call.functionName;
                    // (char) 65535 marks an unknown function name; it matches none of the branches
                    // below, so only the completion notice follows.
                    char action = 65535;
                    // The name is matched first by hashCode and then confirmed with equals, so a
                    // different name that shares a hash still falls through as unknown.
                    int hashCode = functionName.hashCode();
                    if (hashCode != -1886160473) {
                        if (hashCode != -1289167206) {
                            if (hashCode == 3417674 && functionName.equals("open")) {
                                action = 0;
                            }
                        } else if (functionName.equals("expand")) {
                            action = 1;
                        }
                    } else if (functionName.equals("playVideo")) {
                        action = 2;
                    }
                    if (action == 0) {
                        // "open" needs no native handling
                    } else if (action == 1) {
                        String url = call.param;
                        try {
                            if (!TextUtils.isEmpty(url)) {
                                String lowerCase = url.toLowerCase();
                                if (lowerCase.startsWith("http://") || lowerCase.startsWith("https://")) {
                                    Context context = webView.getContext();
                                    if (!TextUtils.isEmpty(url) && context != null) {
                                        AdClickTracker.openLink(context, url);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AlxLogLevel level = AlxLogLevel.DATA;
                            AppLogger.logException("AlxMraidController", e);
                        }
                    } else if (action == 2) {
                        Context context = webView.getContext();
                        String videoUrl = call.param;
                        // playVideo, like expand, opens only an http or https URL.
                        String lowerVideoUrl = TextUtils.isEmpty(videoUrl) ? "" : videoUrl.toLowerCase();
                        if ((lowerVideoUrl.startsWith("http://") || lowerVideoUrl.startsWith("https://")) && context != null) {
                            AdClickTracker.openLink(context, videoUrl);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            // This is reached whenever the web view is still alive, including for a null command,
            // an unknown name or a swallowed exception.
            JsExecutor jsExecutor = this.jsExecutorRef.get();
            if (jsExecutor != null) {
                jsExecutor.evaluate("mraid.nativeCallComplete();");
            }
        }
    }
}
