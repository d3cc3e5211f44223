/*
 * Image-load callback for the front ad picture, coordinated with SplashBgLoadListener through
 * SplashActivity.bgPending. While bgPending is true the picture is only stored, and showing it is
 * left to the background path. Otherwise showFrontAd runs on both success and failure, so a failed
 * picture still reaches the same display step.
 */
package com.garvafen.lnrbapp.activity;

import android.graphics.Bitmap;

import com.kymjs.a.a.a.a.ImageLoadListener;

/**
 * 广告图片加载完成：背景图还在加载时等背景图显示后再显示，否则直接显示。
 */
class SplashPicLoadListener implements ImageLoadListener {

	private final SplashActivity activity;

	SplashPicLoadListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		activity.picBitmap = bitmap;
		if (!activity.bgPending) {
			activity.showFrontAd();
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		if (!activity.bgPending) {
			activity.showFrontAd();
		}
	}

}
