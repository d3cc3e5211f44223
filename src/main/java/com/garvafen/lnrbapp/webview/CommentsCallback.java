/*
 * Binds JsReplyCallback to CommentList so the comment reply is parsed into that type; all routing
 * is inherited.
 */
package com.garvafen.lnrbapp.webview;

import android.content.Context;

import com.garvafen.lnrbapp.entity.CommentList;

/**
 * 新闻评论：服务器返回成功(code为0)时以返回的JSON回调页面的success，否则回调failed
 */
class CommentsCallback extends JsReplyCallback<CommentList> {

	CommentsCallback(Context context, Class<CommentList> clazz, JsCallback failed, JsCallback success) {
		super(context, clazz, failed, success);
	}
}
