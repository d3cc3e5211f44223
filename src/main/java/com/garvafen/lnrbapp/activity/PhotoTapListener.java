/*
 * Finishes the hosting activity on any photo tap. The view's context must be an Activity, or the
 * cast throws ClassCastException.
 */
package com.garvafen.lnrbapp.activity;

import android.app.Activity;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 点击图片关闭预览。
 */
class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

	PhotoTapListener(ImagePreviewActivity.ImagePagerAdapter adapter) {
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		((Activity) view.getContext()).finish();
	}

}
