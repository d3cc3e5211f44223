/*
 * Handles the SMS code request on the password-recovery page. Code 0 sets the countdown from
 * SmsCodeCallback.COUNTDOWN_SECONDS and posts FindPassCountdownTask, whose final run clears
 * sendingCode. Any other code, or a network failure, clears sendingCode at once so another code
 * can be requested.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;

import com.garvafen.lnrbapp.entity.NetBean;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.utils.ToastUtil;

/**
 * 找回密码验证码：发送成功后开始倒计时，倒计时结束前不再发送；失败时可以重新发送。
 */
class FindPassSmsCodeCallback extends LndCallback<NetBean> {

	private final FindPassActivity activity;

	FindPassSmsCodeCallback(FindPassActivity activity, Context context, Class<NetBean> clazz) {
		super(context, clazz);
		this.activity = activity;
	}

	@Override
	public void onSuccess(NetBean result) {
		if (result.getCode() == 0) {
			ToastUtil.show("验证码已发送");
			// Must be set before the task is posted: the task reads countdown on its first run,
			// and at zero it would restore the button immediately.
			activity.countdown = SmsCodeCallback.COUNTDOWN_SECONDS;
			if (activity.handler != null) { // 页面已关闭时handler为null，不再倒计时
				activity.handler.post(activity.countdownTask);
			}
		} else {
			activity.sendingCode = false;
			ToastUtil.show(StringUtils.isEmpty(result.getMessage()) ? "验证码发送失败" : result.getMessage());
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
		activity.sendingCode = false;
		ToastUtil.show("验证码发送失败，请检查网络");
	}

}
