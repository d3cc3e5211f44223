/*
 * Runnable, posted for later execution, that calls NewsActivity.addFavorite when it runs.
 */
package com.garvafen.lnrbapp.activity;

/**
 * 已登录用户延时发送收藏请求。
 */
class DelayedFavorAddTask implements Runnable {

	private final NewsActivity activity;

	DelayedFavorAddTask(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.addFavorite();
	}

}
