/*
 * Shows one web page in a WebView under a LoadingLayout overlay that tracks the load. initData
 * reads the URL from the launching intent, and initWidget installs the two inner client classes
 * through LndWebView.setupWebView and then loads that URL, so initData must run first. The clients
 * send navigation, finish, error and progress events into onPageLoading, onLoadFinished and
 * onLoadError, which share the hasError and pageLoaded flags. Those flags decide when the overlay
 * hides, how SSL errors are handled and whether the back key walks WebView history.
 */
package com.garvafen.lnrbapp.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.lnd.LndWebView;
import com.garvafen.lnrbapp.lnd.Logger;
import com.garvafen.lnrbapp.widget.LoadingLayout;

public class WebViewActivity extends LogoTitleActivity
{
    public static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Intent extra keys: DATA_TYPE is read as an int and DATA_VALUE as the URL string to load.
     */
    public static final String DATA_TYPE = "data_type";

    public static final String DATA_VALUE = "data_value";

    @ViewInject(id = R.id.wv_webview)
    protected LndWebView webView;
    @ViewInject(id = R.id.ll_loading)
    LoadingLayout loadingLayout;

    /**
     * Set by onLoadError or by an SSL error on the first page, and cleared only in onPageLoading;
     * while it is set, the overlay stays on the error state and the back key skips WebView
     * history.
     */
    boolean hasError = false;
    /**
     * Becomes true after the first finish with no error and is never reset here, so it separates
     * SSL errors on the first page from later ones.
     */
    boolean pageLoaded = false;

    private int dataType;

    /**
     * Starts as the intent's URL and is replaced by each later http or https URL seen during
     * navigation or on finish; other schemes leave it unchanged.
     */
    String url;

    @Override
    public void initData()
    {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        dataType = bundle.getInt(DATA_TYPE);
        url = bundle.getString(DATA_VALUE);
    }

    @Override
    public void initWidget()
    {
        super.initWidget();
        loadingLayout.setOnLayoutClickListener(new LayoutClickListener(this));
        LndWebView.setupWebView(webView,new PageWebViewClient(), new ProgressWebChromeClient());
        webView.setInitialScale(-1);
        webView.loadUrl(url);
    }

    @Override
    public void setRootView()
    {
        setContentView(R.layout.activity_webview);
    }

    protected void onPageLoading(WebView webView, String url)
    {
        Logger.log("loading!url:" + url);
        loadingLayout.setStateType(LoadingLayout.STATE_LOADING);
        hasError = false;
    }

    protected void onLoadFinished(WebView webView, String url)
    {
        Logger.log("finished!url:" + url);

        // Only web URLs replace the stored one, so a finish on about:blank, for example, keeps the
        // previous http address.
        if (url.startsWith("http://") || url.startsWith("https://"))
        {
            //update url;
            this.url = url;
        }
        if (!pageLoaded && !hasError)
        {
            pageLoaded = true;
        }
        if (!hasError)
        {
            loadingLayout.setStateType(LoadingLayout.STATE_HIDDEN);
        }
    }

    protected void onLoadError(WebView webView, int errorCode, String description, String failingUrl)
    {
        Logger.log("error! url:" + failingUrl + " errCode:" + errorCode + " errDescr=" + description);
        hasError = true;
        loadingLayout.setStateType(LoadingLayout.STATE_NETWORK_ERROR);
    }

    private void configureWebView()
    {

        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        // 启用、禁用缓存
        webViewSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webViewSettings.setAllowFileAccess(true);
        webViewSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            webViewSettings.setPluginState(WebSettings.PluginState.ON);
            webViewSettings.setDisplayZoomControls(false);
        }

        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());
    }

    private class PageWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url)
        {
            // Each navigation the WebView asks about resets the overlay to loading and clears
            // hasError before the new page starts.
            onPageLoading(webView, url);
            if (url.startsWith("http://") || url.startsWith("https://"))
            {
                //update url;
                WebViewActivity.this.url = url;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url)
        {
            super.onPageFinished(webView, url);
            onLoadFinished(webView, url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            onLoadError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            super.onReceivedSslError(view, handler, error);
            // Only an SSL error before the first successful load shows the network-error state and
            // sets hasError; after that the handler is cancelled and the layout state is left as
            // it was.
            if (!pageLoaded)
            {
                loadingLayout.setStateType(LoadingLayout.STATE_NETWORK_ERROR);
                hasError = true;
            }
            else
            {
                handler.cancel();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        LndWebView.resumeWebView(webView);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        LndWebView.pauseWebView(webView);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LndWebView.destroyWebView(webView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back walks WebView history only when no error is shown and a previous page exists;
        // otherwise the default key handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !hasError && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class ProgressWebChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView webView, int newProgress)
        {
            super.onProgressChanged(webView, newProgress);

            // The overlay hides once progress passes 60, before onPageFinished: 61 hides it and 60
            // does not, and an error keeps it shown.
            if (newProgress > 60 && !hasError)
            {
                loadingLayout.setStateType(LoadingLayout.STATE_HIDDEN);
            }
        }
    }

}
