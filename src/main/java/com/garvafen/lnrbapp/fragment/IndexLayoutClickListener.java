/*
 * Retry click for IndexFragment: it shows loading and sets loading to true, which
 * IndexListLoadListener clears when the request ends. It then reloads the list at the current
 * page, and reloads the slides only when that page is 1.
 */
package com.garvafen.lnrbapp.fragment;

import android.view.View;

import com.garvafen.lnrbapp.widget.LoadingLayout;

/**
 * 加载失败后点击重新加载当前页，第一页时连同轮播图
 */
class IndexLayoutClickListener implements View.OnClickListener {
    private final IndexFragment fragment;

    IndexLayoutClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadingLayout.setStateType(LoadingLayout.STATE_LOADING);
        fragment.loading = true;
        fragment.loadList();
        if (fragment.page == 1) {
            fragment.loadSlides();
        }
    }
}
