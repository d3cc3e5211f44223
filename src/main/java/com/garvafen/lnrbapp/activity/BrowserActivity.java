/*
 * Shows a web page in a WebView under the title bar, with a loading layout that reports progress
 * and network errors. initData reads the url, title and optional share fields from the intent, and
 * uses a default site and the app name when they are absent; initWidget attaches the clients and
 * loads the url. The web clients keep url set to the last http or https address and drive
 * pageError and pageLoaded. These two flags decide what the loading layout shows, how SSL errors
 * are handled and whether Back walks the history. When remote sharing is on and a title is given,
 * the right button becomes a share button.
 */
package com.garvafen.lnrbapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.lnd.LndWebView;
import com.garvafen.lnrbapp.lnd.Logger;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.utils.ToastUtil;
import com.garvafen.lnrbapp.widget.LoadingLayout;
import com.garvafen.lnrbapp.widget.PageDialog;

public class BrowserActivity extends CommonTitleActivity {

    public final static String TAG = BrowserActivity.class.getSimpleName();

    public final static String EXTRA_URL = "browser_url";
    public final static String EXTRA_TITLE = "browser_title";
    public final static String EXTRA_REMOTE_SHARE = "browser_remote_share";
    public final static String EXTRA_SHARE_TITLE = "browser_share_title";
    public final static String EXTRA_SHARE_COVER = "browser_share_cover";
    public final static String EXTRA_SHARE_SUMMARY = "browser_share_summary";

    /**
     * Starts as the default address, then holds the last http or https url that the web client
     * saw.
     */
    String url = "http://m.news.example";
    private String title = null;
    //是否远程共享
    int remoteShare = 0;
    //分享标题
    String shareTitle = null;
    //分享封面
    String shareCover = null;
    //分享摘要
    String shareSummary = null;
    String initialUrl = null;

    @ViewInject(id = R.id.ll_loadinglayout)
    LoadingLayout loadingLayout;
    PageDialog dialog = null;

    @ViewInject(id = R.id.wv_lndwebview)
    protected LndWebView webView;

    /**
     * Set by a load error, or by an SSL error before the first page loads, and cleared when the
     * next navigation starts. While it is true, the loading layout keeps the error state and Back
     * leaves the activity.
     */
    boolean pageError = false;
    /**
     * Becomes true at the first page that finishes without error and is never reset; after that,
     * SSL errors cancel the request instead of showing the error state.
     */
    boolean pageLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-to-close is turned off, so horizontal swipes are not taken as a close gesture.
        setSwipeGestureEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("browser_url");
            title = intent.getStringExtra("browser_title");

            // An empty or missing extra falls back to the default site address.
            if (StringUtils.isEmpty(url)) {
                url = "http://m.news.example";
            }

            initialUrl = url;
            if (StringUtils.isEmpty(title)) {
                title = getString(R.string.app_name);
            }

            remoteShare = intent.getIntExtra("browser_remote_share", 0);
            // Share fields are read only when remoteShare is exactly 1; any other value leaves
            // them null and the share button hidden.
            if (remoteShare == 1) {
                shareTitle = intent.getStringExtra("browser_share_title");
                shareCover = intent.getStringExtra("browser_share_cover");
                shareSummary = intent.getStringExtra("browser_share_summary");
            }
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();

        loadingLayout.setOnLayoutClickListener(new LoadingClickListener(this));

        LndWebView.setupWebView(webView, new WebClient(), new ChromeClient());

        // Loading starts only after the clients are attached, so the first callbacks already
        // update the loading layout.
        webView.loadUrl(url);


    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_browser);
    }

    /**
     * 初始化RootTitleBarView
     *
     * @param leftButton
     * @param rightButton
     * @param titleText
     * @param centerIcon
     * @param titleBarLayout
     */
    @Override
    protected void setupTitleBar(ImageView leftButton, ImageView rightButton,
                                 TextView titleText, ImageView centerIcon, RelativeLayout titleBarLayout) {
        super.setupTitleBar(leftButton, rightButton, titleText, centerIcon, titleBarLayout);

        // Only the height of the center icon is replaced; its other layout params stay as the
        // layout set them.
        ViewGroup.LayoutParams layoutParams = centerIcon.getLayoutParams();
        layoutParams.height = com.kymjs.a.a.d.b.a(activity, 30.0F);
        centerIcon.setLayoutParams(layoutParams);

        centerIcon.setVisibility(View.VISIBLE);
        // The center icon takes the place of the title text, which the empty setTitle override
        // also leaves unset.
        titleText.setVisibility(View.GONE);

        if (remoteShare == 1 && !StringUtils.isEmpty(shareTitle)) {
            // 有分享标题时显示分享按钮
            rightButton.setImageResource(R.drawable.share_more);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new ShareClickListener(this));
        }
    }

    // 不设置标题文字
    @Override
    protected void setTitle(TextView titleText) {
    }


    /**
     * Runs from shouldOverrideUrlLoading, so it covers navigations that the page starts rather
     * than the first loadUrl, and it clears any earlier error.
     */
    protected void onPageLoading(WebView view, String url) {
        Logger.log("loading!url:" + url);

        loadingLayout.setStateType(LoadingLayout.STATE_LOADING);
        pageError = false;

    }

    protected void onPageLoaded(WebView view, String url) {
        Logger.log("finished!url:" + url);

        // Other schemes, such as about: or data:, are not stored, so url keeps the last web page.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // 记录最后加载的网页地址
            this.url = url;
        }

        // Only a finish without an error sets pageLoaded, so a page that failed is not counted as
        // loaded.
        if (!pageLoaded && !pageError) {
            pageLoaded = true;
        }
        // After an error, the network-error state stays visible even though the page reports that
        // it has finished.
        if (!pageError) {
            loadingLayout.setStateType(LoadingLayout.STATE_HIDDEN);
        }
    }

    protected void onPageError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.log("error! url:" + failingUrl + " errCode:" + errorCode + " errDescr="
                + description);
        pageError = true;
        loadingLayout.setStateType(LoadingLayout.STATE_NETWORK_ERROR);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存

        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setBuiltInZoomControls(true);// 支持缩放

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setPluginState(WebSettings.PluginState.ON);// 启用插件
            settings.setDisplayZoomControls(false);// 隐藏缩放控件

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ToastUtil.show("autoplay");
                settings.setMediaPlaybackRequiresUserGesture(false);// 音频类网页自动播放
            }
        }
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LndWebView.resumeWebView(webView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LndWebView.pauseWebView(webView);
    }

    /**
     * 记录跳转地址并处理页面加载状态
     */
    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            onPageLoading(view, url);

            // Only http and https targets are recorded, and this happens before the page loads, so
            // url can name a page that later fails.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                BrowserActivity.this.url = url;
            }

            // Returns the default result, so the WebView goes on to load the url itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageLoaded(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            onPageError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Before any page has loaded, the error is flagged and shown in the loading layout;
            // once a page has loaded, the request is cancelled and the current page stays.
            if (!pageLoaded) {
                loadingLayout.setStateType(LoadingLayout.STATE_NETWORK_ERROR);
                pageError = true;
            } else {
                handler.cancel();
            }
        }
    }

    /**
     * 重写onProgressChanged方法来实时监控现在网页的加载进度
     */
    @SuppressLint("NewApi")
    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.log("progress Changed!url:" + url + " progress:" + newProgress);

            // Switches to STATE_HIDDEN once progress passes 60, often before onPageFinished, unless an
            // error was reported.
            if (newProgress > 60 && !pageError) {
                loadingLayout.setStateType(LoadingLayout.STATE_HIDDEN);
            }
        }
    }

    /**
     * 提供后退功能，页面出错时直接退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history only when no error is flagged and history exists;
        // otherwise the key goes to the activity's normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !pageError && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after super.onDestroy, which has already dismissed the dialog
        // and cleared the handler.
        LndWebView.destroyWebView(webView);
    }

}
