/*
 * Retry handler for BrowserActivity_20161121's loading layout: it clears loadError, switches the
 * layout back to loading and reloads activity.url, the address last loaded.
 */
package com.garvafen.lnrbapp.activity;

import android.view.View;

import com.garvafen.lnrbapp.widget.LoadingLayout;

/**
 * 网页加载出错时点击重新加载最后访问的地址。
 */
class BrowserLayoutClickListener implements View.OnClickListener {

	private final BrowserActivity_20161121 activity;

	BrowserLayoutClickListener(BrowserActivity_20161121 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadError = false;
		activity.loadingLayout.setStateType(LoadingLayout.STATE_LOADING);
		activity.webView.loadUrl(activity.url);
	}

}
