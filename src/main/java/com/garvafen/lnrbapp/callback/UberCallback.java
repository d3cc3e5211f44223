/*
 * Single-method callback that receives UberInfo; UberStatusCallback implements it.
 */
package com.garvafen.lnrbapp.callback;

import com.garvafen.lnrbapp.entity.UberInfo;

/**
 * 活动状态回调
 */
public interface UberCallback {
    void onUberStatus(UberInfo info);
}
