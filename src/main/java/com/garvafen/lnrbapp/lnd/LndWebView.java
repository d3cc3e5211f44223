/*
 * A WebView that ignores load requests once destroyed, plus static helpers for it. setupWebView
 * applies one fixed group of settings and installs default clients when none are given. The
 * resume, pause and destroy helpers are meant to follow the Activity lifecycle, and destroy
 * removes the view from its parent before tearing it down. deleteRecursively is a separate file
 * helper that clears a directory tree depth-first.
 */
package com.garvafen.lnrbapp.lnd;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.util.Map;

public class LndWebView extends WebView {
    public LndWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LndWebView(Context context) {
        this(context, null);
    }

    /**
     * Set by destroy and never reset, so both loadUrl overloads stay no-ops for the rest of this
     * instance's life.
     */
    private boolean destroyed = false;

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }

    @Override
    public void loadUrl(String url) {
        // Once destroyed, the request is only logged and dropped; otherwise it goes to the
        // two-argument WebView load with no extra headers.
        if (destroyed) {
            Logger.log("webview called destory before loadUrl");
        } else
            super.loadUrl(url, null);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (destroyed) {
            Logger.log("webview called destory before loadUrl");
        } else
            super.loadUrl(url, additionalHttpHeaders);
    }


    /**
     * 配置web view 基本信息
     */
    public static WebSettings setupWebView(LndWebView webview, WebViewClient client,
                                           WebChromeClient chromeClient) {
        // Settings are changed on the live WebSettings object, which is also returned so callers
        // can adjust it further.
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 缓存模式
        settings.setAllowFileAccess(true);// 设置可以访问文件
        settings.setBuiltInZoomControls(true);// 设置支持缩放
        String userAgent = settings.getUserAgentString();
        // For example a stock agent "Mozilla/5.0 ..." becomes "Mozilla/5.0 ...; LNRB_APP_BROWSER",
        // which pages can check to detect this app.
        userAgent += "; LNRB_APP_BROWSER";
        settings.setUserAgentString(userAgent);
        // Each block runs only where the API level has those setters, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setPluginState(WebSettings.PluginState.ON);// 启用插件
            settings.setDisplayZoomControls(false);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // A null client is replaced by a plain one, so links and page events are still handled
        // inside this view.
        if (client == null) {
            client = new WebViewClient();
        }
        webview.setWebViewClient(client);

        if (chromeClient == null) {
            chromeClient = new WebChromeClient();
        }
        webview.setWebChromeClient(chromeClient);
        return settings;
    }

    /**
     * 在Activity -> onResume中调用
     */

    public static void resumeWebView(LndWebView webView) {
        if (webView != null)
            webView.onResume();
    }

    /**
     * 在Activity -> onPause中调用
     */

    public static void pauseWebView(LndWebView webView) {
        if (webView != null)
            webView.onPause();
    }

    /**
     * 销毁webview，在Activity的onDestroy中调用
     */

    public static void destroyWebView(LndWebView webView) {
        releaseWebView(webView, true);

    }

    public static void releaseWebView(LndWebView webView, boolean hard) {

        if (webView != null) {
            // The view is detached first, then loading stops and history and children are cleared,
            // and destroy runs last, after which the destroyed flag blocks any later loads.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }

    }

    public static void noOp() {
    }

    /**
     * Children are deleted before their directory, because a directory can only be removed once it
     * is empty. The result of each delete is not checked, so failures pass silently, and a null
     * listFiles result just skips the children.
     */
    public static void deleteRecursively(File file) {
        if (file != null) {
            Logger.log("delete file path=" + file.getAbsolutePath());
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            deleteRecursively(files[i]);
                        }
                    }
                }
                file.delete();
            } else {
                Logger.log("delete file no exists " + file.getAbsolutePath());
            }
        }
    }
}
