/*
 * Retry handler that calls NewsActivity.loadContent again when the failed news layout is clicked.
 */
package com.garvafen.lnrbapp.activity;

import android.view.View;

/**
 * 新闻内容加载失败时点击重新加载。
 */
class NewsLayoutClickListener implements View.OnClickListener {

	private final NewsActivity activity;

	NewsLayoutClickListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadContent();
	}

}
