package com.nornelix.ad.core;

import com.nornelix.http.AlxHttpMethod;
import com.nornelix.http.AlxHttpResponse;

/**
 * 网络请求任务
 */
public final class HttpFetchTask implements Runnable {

    /**
     * 所属的下载管理器
     */
    public final DownloadManager manager;

    /**
     * 目标 URL
     */
    public final String url;

    /**
     * 请求 ID
     */
    public final String requestId;

    /**
     * 响应回调
     */
    public final HttpCallback callback;

    /**
     * 请求标记，传给请求执行器
     */
    public final String tag;

    /**
     * 构造方法
     *
     * @param manager   所属的下载管理器
     * @param url       目标 URL
     * @param requestId 请求 ID
     * @param callback  响应回调
     * @param tag       请求标记
     */
    public HttpFetchTask(DownloadManager manager, String url, String requestId, HttpCallback callback, String tag) {
        this.manager = manager;
        this.url = url;
        this.requestId = requestId;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void run() {
        // 创建 GET 请求并执行
        AlxHttpMethod method = AlxHttpMethod.GET;
        HttpRequest request = new HttpRequest();
        request.url = url;
        // The request is a plain GET: headers, body and params are left null.
        request.headers = null;
        request.body = null;
        request.params = null;
        request.requestId = requestId;
        if (method != null) {
            request.method = method.getValue();
        }

        HttpExecutor executor = new HttpExecutor(request, callback);
        executor.tag = tag;
        // The request runs on the calling thread. run() is expected to execute off the main
        // thread.
        AlxHttpResponse response = executor.execute();

        // 从活跃集合移除
        synchronized (manager) {
            manager.activeUrls.remove(url);
        }

        // 按 URL 分发响应
        DownloadManager.dispatchResponse(url, response);

        // 交给管理器处理响应并回调
        DownloadManager.handleResponse(manager, response, callback);
    }
}
