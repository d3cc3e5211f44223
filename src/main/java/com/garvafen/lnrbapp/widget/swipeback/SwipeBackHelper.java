/*
 * Holds the layout between the two lifecycle calls: onActivityCreate creates it, and onPostCreate
 * moves the window content into it. findViewById returns null until onActivityCreate has run.
 */
package com.garvafen.lnrbapp.widget.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * 在Activity的onCreate里调用onActivityCreate，在onPostCreate里调用onPostCreate，
 * 界面内容就被放进可右滑关闭的SwipeBackLayout。
 */
public class SwipeBackHelper {

	private Activity activity;
	private SwipeBackLayout swipeBackLayout;

	public SwipeBackHelper(Activity activity) {
		this.activity = activity;
	}

	public void onActivityCreate() {
		// 窗口透明，滑动时露出下面的界面；内容自己的背景在attachToActivity里设置
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		activity.getWindow().getDecorView().setBackgroundDrawable(null);
		swipeBackLayout = new SwipeBackLayout(activity);
	}

	public void onPostCreate() {
		// Calling this before onActivityCreate fails, because swipeBackLayout is still null.
		swipeBackLayout.attachToActivity(activity);
	}

	public View findViewById(int id) {
		if (swipeBackLayout != null) {
			return swipeBackLayout.findViewById(id);
		}
		return null;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
