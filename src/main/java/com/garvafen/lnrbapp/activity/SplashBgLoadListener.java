/*
 * Image-load callback for the splash background. Success stores the bitmap in backgroundBitmap and
 * calls showBgAd. Failure sets bgPending to false before calling showFrontAd, so
 * SplashPicLoadListener shows the front image directly if its load finishes later.
 */
package com.garvafen.lnrbapp.activity;

import android.graphics.Bitmap;

import com.kymjs.a.a.a.a.ImageLoadListener;

/**
 * 广告背景图片加载完成后显示背景图，失败时只显示广告图片。
 */
class SplashBgLoadListener implements ImageLoadListener {

	private final SplashActivity activity;

	SplashBgLoadListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		activity.backgroundBitmap = bitmap;
		activity.showBgAd();
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		activity.bgPending = Boolean.valueOf(false);
		activity.showFrontAd();
	}

}
