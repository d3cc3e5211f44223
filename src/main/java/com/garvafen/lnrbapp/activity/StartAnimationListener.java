/*
 * Start-image animation listener whose only work is in onAnimationEnd. There it calls
 * StartActivity.checkAndProceed, the same step StartRetryTask repeats while ad data is still
 * missing.
 */
package com.garvafen.lnrbapp.activity;

import android.view.animation.Animation;

/**
 * 启动图动画结束后检查广告数据并进入下一个页面。
 */
class StartAnimationListener implements Animation.AnimationListener {

	private final StartActivity activity;

	StartAnimationListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.checkAndProceed();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
