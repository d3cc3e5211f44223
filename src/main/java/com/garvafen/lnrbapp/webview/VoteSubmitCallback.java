/*
 * Binds JsReplyCallback to Vote so the vote submission reply is parsed into that type; routing is
 * inherited.
 */
package com.garvafen.lnrbapp.webview;

import android.content.Context;

import com.garvafen.lnrbapp.entity.Vote;

/**
 * 提交投票：服务器返回成功(code为0)时以返回的JSON回调页面的success，否则回调failed
 */
class VoteSubmitCallback extends JsReplyCallback<Vote> {

	VoteSubmitCallback(Context context, Class<Vote> clazz, JsCallback failed, JsCallback success) {
		super(context, clazz, failed, success);
	}
}
