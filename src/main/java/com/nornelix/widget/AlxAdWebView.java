/*
 * Shows HTML ad markup and keeps an attached MRAID controller informed of where the view is on
 * screen and whether it is viewable. loadHtmlAd tells the event listener that loading has started.
 * When the markup mentions mraid.js, it injects the MRAID script and attaches the controller. It
 * then wraps the result in a fixed viewport and body and loads it as UTF-8 HTML. Once a controller
 * is set, each size change refreshes its screen rectangles before syncScreenMetrics, and each
 * focus change pushes viewability through the controller's JS executor.
 */
package com.nornelix.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.ad.core.AdEventListener;
import com.nornelix.ad.core.AdWebViewClient;
import com.nornelix.core.AppLogger;
import com.nornelix.ad.core.JsExecutor;
import com.nornelix.ad.core.MraidController;
import com.nornelix.ad.core.MraidInjector;
import com.nornelix.ad.core.ScreenRectHolder;

public class AlxAdWebView extends AlxWebView {
    /**
     * Notified only when a load starts; null means no one is told.
     */
    public AdEventListener eventListener;
    /**
     * Last visibility seen, so focus callbacks send JS only on a real transition; recordVisibility
     * overwrites it.
     */
    public int visibility;
    /**
     * While null, size and focus callbacks do no MRAID work.
     */
    public MraidController mraidJsInterface;
    /**
     * Stored and returned only; nothing in this class reads it otherwise.
     */
    public int adType;


    public AlxAdWebView(Context context) {
        super(context);
    }

    public AlxAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlxAdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (mraidJsInterface != null) {
            try {
                Context context = mraidJsInterface.context;
                // After release clears the controller's context, only the screen rectangle stops
                // being refreshed.
                if (context != null) {
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    ScreenRectHolder rects = mraidJsInterface.screenRects;
                    rects.screenRect.set(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
                }
                int[] location = new int[2];
                View rootView = mraidJsInterface.webView.getRootView();
                if (rootView != null) {
                    // The root rectangle takes this web view's on-screen origin but the root
                    // view's size, not the root's own position.
                    mraidJsInterface.webView.getLocationOnScreen(location);
                    ScreenRectHolder rects = mraidJsInterface.screenRects;
                    rects.rootViewRect.set(location[0], location[1],
                            rootView.getWidth() + location[0], rootView.getHeight() + location[1]);
                }
                // Current and default positions receive the same rectangle; a 1080x300 view at
                // (0,200) gives (0,200,1080,500) for both.
                mraidJsInterface.webView.getLocationOnScreen(location);
                ScreenRectHolder rects = mraidJsInterface.screenRects;
                rects.currentPositionRect.set(location[0], location[1],
                        mraidJsInterface.webView.getWidth() + location[0],
                        mraidJsInterface.webView.getHeight() + location[1]);
                ScreenRectHolder defaultRects = mraidJsInterface.screenRects;
                defaultRects.defaultPositionRect.set(location[0], location[1],
                        mraidJsInterface.webView.getWidth() + location[0],
                        mraidJsInterface.webView.getHeight() + location[1]);
                // Called last so the creative sees all four rectangles from the same pass.
                mraidJsInterface.syncScreenMetrics();
            } catch (Exception e) {
                AppLogger.logException("AlxMraidJSInterface", e);
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        int visibility = hasWindowFocus? VISIBLE : INVISIBLE;
        if (visibility != this.visibility) {
            this.visibility = visibility;
            if (mraidJsInterface != null) {
                boolean viewable = visibility == VISIBLE;
                try {
                    JsExecutor jsExecutor = mraidJsInterface.jsExecutor;
                    // An inner try lets a failed viewability call still reach the audio step.
                    try {
                        // %1$b prints the boolean as text, for example
                        // mraid.onViewableChange(false);.
                        jsExecutor.callMraid(String.format("mraid.onViewableChange(%1$b);", viewable));
                    } catch (Exception e) {
                        AppLogger.logException("AlxMraidJSExecutor", e);
                    }
                    // Losing focus also resets the creative's audio volume.
                    if (!viewable) {
                        JsExecutor audioExecutor = mraidJsInterface.jsExecutor;
                        try {
                            audioExecutor.evaluateJs("mraid.onAudioVolumeChange(null);");
                        } catch (Exception e) {
                            AppLogger.logException("AlxMraidJSExecutor", e);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logException("AlxMraidJSInterface", e);
                }
            }
        }
    }

    @Override
    public final void recordVisibility() {
        visibility = getVisibility();
    }

    public void setEventListener(AdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setMraidJsInterface(MraidController mraidJsInterface) {
        this.mraidJsInterface = mraidJsInterface;
    }

    @Override
    public final void release() {
        super.release();
        if (mraidJsInterface != null) {
            try {
                mraidJsInterface.context = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Transparent background, overlay scrollbars, no zoom controls, and an AdWebViewClient bound
     * to this view.
     */
    public final void configureWebView() {
        try {
            setBackgroundColor(Color.TRANSPARENT);
            setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
            getWebSettings().setBuiltInZoomControls(false);
            setWebViewClient(new AdWebViewClient(this));
        } catch (Exception e) {
            AppLogger.logError(AlxLogLevel.ERROR, "AlxWebAdView", e.getMessage());
        }
    }

    public final void loadHtmlAd(String html) {
        // The listener runs in its own try, so a listener failure does not stop the load.
        try {
            if (eventListener != null) {eventListener.onLoadStarted();}
        } catch (Exception e) {
            AppLogger.logError(AlxLogLevel.ERROR, "AlxWebAdView", e.getMessage());
        }
        try {
            // Logs the whole markup at MARK level.
            AppLogger.logDebug(AlxLogLevel.MARK, "AlxWebAdView", html);
            String adContent;
            if (!TextUtils.isEmpty(html)) {
                // Lower-casing makes detection case-insensitive, so MRAID.JS also triggers
                // injection.
                String lowerHtml = html.toLowerCase();
                if (lowerHtml != null && lowerHtml.contains("mraid.js")) {
                    // The injected markup replaces the input, and the controller is attached to
                    // this view.
                    adContent = MraidInjector.injectMraidScript(getContext(), html);
                    MraidInjector.attachTo(getContext(), this);
                }else {
                    adContent = html;
                }
            }else {
                // Null or empty input is passed on unchanged.
                adContent = html;
            }

            // The viewport pins the scale at 1 and disables user zoom; the body has no margin and
            // centres its content.
            String wrappedHtml = "<meta charset=\"utf-8\"> <meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0,maximum-scale=1.0,user-scalable=no\"><body style=\"margin: 0; text-align: center; \">\n" +
                    adContent +
                    "</body>";
            // Loads the wrapped page as UTF-8 HTML with about:blank as its base URL.
            loadDataWithBaseURL("about:blank", wrappedHtml, "text/html", "utf-8", null);
        } catch (Exception e) {
            AppLogger.logError(AlxLogLevel.ERROR, "AlxWebAdView", e.getMessage());
        }
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }

    public MraidController getMraidJsInterface() {
        return mraidJsInterface;
    }
}
