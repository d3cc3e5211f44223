/*
 * Hides the error views first, then calls buttonCallback with a fresh pooled Message. The message
 * carries no data, and the callback's return value is ignored.
 */
package com.garvafen.lnrbapp.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 重试按钮：隐藏错误信息后调用buttonCallback。
 */
class RetryClickListener implements View.OnClickListener {

	private final LoadingView loadingView;
	private final Handler.Callback buttonCallback;

	RetryClickListener(LoadingView loadingView, Handler.Callback buttonCallback) {
		this.loadingView = loadingView;
		this.buttonCallback = buttonCallback;
	}

	@Override
	public void onClick(View v) {
		loadingView.hideErrorViews();
		buttonCallback.handleMessage(Message.obtain());
	}

}
