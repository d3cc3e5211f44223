package com.garvafen.lnrbapp.activity;

/**
 * 已登录用户延时发送收藏请求。
 */
class DelayedLoginSendTask implements Runnable {

	private final NewsActivity activity;

	DelayedLoginSendTask(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.addFavorite();
	}

}
