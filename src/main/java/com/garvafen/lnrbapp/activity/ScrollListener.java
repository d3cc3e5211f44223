/*
 * Starts the next page load while the list scrolls: when the bottom footer is in STATE_REFRESHING
 * and no request is pending, it sets loading and calls loadData.
 */
package com.garvafen.lnrbapp.activity;

import android.widget.AbsListView;

import com.garvafen.lnrbapp.widget.pulltorefresh.RefreshLoadingLayout;

/**
 * 列表滚到末尾(底部显示正在加载)且没有请求在进行时加载下一页
 */
class ScrollListener implements AbsListView.OnScrollListener {

    private final PullRefreshListActivity activity;

    ScrollListener(PullRefreshListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires many times during a single scroll. Without the loading guard, each of
        // those events would start another request for the same page.
        if (!activity.loading
                && activity.refreshList.getMoreLoadingLayout().getState() == RefreshLoadingLayout.STATE_REFRESHING) {
            activity.loading = true;
            activity.loadData();
        }
    }

}
