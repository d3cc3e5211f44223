/*
 * Retry click for CenterFragment: it switches loadingLayout back to the loading state first,
 * replacing the error view, and then calls requestMenus again.
 */
package com.garvafen.lnrbapp.fragment;

import android.view.View;

import com.garvafen.lnrbapp.widget.LoadingLayout;

/**
 * 菜单加载失败后点击重新请求菜单
 */
class CenterLayoutClickListener implements View.OnClickListener {
    private final CenterFragment fragment;

    CenterLayoutClickListener(CenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadingLayout.setStateType(LoadingLayout.STATE_LOADING);
        fragment.requestMenus();
    }
}
