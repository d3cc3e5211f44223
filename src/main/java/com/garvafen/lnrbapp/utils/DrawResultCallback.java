/*
 * Receives the draw response for a ShakeController and reports it to the controller's listener.
 */
package com.garvafen.lnrbapp.utils;

import android.content.Context;

import com.garvafen.lnrbapp.entity.Packet;
import com.garvafen.lnrbapp.lnd.LndCallback;

/**
 * 抽奖请求结果：成功时交给ShakeListener显示，失败时允许重新抽奖
 */
class DrawResultCallback extends LndCallback<Packet> {
    private ShakeController controller;

    DrawResultCallback(ShakeController controller, Context context, Class<Packet> clazz) {
        super(context, clazz);
        this.controller = controller;
    }

    @Override
    public void onSuccess(Packet result) {
        if (result.getCode() != 0) {
            controller.drawing = false;
            // drawing is cleared on an error code so the next shake can draw again; on success it
            // stays true until reset, so further shakes are ignored.
            controller.listener.onFailure(result.getMessage());
        } else {
            controller.listener.onResult(result);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        controller.drawing = false;
        // The listener gets a fixed retry message in place of the network or parse error text.
        controller.listener.onFailure("网络连接失败，请重试");
    }
}
