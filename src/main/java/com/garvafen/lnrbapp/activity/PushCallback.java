/*
 * Logs the device token from push registration, puts it into the app settings and persists it with
 * saveSettings. The MainActivity argument is not kept.
 */
package com.garvafen.lnrbapp.activity;

import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.lnd.Logger;
import com.umeng.message.IUmengRegisterCallback;

/**
 * 推送注册成功后把设备token保存到应用设置。
 */
class PushCallback implements IUmengRegisterCallback {

	PushCallback(MainActivity activity) {
	}

	@Override
	public void onRegistered(String deviceToken) {
		Logger.logTag(MainActivity.TAG, "device token: " + deviceToken);
		LndApp.app.getSettings().setDeviceToken(deviceToken);
		LndApp.app.saveSettings();
	}

}
