/*
 * Puts slide items from a successful, non-empty response into the IndexFragment's AdLoopView; an
 * error or empty response leaves the current slides unchanged.
 */
package com.garvafen.lnrbapp.fragment;

import android.content.Context;

import com.garvafen.lnrbapp.entity.NewsList;
import com.garvafen.lnrbapp.lnd.LndCallback;

/**
 * 轮播图请求：有图片时显示在列表头部的AdLoopView中，页面显示时开始轮播
 */
class SlideLoadListener extends LndCallback<NewsList> {
    private final IndexFragment fragment;

    SlideLoadListener(IndexFragment fragment, Context context, Class<NewsList> clazz) {
        super(context, clazz);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(NewsList result) {
        if (result.getCode() == 0 && result.getList() != null && !result.getList().isEmpty()) {
            fragment.adLoopView.setData(result.getList());
            // Auto-scroll starts only while the fragment is resumed, so a response that arrives in
            // the background does not start it.
            if (fragment.isResumed()) {
                fragment.adLoopView.startAutoScroll();
            }
        }
    }
}
