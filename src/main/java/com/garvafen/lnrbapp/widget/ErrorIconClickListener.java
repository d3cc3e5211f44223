/*
 * Forwards the icon click to LoadingLayout.onClick with the icon as the view, so both paths share
 * one handler.
 */
package com.garvafen.lnrbapp.widget;

import android.view.View;

/**
 * 点击错误图标与点击整个LoadingLayout相同：可点击时交给布局的点击监听。
 */
class ErrorIconClickListener implements View.OnClickListener {

	private final LoadingLayout loadingLayout;

	ErrorIconClickListener(LoadingLayout loadingLayout) {
		this.loadingLayout = loadingLayout;
	}

	@Override
	public void onClick(View v) {
		loadingLayout.onClick(v);
	}

}
