/*
 * Shows one header or footer status. The five STATE constants are shared with PullToRefreshBase
 * and PullToRefreshList, which read getState to choose their next step. setState alone changes the
 * spinner, which is shown only while refreshing, and the hint text.
 */
package com.garvafen.lnrbapp.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉头部或底部“更多”的加载布局：一个小进度圈和一行提示，提示随状态变化。
 */
public class RefreshLoadingLayout extends LinearLayout {

	public static final int STATE_RESET = 1;
	public static final int STATE_PULL = 2;
	public static final int STATE_RELEASE = 3;
	public static final int STATE_REFRESHING = 4;
	public static final int STATE_NO_MORE_DATA = 5;

	/**
	 * Chooses the hint for the reset state.
	 */
	private final boolean header;
	private final ProgressBar progressBar;
	private final TextView hintView;
	private int state;

	/**
	 * @param header true为下拉刷新的头部，false为滚动加载的底部
	 */
	public RefreshLoadingLayout(Context context, boolean header) {
		super(context);
		this.header = header;
		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar);
		hintView = new TextView(context);
		hintView.setTextColor(Color.GRAY);
		// Puts an 8 dp gap between the spinner and the text.
		hintView.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
		addView(hintView);
		// A new layout starts in the reset state, with the spinner hidden.
		setState(STATE_RESET);
	}

	public int getState() {
		return state;
	}

	/**
	 * The value is stored unchecked. RESET and any unlisted value fall to the default hint.
	 */
	public void setState(int state) {
		this.state = state;
		progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case STATE_PULL:
			hintView.setText("下拉可以刷新");
			break;
		case STATE_RELEASE:
			hintView.setText("松开后刷新");
			break;
		case STATE_REFRESHING:
			hintView.setText("正在加载...");
			break;
		case STATE_NO_MORE_DATA:
			hintView.setText("没有更多数据了");
			break;
		default:
			hintView.setText(header ? "下拉可以刷新" : "加载更多");
			break;
		}
	}
}
