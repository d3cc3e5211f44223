/*
 * Handles the reply to an uber URL request. A code of 0 with a non-empty url opens the page
 * through the BaseActivity context, sets status 1 on the shared UberUtil.mUberInfo and notifies
 * UberUtil.mUberCallback. Any other reply shows the server message, or a fixed fallback toast when
 * the message is empty.
 */
package com.garvafen.lnrbapp.utils;

import android.content.Context;

import com.garvafen.lnrbapp.activity.BaseActivity;
import com.garvafen.lnrbapp.entity.UberInfo;
import com.garvafen.lnrbapp.lnd.LndCallback;

/**
 * 活动地址请求：打开活动页面，记为已参加(status为1)并告知UberUtil.mUberCallback
 */
class UberUrlCallback extends LndCallback<UberInfo> {

    UberUrlCallback(Context context, Class<UberInfo> clazz) {
        super(context, clazz);
    }

    @Override
    public void onSuccess(UberInfo result) {
        if (result.getCode() == 0 && !StringUtils.isEmpty(result.getUrl())) {
            ((BaseActivity) context).openUrl(null, result.getUrl());
            // When no status was fetched earlier, the URL reply itself becomes the shared info, so
            // setStatus has an object to act on.
            if (UberUtil.mUberInfo == null) {
                UberUtil.mUberInfo = result;
            }
            UberUtil.mUberInfo.setStatus(1);
            UberUtil.mUberCallback.onUberStatus(UberUtil.mUberInfo);
        } else {
            ToastUtil.show(StringUtils.isEmpty(result.getMessage()) ? "获取活动地址失败" : result.getMessage());
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        ToastUtil.show("无法连接网络,请重试");
    }
}
