/*
 * Retry handler for BrowserActivity's loading layout: it clears pageError, switches the layout
 * back to the loading state and reloads activity.url, the address last loaded.
 */
package com.garvafen.lnrbapp.activity;

import android.view.View;

import com.garvafen.lnrbapp.widget.LoadingLayout;

/**
 * 网页加载出错时点击重新加载最后访问的地址。
 */
class LoadingClickListener implements View.OnClickListener {

    private final BrowserActivity activity;

    LoadingClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pageError = false;
        activity.loadingLayout.setStateType(LoadingLayout.STATE_LOADING);
        activity.webView.loadUrl(activity.url);
    }

}
