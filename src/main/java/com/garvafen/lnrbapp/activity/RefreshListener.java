/*
 * Pull-down handler: it sets page back to 1 and loading to true before loadData, so
 * ListDataCallback replaces the list and ScrollListener holds off paging in the meantime.
 */
package com.garvafen.lnrbapp.activity;

import android.widget.ListView;

import com.garvafen.lnrbapp.widget.pulltorefresh.PullToRefreshBase;

/**
 * 下拉重新加载第一页
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final PullRefreshListActivity activity;

    RefreshListener(PullRefreshListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.page = 1;
        activity.loading = true;
        activity.loadData();
    }

}
