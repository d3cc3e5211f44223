/*
 * Image load listener for one page of the image preview pager. Both success and failure hide that
 * page's progress bar, and failure also logs the message and shows a toast. The adapter argument
 * is not stored.
 */
package com.garvafen.lnrbapp.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.garvafen.lnrbapp.lnd.Logger;
import com.garvafen.lnrbapp.utils.ToastUtil;
import com.kymjs.a.a.a.a.ImageLoadListener;

/**
 * 图片加载结束后隐藏加载进度，失败时提示。
 */
class ImageLoadCallback implements ImageLoadListener {

	private final ProgressBar loadingView;

	ImageLoadCallback(ImagePreviewActivity.ImagePagerAdapter adapter, ProgressBar loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		loadingView.setVisibility(View.GONE);
		Logger.log("image load failed: " + strMsg);
		ToastUtil.show("图片加载失败");
	}

}
