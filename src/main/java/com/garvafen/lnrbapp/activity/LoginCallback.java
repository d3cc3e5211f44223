/*
 * Handles the login request for LoginActivity. On code 0 the returned User is stored through
 * LndApp.setUser before dispatchCallback runs, so whatever dispatchCallback triggers already sees
 * the logged-in user; only then is the page finished. onFinish hides the loading bar.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;
import android.view.View;

import com.garvafen.lnrbapp.entity.User;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.utils.ToastUtil;

/**
 * 登录结果：成功时保存登录用户，分发回调后关闭登录页；失败时显示服务器的提示。
 */
class LoginCallback extends LndCallback<User> {

	private final LoginActivity activity;

	LoginCallback(LoginActivity activity, Context context, Class<User> clazz) {
		super(context, clazz);
		this.activity = activity;
	}

	@Override
	public void onSuccess(User result) {
		if (result.getCode() == 0) {
			LndApp.setUser(result);
			ToastUtil.show("登录成功");
			activity.dispatchCallback();
			activity.finish();
		} else {
			// A null or empty server message falls back to the generic failure text.
			ToastUtil.show(StringUtils.isEmpty(result.getMessage()) ? "登录失败" : result.getMessage());
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
		ToastUtil.show("登录失败，请检查网络");
	}

	@Override
	public void onFinish() {
		activity.loadingBar.setVisibility(View.GONE);
	}

}
