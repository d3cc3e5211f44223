/*
 * Bridges UberCallback results to a page-script callback for NewsActivity. onUberStatus passes the
 * UberInfo to JsCallback.invoke only while the activity is not finishing, so a closing page drops
 * the result.
 */
package com.garvafen.lnrbapp.activity;

import com.garvafen.lnrbapp.callback.UberCallback;
import com.garvafen.lnrbapp.entity.UberInfo;
import com.garvafen.lnrbapp.webview.JsCallback;

/**
 * 新闻页面查询活动状态：把结果交给页面的回调。
 */
class UberStatusCallback implements UberCallback {

	private final NewsActivity activity;
	private final JsCallback callback;

	UberStatusCallback(NewsActivity activity, JsCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onUberStatus(UberInfo info) {
		if (!activity.isFinishing()) {
			callback.invoke(info);
		}
	}

}
