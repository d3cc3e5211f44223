package com.garvafen.lnrbapp.activity;

import android.widget.ListView;

import com.garvafen.lnrbapp.widget.pulltorefresh.PullToRefreshBase;

/**
 * 下拉重新加载第一页；本列表不开启上拉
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

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.onPullUpRefreshComplete();
    }

}
