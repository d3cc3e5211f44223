/*
 * Routes a request result to one of two page callbacks. A non-null result with code 0 goes to
 * success, and any other result, including null, goes to failed. A transport failure is turned
 * into a NetBean carrying the error number and message before it goes to failed.
 */
package com.garvafen.lnrbapp.webview;

import android.content.Context;

import com.garvafen.lnrbapp.entity.NetBean;
import com.garvafen.lnrbapp.lnd.LndCallback;

/**
 * 页面请求的回调：服务器返回成功(code为0)时以返回的JSON回调页面的success，否则回调failed
 */
class JsReplyCallback<T extends NetBean> extends LndCallback<T> {
	private final JsCallback failed;
	private final JsCallback success;

	JsReplyCallback(Context context, Class<T> clazz, JsCallback failed, JsCallback success) {
		super(context, clazz);
		this.failed = failed;
		this.success = success;
	}

	@Override
	public void onSuccess(T result) {
		if (result != null && result.getCode() == 0) {
			success.invoke(result);
		} else {
			failed.invoke(result);
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
		NetBean bean = new NetBean();
		bean.setCode(errorNo);
		bean.setMessage(strMsg);
		failed.invoke(bean);
	}
}
