/*
 * Retries after a failure when the loading layout is tapped, and shows the loading state first.
 */
package com.garvafen.lnrbapp.fragment;

import android.view.View;

import com.garvafen.lnrbapp.widget.LoadingLayout;

/**
 * 加载失败后点击重新加载当前页
 */
class LoadingClickListener implements View.OnClickListener {
    private final PullRefreshListFragment fragment;

    LoadingClickListener(PullRefreshListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadingLayout.setStateType(LoadingLayout.STATE_LOADING);
        fragment.loading = true;
        // pageNo is not advanced on failure, so this reloads the same page that failed.
        fragment.loadData();
    }
}
