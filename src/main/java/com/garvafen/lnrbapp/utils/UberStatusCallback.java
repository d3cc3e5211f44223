/*
 * Handles the reply to an uber status request for one imei. On success it stores the result in the
 * shared UberUtil.mUberInfo and passes it on to the callback. On failure it builds an UberInfo
 * carrying the error number and message, so the callback receives an UberInfo either way.
 */
package com.garvafen.lnrbapp.utils;

import android.content.Context;

import com.garvafen.lnrbapp.callback.UberCallback;
import com.garvafen.lnrbapp.entity.UberInfo;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.lnd.Logger;

/**
 * 活动状态请求：记下活动状态(UberUtil.mUberInfo)并告知callback；
 * 请求失败时告知一个code为错误号的UberInfo
 */
class UberStatusCallback extends LndCallback<UberInfo> {
    private final String imei;
    private final UberCallback callback;

    UberStatusCallback(Context context, Class<UberInfo> clazz, String imei, UberCallback callback) {
        super(context, clazz);
        this.imei = imei;
        this.callback = callback;
    }

    @Override
    public void onSuccess(UberInfo result) {
        Logger.log("uber status of " + imei + ": " + result);
        UberUtil.mUberInfo = result;
        callback.onUberStatus(result);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        UberInfo info = new UberInfo();
        info.setCode(errorNo);
        info.setMessage(strMsg);
        callback.onUberStatus(info);
    }
}
