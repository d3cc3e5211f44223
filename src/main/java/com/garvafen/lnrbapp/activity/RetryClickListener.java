/*
 * Retry handler for list load errors: it shows the loading state and sets loading before loadData.
 * page is left unchanged, so the failed page is requested again.
 */
package com.garvafen.lnrbapp.activity;

import android.view.View;

import com.garvafen.lnrbapp.widget.LoadingLayout;

/**
 * 加载失败后点击重新加载当前页
 */
class RetryClickListener implements View.OnClickListener {

    private final PullRefreshListActivity activity;

    RetryClickListener(PullRefreshListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingLayout.setStateType(LoadingLayout.STATE_LOADING);
        activity.loading = true;
        activity.loadData();
    }

}
