/*
 * Starts loading the next index page once the list's bottom loading footer is in its refreshing
 * state and the IndexFragment has no request running.
 */
package com.garvafen.lnrbapp.fragment;

import android.widget.AbsListView;

import com.garvafen.lnrbapp.widget.pulltorefresh.RefreshLoadingLayout;

/**
 * 列表滚到末尾(底部显示正在加载)且没有请求在进行时加载下一页
 */
class IndexLoadListener implements AbsListView.OnScrollListener {
    private final IndexFragment fragment;

    IndexLoadListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires many times per scroll, so loading is set before loadList to keep later
        // callbacks from requesting the same page twice.
        if (!fragment.loading
                && fragment.refreshList.getMoreLoadingLayout().getState() == RefreshLoadingLayout.STATE_REFRESHING) {
            fragment.loading = true;
            fragment.loadList();
        }
    }
}
