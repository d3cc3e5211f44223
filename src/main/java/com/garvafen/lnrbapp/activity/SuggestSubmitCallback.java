/*
 * Result callback for a suggestion submit. A zero code clears the form and thanks the user, and a
 * non-zero code shows the server message or a fallback. A network failure shows a network hint.
 * onFinish dismisses the progress dialog, which neither the success nor the failure handler
 * closes.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;

import com.garvafen.lnrbapp.entity.NetBean;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.utils.ToastUtil;

/**
 * 意见提交结果：成功时清空表单，失败时显示服务器的提示。
 */
class SuggestSubmitCallback extends LndCallback<NetBean> {

	private final SuggestSubmitActivity activity;

	SuggestSubmitCallback(SuggestSubmitActivity activity, Context context, Class<NetBean> clazz) {
		super(context, clazz);
		this.activity = activity;
	}

	@Override
	public void onSuccess(NetBean result) {
		if (result.getCode() == 0) {
			activity.clearForm();
			ToastUtil.show("提交成功，感谢您的意见");
		} else {
			ToastUtil.show(StringUtils.isEmpty(result.getMessage()) ? "提交失败" : result.getMessage());
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
		ToastUtil.show("提交失败，请检查网络");
	}

	@Override
	public void onFinish() {
		activity.dismissProgressDialog();
	}

}
