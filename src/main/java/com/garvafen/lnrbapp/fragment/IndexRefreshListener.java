/*
 * On pull-down, resets the IndexFragment to page 1, marks it loading, and reloads both the list
 * and the slide images.
 */
package com.garvafen.lnrbapp.fragment;

import android.widget.ListView;

import com.garvafen.lnrbapp.widget.pulltorefresh.PullToRefreshBase;

/**
 * 下拉重新加载第一页和轮播图
 */
class IndexRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final IndexFragment fragment;

    IndexRefreshListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is reset first so that loadList asks for the first page again.
        fragment.page = 1;
        fragment.loading = true;
        fragment.loadList();
        fragment.loadSlides();
    }
}
