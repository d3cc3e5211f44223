/*
 * Binds JsReplyCallback to Signup so the signup submission reply is parsed into that type; routing
 * is inherited.
 */
package com.garvafen.lnrbapp.webview;

import android.content.Context;

import com.garvafen.lnrbapp.entity.Signup;

/**
 * 提交报名：服务器返回成功(code为0)时以返回的JSON回调页面的success，否则回调failed
 */
class SignupSubmitCallback extends JsReplyCallback<Signup> {

	SignupSubmitCallback(Context context, Class<Signup> clazz, JsCallback failed, JsCallback success) {
		super(context, clazz, failed, success);
	}
}
