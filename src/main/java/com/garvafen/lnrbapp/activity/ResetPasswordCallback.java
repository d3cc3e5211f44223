/*
 * Handles the password reset request on FindPassActivity. On code 0 it tells the user to log in
 * again and finishes the page. Other codes show the server message or a default text, and network
 * failures show a network hint. onFinish hides the progress bar.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;
import android.view.View;

import com.garvafen.lnrbapp.entity.NetBean;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.utils.ToastUtil;

/**
 * 重置密码结果：成功时提示并关闭页面，失败时显示服务器的提示。
 */
class ResetPasswordCallback extends LndCallback<NetBean> {

	private final FindPassActivity activity;

	ResetPasswordCallback(FindPassActivity activity, Context context, Class<NetBean> clazz) {
		super(context, clazz);
		this.activity = activity;
	}

	@Override
	public void onSuccess(NetBean result) {
		if (result.getCode() == 0) {
			ToastUtil.show("密码重置成功，请重新登录");
			activity.finish();
		} else {
			ToastUtil.show(StringUtils.isEmpty(result.getMessage()) ? "密码重置失败" : result.getMessage());
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
		ToastUtil.show("密码重置失败，请检查网络");
	}

	@Override
	public void onFinish() {
		activity.progressBar.setVisibility(View.GONE);
	}

}
