/*
 * Sets up an AlertDialog in its constructor. The positive button gets the caller's listener and
 * the negative one gets a null listener, so cancel relies on the dialog's own dismissal.
 */
package com.garvafen.lnrbapp.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：标题、内容、确定和取消两个按钮。确定按钮交给listener，取消按钮只关闭对话框。
 */
public class ConfirmDialog extends AlertDialog {

	public ConfirmDialog(Context context, String title, String message, String okText, String cancelText,
			DialogInterface.OnClickListener okListener) {
		super(context);
		setTitle(title);
		setMessage(message);
		setButton(BUTTON_POSITIVE, okText, okListener);
		setButton(BUTTON_NEGATIVE, cancelText, (DialogInterface.OnClickListener) null);
	}

}
