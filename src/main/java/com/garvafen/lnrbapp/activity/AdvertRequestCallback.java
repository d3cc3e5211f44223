/*
 * Puts the splash advert returned at launch into StartActivity.splashData, which the activity
 * reads to decide whether to open SplashActivity; any other answer is only logged.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;

import com.garvafen.lnrbapp.entity.Splash;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.lnd.Logger;

/**
 * 有开机广告时保存广告数据，StartActivity据此打开SplashActivity。
 */
class AdvertRequestCallback extends LndCallback<Splash> {

	private final StartActivity activity;

	AdvertRequestCallback(StartActivity activity, Context context, Class<Splash> clazz) {
		super(context, clazz);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Splash result) {
		// A null result, a nonzero code or missing info all count as no advert, and splashData is
		// left as it was.
		if (result != null && result.getCode() == 0 && result.getInfo() != null) {
			// Written under activity.lock so StartActivity code that takes the same lock sees the
			// value consistently.
			synchronized (activity.lock) {
				activity.splashData = result.getInfo();
			}
		} else {
			Logger.logTag(StartActivity.TAG, "没有开机广告");
		}
	}

}
