/*
 * Handles the comment submission result for CommentActivity. On code 0 it clears the input and
 * reloads the comment list through listFragment. On a server error or a network failure it hides
 * the loading layout and shows a message. On success the loading layout is not touched here.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;
import android.widget.EditText;

import com.garvafen.lnrbapp.entity.NetBean;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.utils.ToastUtil;
import com.garvafen.lnrbapp.widget.LoadingLayout;

/**
 * 评论提交结果：成功时清空输入框并重新加载评论列表。
 */
class CommentSubmitCallback extends LndCallback<NetBean> {

	private final CommentActivity activity;
	private final EditText inputView;
	private final LoadingLayout loadingView;

	CommentSubmitCallback(CommentActivity activity, Context context, Class<NetBean> clazz,
			EditText inputView, LoadingLayout loadingView) {
		super(context, clazz);
		this.activity = activity;
		this.inputView = inputView;
		this.loadingView = loadingView;
	}

	@Override
	public void onSuccess(NetBean result) {
		if (result.getCode() == 0) {
			ToastUtil.show("评论成功");
			inputView.setText("");
			// reset runs before loadData, so the reload begins from the fragment's reset state
			// rather than continuing from where the list was.
			activity.listFragment.reset();
			activity.listFragment.loadData();
		} else {
			loadingView.setStateType(LoadingLayout.STATE_HIDDEN);
			ToastUtil.show(StringUtils.isEmpty(result.getMessage()) ? "评论失败" : result.getMessage());
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		// super.onFailure runs first, so the base callback's own failure handling happens before
		// the view is restored.
		super.onFailure(errorNo, strMsg);
		loadingView.setStateType(LoadingLayout.STATE_HIDDEN);
		ToastUtil.show("评论失败，请检查网络");
	}

}
