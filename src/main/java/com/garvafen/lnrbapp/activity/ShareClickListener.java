/*
 * Click handler that passes BrowserActivity's shareTitle, initialUrl and shareCover to
 * ShareUtil.share. The fields are read at click time, so any change to them after construction is
 * what gets shared.
 */
package com.garvafen.lnrbapp.activity;

import android.view.View;

import com.garvafen.lnrbapp.wxapi.ShareUtil;

/**
 * 远程分享：分享打开时的链接、分享标题和封面。
 */
class ShareClickListener implements View.OnClickListener {

    private final BrowserActivity activity;

    ShareClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareUtil.share(activity, activity.shareTitle, activity.initialUrl, activity.shareCover);
    }

}
