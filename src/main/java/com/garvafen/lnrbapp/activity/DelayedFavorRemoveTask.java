/*
 * Runnable that calls NewsActivity.removeFavorite when it runs, so the unfavorite request can be
 * posted after a delay.
 */
package com.garvafen.lnrbapp.activity;

/**
 * 延时发送取消收藏请求。
 */
class DelayedFavorRemoveTask implements Runnable {

	private final NewsActivity activity;

	DelayedFavorRemoveTask(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.removeFavorite();
	}

}
