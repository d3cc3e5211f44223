/*
 * Receives the server's answer to the launch report sent from StartActivity and does nothing with
 * it except log the whole result under StartActivity's tag.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;

import com.garvafen.lnrbapp.entity.NetBean;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.lnd.Logger;

/**
 * 启动记录上报结果，只记录日志。
 */
class AccessOpenCallback extends LndCallback<NetBean> {

	AccessOpenCallback(StartActivity activity, Context context, Class<NetBean> clazz) {
		super(context, clazz);
	}

	@Override
	public void onSuccess(NetBean result) {
		Logger.logTag(StartActivity.TAG, "启动记录上报: " + result);
	}

}
