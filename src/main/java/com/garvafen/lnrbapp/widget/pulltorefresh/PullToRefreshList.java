/*
 * The ListView is also its own scroll listener. onScroll switches the footer to loading when the
 * list end shows, then passes every event on to the caller's listener. isReadyForPullDown reads
 * the first row's position to permit pull-down. Callers end a load with onPullUpRefreshComplete,
 * which settles the footer according to hasMoreData.
 */
package com.garvafen.lnrbapp.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 内含ListView的PullToRefreshBase。开启滚动加载后，列表末尾加一个“更多”加载布局：
 * 列表滚到末尾且还有数据时它显示“正在加载...”，直到onPullUpRefreshComplete()或
 * setHasMoreData(false)。
 */
public class PullToRefreshList extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private RefreshLoadingLayout moreLayout;
	private boolean scrollLoadEnabled = false;
	private boolean hasMoreData = true;
	private AbsListView.OnScrollListener scrollListener;

	public PullToRefreshList(Context context, AttributeSet attrs) {
		super(context, attrs);
		// refreshView already exists here because the super constructor created it; the footer is
		// 50 dp tall.
		moreLayout = new RefreshLoadingLayout(context, false);
		moreLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				(int) (50 * getResources().getDisplayMetrics().density)));
		// Callers must pass their listener through setScrollLoadEnabled; setting one on the list
		// directly would replace this one and stop the footer logic.
		refreshView.setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	public RefreshLoadingLayout getMoreLoadingLayout() {
		return moreLayout;
	}

	/**
	 * 开启或关闭滚动到末尾加载。listener收到列表的每个滚动事件，由它在列表滚到末尾时加载下一页；
	 * 加载结束后调用onPullUpRefreshComplete()，没有更多数据时调用setHasMoreData(false)。
	 */
	public void setScrollLoadEnabled(boolean enabled, AbsListView.OnScrollListener listener) {
		scrollLoadEnabled = enabled;
		scrollListener = listener;
		if (enabled) {
			// The footer is added only when the list has no footers, so repeated enable calls add
			// it once; any other footer already present also blocks it.
			if (refreshView.getFooterViewsCount() == 0) {
				refreshView.addFooterView(moreLayout, null, false);
			}
		} else {
			refreshView.removeFooterView(moreLayout);
		}
	}

	/**
	 * 同setScrollLoadEnabled
	 */
	public void setLoadListener(boolean enabled, AbsListView.OnScrollListener listener) {
		setScrollLoadEnabled(enabled, listener);
	}

	@Override
	public void onPullUpRefreshComplete() {
		if (moreLayout.getState() == RefreshLoadingLayout.STATE_REFRESHING) {
			// Ignored unless a load is showing; after a load, the footer shows either the
			// load-more hint or the no-more-data text.
			moreLayout.setState(hasMoreData ? RefreshLoadingLayout.STATE_RESET : RefreshLoadingLayout.STATE_NO_MORE_DATA);
		}
	}

	/**
	 * false时底部显示“没有更多数据了”，不再滚动加载
	 */
	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		moreLayout.setState(hasMoreData ? RefreshLoadingLayout.STATE_RESET : RefreshLoadingLayout.STATE_NO_MORE_DATA);
	}

	@Override
	protected boolean isReadyForPullDown() {
		Adapter adapter = refreshView.getAdapter();
		// With no adapter or no rows, the list counts as at the top, so an empty list can still be
		// pulled.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// For example, first position 0 with top -12 means the first row is partly scrolled off,
		// so pull-down is not allowed.
		int firstTop = refreshView.getChildCount() > 0 ? refreshView.getChildAt(0).getTop() : 0;
		return refreshView.getFirstVisiblePosition() == 0 && firstTop >= 0;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 有数据行且末尾(“更多”布局)已露出时显示正在加载
		if (scrollLoadEnabled && hasMoreData && moreLayout.getState() != RefreshLoadingLayout.STATE_REFRESHING
				&& totalItemCount > refreshView.getHeaderViewsCount() + refreshView.getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			moreLayout.setState(RefreshLoadingLayout.STATE_REFRESHING);
		}
		// Forwarded after the footer state changes, so the listener sees the refreshing state when
		// it decides to load.
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
