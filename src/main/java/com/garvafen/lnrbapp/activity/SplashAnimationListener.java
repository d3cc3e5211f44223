/*
 * Animation listener that acts only in onAnimationEnd, calling SplashActivity.scheduleJump so the
 * jump timer starts after the fade-in; the start and repeat callbacks do nothing.
 */
package com.garvafen.lnrbapp.activity;

import android.view.animation.Animation;

/**
 * 广告图片的渐进动画结束后开始跳转计时。
 */
class SplashAnimationListener implements Animation.AnimationListener {

	private final SplashActivity activity;

	SplashAnimationListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.scheduleJump();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
