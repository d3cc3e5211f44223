/*
 * Bridges the ActionDialog send action to CommentActivity.submitComment, handing the dialog's own
 * input field on to the activity.
 */
package com.garvafen.lnrbapp.activity;

import android.widget.EditText;

import com.garvafen.lnrbapp.widget.ActionDialog;

/**
 * 评论输入框点击发送后提交评论。
 */
class CommentDialogCallback implements ActionDialog.ActionCallback {

	private final CommentActivity activity;

	CommentDialogCallback(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(EditText inputView) {
		activity.submitComment(inputView);
	}

}
