package com.garvafen.lnrbapp.activity;

import android.view.View;

/**
 * 新闻内容加载失败时点击重新加载。
 */
class LayoutClickListener2 implements View.OnClickListener {

	private final NewsActivity activity;

	LayoutClickListener2(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadContent();
	}

}
