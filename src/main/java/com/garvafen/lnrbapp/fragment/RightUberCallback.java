/*
 * Shows the right menu's activity button when the status response has code 0, selected only when
 * status is 1, and hides it for any other code.
 */
package com.garvafen.lnrbapp.fragment;

import android.view.View;

import com.garvafen.lnrbapp.callback.UberCallback;
import com.garvafen.lnrbapp.entity.UberInfo;

/**
 * 活动按钮：有活动时显示按钮图片，已参加(status为1)时为选中状态；没有活动时隐藏
 */
class RightUberCallback implements UberCallback {
    private final RightFragment fragment;

    RightUberCallback(RightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUberStatus(UberInfo info) {
        // Any non-zero code takes the GONE branch, not only the case with no activity.
        if (info.getCode() == 0) {
            fragment.uberView.setVisibility(View.VISIBLE);
            fragment.uberView.setSelected(info.getStatus() == 1);
            new com.kymjs.a.a.a.a.a_2().a(RightFragment.NAV_BUTTON_URL).a(fragment.uberView).b();
        } else {
            fragment.uberView.setVisibility(View.GONE);
        }
    }
}
