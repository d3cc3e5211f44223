/*
 * Lets callers reach a screen's SwipeBackLayout, toggle its edge swipe, or slide it closed.
 */
package com.garvafen.lnrbapp.widget.swipeback;

/**
 * 支持右滑关闭的界面。
 */
public interface SwipeBackCallback {

	SwipeBackLayout getSwipeBackLayout();

	/**
	 * 打开或关闭从左边缘右滑关闭界面的手势
	 */
	void setSwipeGestureEnabled(boolean enabled);

	/**
	 * 把界面滑出屏幕并关闭
	 */
	void scrollToFinish();
}
