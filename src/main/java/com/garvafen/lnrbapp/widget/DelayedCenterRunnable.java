/*
 * Run later by LoadingView. It forces a new layout of progressContainer only when immediate is set
 * or the container is still visible; otherwise it does nothing.
 */
package com.garvafen.lnrbapp.widget;

import android.view.View;

/**
 * centerProgress一秒后执行：进度仍在显示(或要求立即居中)时重新布局，使居中规则生效。
 * 很快结束的加载不会让进度条跳到中间。
 */
class DelayedCenterRunnable implements Runnable {

	private final LoadingView loadingView;
	private final boolean immediate;

	DelayedCenterRunnable(LoadingView loadingView, boolean immediate) {
		this.loadingView = loadingView;
		this.immediate = immediate;
	}

	@Override
	public void run() {
		if (immediate || loadingView.progressContainer.getVisibility() == View.VISIBLE) {
			loadingView.progressContainer.requestLayout();
		}
	}

}
