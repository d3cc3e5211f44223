package com.garvafen.lnrbapp.activity;

/**
 * 延时发送取消收藏请求。
 */
class DelayedSendTask implements Runnable {

	private final NewsActivity activity;

	DelayedSendTask(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.removeFavorite();
	}

}
