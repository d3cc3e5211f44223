/*
 * Pull-down handler that reloads a PullRefreshListFragment from its first page.
 */
package com.garvafen.lnrbapp.fragment;

import android.widget.ListView;

import com.garvafen.lnrbapp.widget.pulltorefresh.PullToRefreshBase;

/**
 * 下拉重新加载第一页
 */
class ListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final PullRefreshListFragment fragment;

    ListRefreshListener(PullRefreshListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting pageNo makes loadData request page 1, and ListHttpCallback then clears items
        // instead of appending.
        fragment.pageNo = 1;
        fragment.loading = true;
        fragment.loadData();
    }
}
