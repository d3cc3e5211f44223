/*
 * Shows one web page in an in-app WebView and mirrors its load state onto a LoadingLayout overlay.
 * initData picks the URL and title from the launching Intent, falling back to a default address
 * and the app name, and initWidget wires the two nested clients and starts the load. The clients
 * funnel WebView callbacks into onLoadingStart, onLoadingFinished and onLoadError, which share the
 * url, loadError and pageFinished fields. loadError decides whether the overlay may be hidden and
 * whether Back moves through page history, and pageFinished records that at least one load
 * finished without error. The WebView is resumed, paused and destroyed along with the activity.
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
import com.garvafen.lnrbapp.widget.LoadingLayout;

public class BrowserActivity_20161121 extends CommonTitleActivity {

	private class BrowserChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			Logger.log("progress Changed!url:" + url + " progress:" + progress);
			if (progress > 60 && !loadError) {
				// show the page content
				loadingLayout.setStateType(LoadingLayout.STATE_HIDDEN);
			}
		}

	}

	private class BrowserWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation the page asks for resets the overlay to loading and clears
			// loadError before the WebView's default handling from super is returned.
			onLoadingStart(view, url);
			// Only web addresses are remembered, so a link with another scheme leaves url pointing
			// at the last web page.
			if (url.startsWith("http://") || url.startsWith("https://")) {
				BrowserActivity_20161121.this.url = url;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			onLoadingFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			onLoadError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
			// Before any load has finished cleanly, an SSL problem is shown as a network error and
			// sets loadError, which also stops the progress callback from hiding the overlay; once
			// a page has finished, the handler is cancelled instead.
			if (!pageFinished) {
				// show the error state
				loadingLayout.setStateType(LoadingLayout.STATE_NETWORK_ERROR);
				loadError = true;
			} else {
				handler.cancel();
			}
		}
	}

	public static final String EXTRA_TITLE = "browser_title";
	public static final String EXTRA_URL = "browser_url";

	public static final String TAG = BrowserActivity_20161121.class
			.getSimpleName();

	@ViewInject(id = R.id.ll_loadinglayout)
	LoadingLayout loadingLayout;

	/**
	 * Default address used until initData replaces it; navigations overwrite it too, so it tracks
	 * the current web page for logging.
	 */
	String url = "http://m.news.example";

	@ViewInject(id = R.id.wv_lndwebview)
	protected LndWebView webView;
	private String title = null;

	/**
	 * Set by onLoadError and the SSL branch, cleared by onLoadingStart; while true the overlay
	 * keeps its error state and Back skips page history.
	 */
	boolean loadError = false;
	/**
	 * Becomes true on the first error-free finish and nothing here sets it back, so it separates
	 * "no page shown yet" from later loads for the SSL branch.
	 */
	boolean pageFinished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeGestureEnabled(false);
	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		if (intent != null) {
			// The extras replace both fields; when one is missing or empty the defaults below are
			// reapplied, so loadUrl never gets an empty address.
			url = intent.getStringExtra(EXTRA_URL);
			title = intent.getStringExtra(EXTRA_TITLE);
			if (StringUtils.isEmpty(url)) {
				url = "http://m.news.example";
			}
			if (StringUtils.isEmpty(title)) {
				title = getString(R.string.app_name);
			}
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();

		loadingLayout.setOnLayoutClickListener(new BrowserLayoutClickListener(this));

		LndWebView.setupWebView(webView, new BrowserWebViewClient(),
				new BrowserChromeClient());
		// The load starts only after the clients are handed to setupWebView, so its callbacks
		// reach the overlay logic.
		webView.loadUrl(url);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_browser);
	}

	@Override
	protected void setTitle(TextView titleView) {
	}

	@Override
	protected void setupTitleBar(ImageView leftView, ImageView rightView,
			TextView titleView, ImageView centerIcon,
			RelativeLayout titleLayout) {
		super.setupTitleBar(leftView, rightView, titleView, centerIcon,
				titleLayout);
		// Reuses the base bar setup, then swaps it: the center icon gets a new height and is shown
		// while the title text is hidden.
		ViewGroup.LayoutParams params = centerIcon.getLayoutParams();
		params.height = com.kymjs.a.a.d.b.a(context, 30.0F);
		centerIcon.setLayoutParams(params);
		centerIcon.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.GONE);
	}

	protected void onLoadingStart(WebView view, String url) {
		Logger.log("loading!url:" + url);
		// show the loading state
		loadingLayout.setStateType(LoadingLayout.STATE_LOADING);
		loadError = false;
	}

	protected void onLoadingFinished(WebView view, String url) {
		Logger.log("finished!url:" + url);
		// The finished URL is recorded as well, which covers loads that never pass through
		// shouldOverrideUrlLoading, such as the initial loadUrl.
		if (url.startsWith("http://") || url.startsWith("https://")) {
			BrowserActivity_20161121.this.url = url;
		}
		// pageFinished flips only on a clean finish; a finish after an error leaves it false and
		// the error overlay in place.
		if (!pageFinished) {
			if (!loadError) {
				pageFinished = true;
			}
		}
		if (!loadError) {
			loadingLayout.setStateType(LoadingLayout.STATE_HIDDEN);
		}
	}

	protected void onLoadError(WebView view, int errorCode,
			String description, String failingUrl) {
		Logger.log("error! url:" + failingUrl + " errCode:" + errorCode
				+ " errDescr=" + description);
		// Set before the state change so later progress and finish callbacks see the error and
		// leave the error overlay up.
		loadError = true;
		loadingLayout.setStateType(LoadingLayout.STATE_NETWORK_ERROR);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSettings() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setAllowFileAccess(true);

		webSettings.setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webSettings.setDisplayZoomControls(false);
		}

		webView.setWebViewClient(new BrowserWebViewClient());
		webView.setWebChromeClient(new BrowserChromeClient());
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LndWebView.destroyWebView(webView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history only when the page loaded without error and history
		// exists; otherwise the key falls through to the activity's own handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !loadError
				&& webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
