/*
 * Touches reach ViewDragHelper only while the gesture is enabled. SwipeDragCallback writes
 * contentLeft and scrollPercent back into the package-visible fields, onLayout places the content
 * at contentLeft, and settle drives the slide frame by frame through SettleRunnable. activity and
 * contentView stay null until attachToActivity, so it must run before any drag or
 * scrollToFinishActivity.
 */
package com.garvafen.lnrbapp.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住Activity的DecorView内容。从左边缘按下后可把内容向右拖动，松手时拖过
 * SCROLL_THRESHOLD(或向右甩动)就滑出屏幕并关闭Activity，否则弹回。
 */
public class SwipeBackLayout extends FrameLayout {

	/**
	 * 拖过内容宽度的这一比例后松手即关闭
	 */
	static final float SCROLL_THRESHOLD = 0.3f;

	Activity activity;
	View contentView;
	final ViewDragHelper dragHelper;
	private boolean enableGesture = true;
	/**
	 * The left edge the drag callback last reported; onLayout reuses it.
	 */
	int contentLeft;
	/**
	 * Ratio of the drag offset to the content width, 0 at rest and 1 when the content is fully off
	 * screen.
	 */
	float scrollPercent;

	public SwipeBackLayout(Context context) {
		super(context);
		dragHelper = ViewDragHelper.create(this, new SwipeDragCallback(this));
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	public void setEnableGesture(boolean enable) {
		enableGesture = enable;
	}

	/**
	 * 把DecorView的内容移进本布局，再把本布局放进DecorView
	 */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		// 0 when the theme defines no resource; setBackgroundResource(0) then clears the content's
		// background.
		int background = a.getResourceId(0, 0);
		a.recycle();

		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// Takes the decor's first child as the content root and casts it to ViewGroup.
		ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
		decorChild.setBackgroundResource(background);
		decor.removeView(decorChild);
		addView(decorChild);
		contentView = decorChild;
		decor.addView(this);
	}

	/**
	 * 不经手势，直接把内容滑出屏幕并关闭Activity
	 */
	public void scrollToFinishActivity() {
		// Sliding to the full width brings scrollPercent to 1, and the drag callback finishes the
		// activity there.
		dragHelper.smoothSlideViewTo(contentView, contentView.getWidth(), 0);
		settle();
	}

	void settle() {
		ViewCompat.postOnAnimation(this, new SettleRunnable(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!enableGesture) {
			return false;
		}
		return dragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enableGesture) {
			return false;
		}
		dragHelper.processTouchEvent(event);
		// Always returns true, so the helper receives the rest of the gesture.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// 重新布局时保持内容被拖开的位置
		if (contentView != null) {
			// Only the content view is placed; the position arguments are ignored.
			contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
		}
	}
}
