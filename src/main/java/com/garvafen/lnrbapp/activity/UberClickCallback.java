/*
 * Subclass of UberStatusCallback with no added behaviour; it forwards info to the JsCallback only
 * while NewsActivity is not finishing.
 */
package com.garvafen.lnrbapp.activity;

import com.garvafen.lnrbapp.webview.JsCallback;

/**
 * 新闻页面点击活动按钮：把活动结果交给页面的回调。
 */
class UberClickCallback extends UberStatusCallback {

	UberClickCallback(NewsActivity activity, JsCallback callback) {
		super(activity, callback);
	}

}
