/*
 * Builds its view tree in code rather than from a layout resource. The tree is a white horizontal
 * row holding a weighted EditText and a send Button, in a window pinned to the bottom at full
 * width. The dialog itself listens to the button, so onClick is the only action path, and it
 * dismisses before calling back.
 */
package com.garvafen.lnrbapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 底部输入对话框：一个输入框和一个发送按钮。点击发送时关闭对话框并把输入框交给callback，
 * 输入的文字保留在输入框里，之后仍可用getResult()取到。
 */
public class ActionDialog extends Dialog implements View.OnClickListener {

	private EditText inputView;
	private ActionCallback callback;

	public interface ActionCallback {
		void onAction(EditText inputView);
	}

	public ActionDialog(Context context, ActionCallback callback) {
		super(context);
		this.callback = callback;
		// The title feature has to be removed before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 8 dp converted to pixels; e.g. density 2.0 gives 16 px of padding on every side.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(Color.WHITE);
		inputView = new EditText(context);
		inputView.setHint("写评论...");
		// Width 0 with weight 1 lets the field take all the width the button leaves.
		layout.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button sendButton = new Button(context);
		sendButton.setText("发送");
		sendButton.setOnClickListener(this);
		layout.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
		Window window = getWindow();
		// A transparent window background leaves only the white row visible.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Asks for the soft keyboard to be shown as soon as the dialog appears.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (callback != null) {
			callback.onAction(inputView);
		}
	}

	public EditText getResult() {
		return inputView;
	}

}
