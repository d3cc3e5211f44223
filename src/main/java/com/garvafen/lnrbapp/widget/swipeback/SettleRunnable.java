/*
 * Reposts itself for each animation frame while continueSettling reports motion left, and stops
 * once the slide ends; SwipeBackLayout.settle starts it.
 */
package com.garvafen.lnrbapp.widget.swipeback;

import android.support.v4.view.ViewCompat;

/**
 * 每帧推进一次ViewDragHelper的回弹/滑出动画，直到停下。
 */
class SettleRunnable implements Runnable {

	private final SwipeBackLayout layout;

	SettleRunnable(SwipeBackLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		if (layout.dragHelper.continueSettling(true)) {
			ViewCompat.postOnAnimation(layout, this);
		}
	}
}
