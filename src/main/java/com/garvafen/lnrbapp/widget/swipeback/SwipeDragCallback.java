/*
 * Rules ViewDragHelper consults for SwipeBackLayout. The callback writes the drag position into
 * the layout's fields, and on release it picks a target and starts the settle loop. Reaching the
 * full width finishes the activity without a transition.
 */
package com.garvafen.lnrbapp.widget.swipeback;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * SwipeBackLayout的拖动规则：只在左边缘按下时可拖，只能横向拖动且不超出左边，
 * 滑到内容宽度时关闭Activity。
 */
class SwipeDragCallback extends ViewDragHelper.Callback {

	private final SwipeBackLayout layout;

	SwipeDragCallback(SwipeBackLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		return child == layout.contentView && layout.dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
	}

	@Override
	public void onEdgeTouched(int edgeFlags, int pointerId) {
		// 拖动前先让界面透明，才能看到下面的界面
		SwipeBackUtils.convertActivityToTranslucent(layout.activity);
	}

	@Override
	public int getViewHorizontalDragRange(View child) {
		// Any positive range lets the helper treat horizontal motion past the slop as a drag.
		return 1;
	}

	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		// For example, with width 1080, left -20 becomes 0 and 1200 becomes 1080.
		return Math.min(child.getWidth(), Math.max(left, 0));
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		layout.contentLeft = left;
		layout.scrollPercent = Math.abs((float) left / changedView.getWidth());
		layout.invalidate();
		// The isFinishing check keeps finish from running again on later position updates.
		if (layout.scrollPercent >= 1 && !layout.activity.isFinishing()) {
			layout.activity.finish();
			layout.activity.overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		// Any rightward velocity slides out; with zero velocity, only a drag beyond 30 % does. For
		// example, xvel 0 at 0.35 slides out, while xvel -100 springs back even from 0.9.
		int left = xvel > 0 || (xvel == 0 && layout.scrollPercent > SwipeBackLayout.SCROLL_THRESHOLD) ? releasedChild.getWidth() : 0;
		layout.dragHelper.settleCapturedViewAt(left, 0);
		layout.settle();
	}
}
