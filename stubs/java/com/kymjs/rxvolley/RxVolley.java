// Stand-in for the RxVolley HTTP library: only the members this app calls, real HTTP with HttpURLConnection.
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on worker threads and tells the callback on the main looper.
 * GET sends the params as the query; POST sends them as a form, or as multipart/form-data
 * when a File param is present.
 */
public class RxVolley {

    private static final int TIMEOUT = 15000;

    /**
     * An unbounded pool, so every request gets a thread at once, and nothing is cached or retried.
     * RxVolley's Volley-style queue, by contrast, runs a fixed number of network threads and
     * applies a retry policy.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "RxVolley");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void get(String url, HttpCallback callback) {
        get(url, null, callback);
    }

    public static void get(String url, HttpParams params, HttpCallback callback) {
        String query = params == null ? "" : params.getUrlParams().toString();
        if (query.length() > 0 && url.indexOf('?') >= 0) {
            query = "&" + query.substring(1);
        }
        EXECUTOR.execute(new Request("GET", url + query, null, callback));
    }

    public static void post(String url, HttpParams params, HttpCallback callback) {
        EXECUTOR.execute(new Request("POST", url, params == null ? new HttpParams() : params, callback));
    }

    private static class Request implements Runnable {
        private final String method;
        private final String url;
        private final HttpParams params;
        private final HttpCallback callback;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        Request(String method, String url, HttpParams params, HttpCallback callback) {
            this.method = method;
            this.url = url;
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void run() {
            int code = -1;
            String body = null;
            String message = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                conn.setRequestMethod(method);
                if (params != null) {
                    writeBody(conn, params);
                }
                code = conn.getResponseCode();
                if (code >= 200 && code < 300) {
                    body = new String(readAll(conn.getInputStream()), "UTF-8");
                } else {
                    message = code + " " + conn.getResponseMessage();
                }
            } catch (IOException e) {
                code = -1;
                message = e.toString();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            mainHandler.post(new Delivery(callback, code, body, message));
        }
    }

    private static class Delivery implements Runnable {
        private final HttpCallback callback;
        private final int code;
        private final String body;
        private final String message;

        Delivery(HttpCallback callback, int code, String body, String message) {
            this.callback = callback;
            this.code = code;
            this.body = body;
            this.message = message;
        }

        @Override
        public void run() {
            if (body != null) {
                callback.onSuccess(body);
            } else {
                callback.onFailure(code, message);
            }
            callback.onFinish();
        }
    }

    private static void writeBody(HttpURLConnection conn, HttpParams params) throws IOException {
        conn.setDoOutput(true);
        if (params.getFileParams().isEmpty()) {
            String query = params.getUrlParams().toString();
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write((query.length() > 0 ? query.substring(1) : query).getBytes("UTF-8"));
            out.close();
            return;
        }
        String boundary = "RxVolleyBoundary" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        for (Map.Entry<String, String> entry : params.getStringParams().entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
            File file = entry.getValue();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes("UTF-8"));
            out.write(readAll(new FileInputStream(file)));
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
