/*
 * Runnable run on SplashActivity's schedule; it launches MainActivity through launchActivity and
 * then finishes the splash page.
 */
package com.garvafen.lnrbapp.activity;

/**
 * 广告显示时间到后进入主界面并关闭广告页。
 */
class SplashJumpTask implements Runnable {

	private final SplashActivity activity;

	SplashJumpTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.launchActivity(activity, MainActivity.class);
		activity.finish();
	}

}
