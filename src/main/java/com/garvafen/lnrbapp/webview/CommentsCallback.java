package com.garvafen.lnrbapp.webview;

import android.content.Context;

import com.garvafen.lnrbapp.entity.CommentList;
import com.garvafen.lnrbapp.entity.NetBean;
import com.garvafen.lnrbapp.lnd.LndCallback;

/**
 * 新闻评论：服务器返回成功(code为0)时以返回的JSON回调页面的success，否则回调failed
 */
class CommentsCallback extends LndCallback<CommentList> {
	private final JsCallback failed;
	private final JsCallback success;

	CommentsCallback(Context context, Class<CommentList> clazz, JsCallback failed, JsCallback success) {
		super(context, clazz);
		this.failed = failed;
		this.success = success;
	}

	@Override
	public void onSuccess(CommentList result) {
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
