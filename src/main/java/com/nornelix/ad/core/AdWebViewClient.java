/*
 * Bridges an AlxAdWebView's page events to its eventListener and to its MRAID controller.
 * onPageStarted sets the executor state to loading. The first onPageFinished that finds no visible
 * rect records the ad view's on-screen area, runs the bridge script, sends the default state,
 * viewability and ready calls to the page, and then tells the listener the page has loaded. Every
 * navigation is blocked and passed on as a URL click. SSL and resource failures become onError
 * calls, and a crashed renderer belonging to the bound view releases that view. eventListener and
 * mraidJsInterface are read again on each callback, so they can be set or cleared after
 * construction.
 */
package com.nornelix.ad.core;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.widget.AlxAdWebView;

/**
 * 广告 WebView 的 {@link WebViewClient} 实现，负责将页面生命周期事件转发给 {@link AdEventListener}，
 * 向页面同步 MRAID 状态，并拦截所有 URL 跳转行为。
 * <p>
 * 所有 {@link #shouldOverrideUrlLoading} 调用均返回 {@code true}，
 * 阻止 WebView 自行跳转，同时通过 {@link AdEventListener#onUrlClick} 将 URL 转发给宿主层处理。
 */
public final class AdWebViewClient extends WebViewClient {
    /**
     * 关联的 AlxAdWebView 实例引用
     */
    public final AlxAdWebView webView;

    /**
     * 构造函数，绑定 WebView 实例
     *
     * @param webView 绑定的 AlxAdWebView 实例
     */
    public AdWebViewClient(AlxAdWebView webView) {
        // Kept so each callback can read the current listener and MRAID controller, and so
        // onRenderProcessGone can recognise its own view.
        this.webView = webView;
    }

    // =========================================================================
    // 页面加载生命周期
    // =========================================================================

    /**
     * 页面加载完成回调。
     * <p>
     * 首次完成时记录 WebView 的可见区域，并向页面发送 MRAID 的
     * {@code default} 状态、可见性变化和 {@code ready} 事件；
     * 随后通知 {@link AdEventListener#onPageLoaded}。
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AppLogger.logInfo(AlxLogLevel.MARK, "AlxWebAdView", "onPageFinished:" + url);
        // When mraidJsInterface is null the MRAID steps are skipped and only the listener is
        // notified.
        MraidController controller = webView.mraidJsInterface;
        if (controller != null) {
            try {
                MraidProperties properties = controller.properties;
                // visibleRect acts as a once-only flag. It is null until the first finished load
                // sets it, so later onPageFinished calls skip the whole MRAID handshake. A null
                // properties object also skips it.
                if (properties != null && properties.visibleRect == null) {
                    Rect rect = new Rect();
                    // The boolean result of getGlobalVisibleRect is ignored, so the rect is
                    // stored, and the handshake is not retried, even when the view is not visible.
                    controller.adView.getGlobalVisibleRect(rect);
                    controller.properties.visibleRect = rect;
                    // Runs ahead of the state, viewability and ready calls below.
                    controller.jsExecutor.runScript(MraidScripts.bridgeScript);
                    MraidJsExecutor stateExecutor = controller.jsExecutor;
                    try {
                        // Sends onStateChange only when the tracked state differs. After
                        // onPageStarted set it to loading, this sends
                        // mraid.onStateChange('default');.
                        if (!TextUtils.equals("default", stateExecutor.state)) {
                            stateExecutor.state = "default";
                            stateExecutor.runScript(String.format("mraid.onStateChange('%1$s');", "default"));
                        }
                    } catch (Exception e) {
                        AlxLogLevel level = AlxLogLevel.DATA;
                        AppLogger.logException("AlxMraidJSExecutor", e);
                    }
                    MraidJsExecutor viewableExecutor = controller.jsExecutor;
                    try {
                        // %1$b formats Boolean.TRUE as true, giving mraid.onViewableChange(true);.
                        // This call goes through sendScript, not runScript.
                        viewableExecutor.sendScript(String.format("mraid.onViewableChange(%1$b);", Boolean.TRUE));
                    } catch (Exception e) {
                        AlxLogLevel level = AlxLogLevel.DATA;
                        AppLogger.logException("AlxMraidJSExecutor", e);
                    }
                    MraidJsExecutor readyExecutor = controller.jsExecutor;
                    // Set to default again without a check, so the state is correct even if the
                    // step above failed before assigning it.
                    readyExecutor.state = "default";
                    readyExecutor.runScript("mraid.onReady();");
                }
            } catch (Exception e) {
                AlxLogLevel level = AlxLogLevel.DATA;
                AppLogger.logException("AlxMraidJSInterface", e);
            }
        }

        AdEventListener listener = webView.eventListener;
        if (listener != null) listener.onPageLoaded();
    }

    /**
     * 页面开始加载回调，将 MRAID 状态置为 {@code loading}。
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        MraidController controller = webView.mraidJsInterface;
        if (controller != null) {
            // Failures are silently ignored, and the state stays as it was.
            try {
                MraidJsExecutor executor = controller.jsExecutor;
                if (executor != null) {
                    // Setting loading here means the next handshake finds a difference and sends
                    // onStateChange('default').
                    executor.state = "loading";
                }
            } catch (Exception ignored) {
            }
        }
    }

    // =========================================================================
    // URL 拦截与跳转控制
    // =========================================================================

    /**
     * 拦截 WebView 发起的所有 URL 跳转。
     * <p>
     * 总是返回 {@code true} 以阻止 WebView 执行默认导航行为。
     * 可在 {@link AdEventListener#onUrlClick} 中处理实际的外链导航逻辑。
     *
     * @param view    触发跳转的 WebView
     * @param request 包含目标 URL 和请求头的请求对象
     * @return 始终 {@code true}，阻止 WebView 自行跳转
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        AppLogger.logInfo(AlxLogLevel.MARK, "AlxWebAdView", "shouldOverrideUrlLoading-0");
        // A null request or URL is not forwarded, but the navigation is still blocked by the
        // return value.
        if (request != null && request.getUrl() != null) {
            String url = request.getUrl().toString();
            AppLogger.logDebug(AlxLogLevel.MARK, "AlxWebAdView", "shouldOverrideUrlLoading-url:" + url);
            AdEventListener listener = webView.eventListener;
            if (listener != null) {
                listener.onUrlClick(url);
            }
        }
        return true;
    }

    /**
     * 旧版 API 拦截入口，逻辑与新版一致。
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Used by older WebView versions that lack the request-based overload. Unlike that
        // overload, it forwards url without a null check.
        AppLogger.logInfo(AlxLogLevel.MARK, "AlxWebAdView", "shouldOverrideUrlLoading:" + url);
        AppLogger.logDebug(AlxLogLevel.MARK, "AlxWebAdView", "shouldOverrideUrlLoading-url:" + url);
        AdEventListener listener = webView.eventListener;
        if (listener != null) {
            listener.onUrlClick(url);
        }
        return true;
    }

    /**
     * SSL 证书验证失败处理：取消加载，记录日志并通知 {@link AdEventListener#onError}。
     *
     * @param view    当前 WebView
     * @param handler SSL 错误处理器
     * @param error   SSL 错误详情
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel() stops the load instead of proceeding past the certificate error. The error's
        // toString() is both logged and forwarded.
        handler.cancel();
        AppLogger.logError(AlxLogLevel.MARK, "AlxWebAdView", "onReceivedSslError:" + error.toString());
        AdEventListener listener = webView.eventListener;
        if (listener != null) listener.onError(error.toString());
    }

    /**
     * 资源加载错误回调：记录错误码与描述，并通知 {@link AdEventListener#onError}。
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Builds errorCode:description. For example, code -2 with description
        // net::ERR_NAME_NOT_RESOLVED gives "-2:net::ERR_NAME_NOT_RESOLVED". This callback also
        // fires for subresources, so one page load can produce several onError calls.
        String msg = error.getErrorCode() + ":" + error.getDescription().toString();
        AppLogger.logError(AlxLogLevel.MARK, "AlxWebAdView", "onReceivedError:  " + msg);
        AdEventListener listener = webView.eventListener;
        if (listener != null) listener.onError(msg);
    }

    /**
     * 渲染进程崩溃回调。
     * <p>
     * 崩溃的是自身绑定的 WebView 时将其释放并返回 {@code true}，否则交给父类处理。
     */
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        AppLogger.logError(AlxLogLevel.ERROR, "AlxWebAdView", "onRenderProcessGone");
        // Returning true tells the system the crash is handled. The bound view is released because
        // its renderer is gone. For any other view, super returns false, which lets the system end
        // the app.
        if (view == webView) {
            AppLogger.logError(AlxLogLevel.ERROR, "AlxWebAdView", "onRenderProcessGone: view = this");
            webView.release();
            return true;
        }
        return super.onRenderProcessGone(view, detail);
    }
}
