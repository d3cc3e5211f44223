/*
 * Click handler that calls SuggestDetailActivity.loadContent again to retry loading the suggestion
 * content.
 */
package com.garvafen.lnrbapp.activity;

import android.view.View;

/**
 * 加载失败后点击重新请求意见内容
 */
class ReloadClickListener implements View.OnClickListener {

	private final SuggestDetailActivity activity;

	ReloadClickListener(SuggestDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadContent();
	}

}
