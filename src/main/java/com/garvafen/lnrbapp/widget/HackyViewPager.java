/*
 * Wraps ViewPager's intercept step. When that step throws IllegalArgumentException, the event is
 * reported as not intercepted and goes on to the child views.
 */
package com.garvafen.lnrbapp.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * PhotoView在缩放时会让ViewPager.onInterceptTouchEvent抛出IllegalArgumentException
 * (pointerIndex out of range)，这里吞掉该异常。
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

}
