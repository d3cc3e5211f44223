/*
 * Ad-image click handler: it cancels everything queued on SplashActivity's handler, including any
 * pending jump, then opens splashData's url through openUrl.
 */
package com.garvafen.lnrbapp.activity;

import android.view.View;

/**
 * 点击广告图片打开广告链接，返回广告页后继续跳转计时。
 */
class SplashAdClickListener implements View.OnClickListener {

	private final SplashActivity activity;

	SplashAdClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null token removes all callbacks and messages, not just one task.
		activity.handler.removeCallbacksAndMessages(null);
		activity.openUrl(null, activity.splashData.getUrl());
	}

}
