/*
 * Retry handler for WebViewActivity's loading layout: it clears hasError, switches the layout back
 * to the loading state and loads activity.url again.
 */
package com.garvafen.lnrbapp.activity;

import android.view.View;

import com.garvafen.lnrbapp.widget.LoadingLayout;

/**
 * 网页加载出错时点击重新加载当前地址。
 */
class LayoutClickListener implements View.OnClickListener
{

    private final WebViewActivity activity;

    LayoutClickListener(WebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.hasError = false;
        activity.loadingLayout.setStateType(LoadingLayout.STATE_LOADING);
        activity.webView.loadUrl(activity.url);
    }

}
