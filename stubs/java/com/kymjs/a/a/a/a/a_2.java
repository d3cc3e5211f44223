// Stand-in for the kymjs image loader builder (obfuscated name kept as the app calls it): only the
// members this app calls; real download with HttpURLConnection and decoding with BitmapFactory.
package com.kymjs.a.a.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Image load builder: a(url), a(view), a(listener), b(loading placeholder), a(error placeholder),
 * then b() starts the load.
 */
public class a_2 {

    private static final int TIMEOUT = 15000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });

    private String url;
    private ImageView imageView;
    private ImageLoadListener listener;
    private int loadingResId;
    private int errorResId;

    /** The image's address. */
    public a_2 a(String url) {
        this.url = url;
        return this;
    }

    /** The view that shows the image. */
    public a_2 a(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public a_2 a(ImageLoadListener listener) {
        this.listener = listener;
        return this;
    }

    /** Drawable shown while loading. */
    public a_2 b(int loadingResId) {
        this.loadingResId = loadingResId;
        return this;
    }

    /** Drawable shown when the load fails. */
    public a_2 a(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    /** Starts the load: download on a worker thread, result on the main looper. */
    public void b() {
        if (imageView != null && loadingResId != 0) {
            imageView.setImageResource(loadingResId);
        }
        // Every b() downloads anew and decodes at full size, with no memory or disk cache, unlike
        // the kymjs loader, which caches loaded bitmaps.
        EXECUTOR.execute(new Download(this, new Handler(Looper.getMainLooper())));
    }

    private static class Download implements Runnable {
        private final a_2 request;
        private final Handler mainHandler;

        Download(a_2 request, Handler mainHandler) {
            this.request = request;
            this.mainHandler = mainHandler;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            int code = -1;
            String message = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(request.url).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                code = conn.getResponseCode();
                if (code >= 200 && code < 300) {
                    byte[] data = readAll(conn.getInputStream());
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap == null) {
                        code = -1;
                        message = "not an image: " + request.url;
                    }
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
            mainHandler.post(new Result(request, bitmap, code, message));
        }
    }

    private static class Result implements Runnable {
        private final a_2 request;
        private final Bitmap bitmap;
        private final int code;
        private final String message;

        Result(a_2 request, Bitmap bitmap, int code, String message) {
            this.request = request;
            this.bitmap = bitmap;
            this.code = code;
            this.message = message;
        }

        @Override
        public void run() {
            if (bitmap != null) {
                if (request.imageView != null) {
                    request.imageView.setImageBitmap(bitmap);
                }
                if (request.listener != null) {
                    request.listener.onSuccess(bitmap);
                }
            } else {
                if (request.imageView != null && request.errorResId != 0) {
                    request.imageView.setImageResource(request.errorResId);
                }
                if (request.listener != null) {
                    request.listener.onFailure(code, message);
                }
            }
        }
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
