package com.calbetor.lib.base;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class NetWorkHelper {
    /**
     * Connecting and reading each wait up to 15 seconds; a timeout ends in the catch below.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * The plug-in's decoder of its hidden strings. This build decodes nothing: the text is
     * returned as it is given.
     */
    public static String log1(String text) {
        return text;
    }

    /**
     * POSTs body as JSON to url on a background thread. A 2xx answer gives its text to
     * onRequestSuccess; any other status gives the status and the answer's text to
     * onRequestFailed, and a request that could not be made gives -1 and the error.
     *
     * @param onMainThread the listener is called on the main looper, else on the request's thread
     * @param verbose      the request and its answer are logged
     */
    public static void makeHttpPostRequest(boolean onMainThread, boolean verbose, String url,
                                           JSONObject body, NetWorkListener listener) {
        ThreadPool.addTask(() -> {
            // Stays -1 when the exception comes before a status; an exception after it keeps the
            // status, with the exception's message as the text.
            int code = -1;
            String text;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    // A null body is sent as an empty JSON object.
                    out.write((body == null ? "{}" : body.toString()).getBytes(StandardCharsets.UTF_8));
                }
                code = connection.getResponseCode();
                // Statuses of 400 and up carry their text on the error stream; getInputStream
                // throws for them.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                // getErrorStream is null when the answer has no body; the text is then empty.
                text = in == null ? "" : readAll(in);
                connection.disconnect();
            } catch (Exception e) {
                // A null message becomes the text "null".
                text = String.valueOf(e.getMessage());
            }
            if (verbose) {
                SDKInfo.dInternal(Collections.singletonList("HTTP"), url + " " + body + " -> " + code + " " + text);
            }
            final int status = code;
            final String answer = text;
            Runnable deliver = () -> {
                // A null listener still makes the request; only the outcome is dropped.
                if (listener == null) return;
                // Only 2xx counts as success; any other status, a 3xx included, goes to
                // onRequestFailed with its text.
                if (status >= 200 && status < 300) {
                    listener.onRequestSuccess(answer);
                } else {
                    listener.onRequestFailed(status, answer);
                }
            };
            if (onMainThread) {
                // Delivered after whatever the main looper is running now.
                new Handler(Looper.getMainLooper()).post(deliver);
            } else {
                // Runs on the pool thread that made the request.
                deliver.run();
            }
        });
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
