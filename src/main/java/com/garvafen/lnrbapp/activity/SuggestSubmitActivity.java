/*
 * Form for submitting a suggestion. The submit button runs validateInput, which requires a title
 * and then content, and marks the first empty field with an error and focus. If both are filled, a
 * loading dialog is shown and SubmitDelayTask is posted submitDelay ms later. sendSuggest reads
 * all five fields into params together with the common params, sends them through
 * HttpClient.request, and SuggestSubmitCallback handles the reply.
 */
package com.garvafen.lnrbapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kymjs.rxvolley.client.HttpParams;
import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.entity.NetBean;
import com.garvafen.lnrbapp.lnd.HttpClient;
import com.garvafen.lnrbapp.lnd.LndApp;

/**
 * 提意见提交页面 校验通过后显示加载框，延时后发送意见
 */
public class SuggestSubmitActivity extends CommonTitleActivity {

	/**
	 * 获取类名用于打印日志
	 */
	public static final String TAG = SuggestSubmitActivity.class
			.getSimpleName();

	/**
	 * 提交延时（毫秒）
	 */
	static int submitDelay = 1000;
	
	/**
	 * 对应控件：标题，内容，手机号码，姓名，邮箱，提交按钮
	 */
	@ViewInject(id = R.id.et_title, click = false)
	EditText titleEdit;
	@ViewInject(id = R.id.et_content, click = false)
	EditText contentEdit;
	@ViewInject(id = R.id.et_mobile, click = false)
	EditText mobileEdit;
	@ViewInject(id = R.id.et_name, click = false)
	EditText nameEdit;
	@ViewInject(id = R.id.et_email, click = false)
	EditText emailEdit;

	@ViewInject(id = R.id.btn_submit, click = true)
	Button submitButton;

	/**
	 * 加载页面布局
	 */
	@Override
	public void setRootView() {
		this.setContentView(R.layout.activity_suggest_submit);
	}
	@Override
	protected void setTitle(final TextView t) {
		t.setText("提意见");
	}

	/**
	 * 点击提交按钮触发提交动作
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			this.submit();
			break;
		}
	}

	
	/**
	 * 格式检测：检测提交内容中的标题及内容 标题和内容不能为空。
	 */
	private boolean validateInput() {
		// Only the path where both fields are non-empty sets this to true. The title is checked
		// first, so with both fields empty only the title shows an error.
		boolean valid = false;

		if (this.titleEdit.length() == 0) {
			this.titleEdit.setError("请输入意见标题");
			this.titleEdit.requestFocus();
		} else {
			// A field that is now filled loses any error left from an earlier attempt.
			this.titleEdit.setError(null);
			if (this.contentEdit.length() == 0) {
				this.contentEdit.setError("请输入意见内容");
				this.contentEdit.requestFocus();
			} else {
				this.contentEdit.setError(null);
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * 清空表单
	 */
	void clearForm() {
		this.titleEdit.setText("");
		this.contentEdit.setText("");
		this.mobileEdit.setText("");
		this.nameEdit.setText("");
		this.emailEdit.setText("");
	}

	/**
	 * 校验通过后显示加载框，延时提交
	 */

	private void submit() {
		if (this.validateInput()) {
			this.showLoadingDialog();
			// The dialog appears immediately, while the task runs only after submitDelay, 1000 ms
			// unless changed.
			handler.postDelayed(new SubmitDelayTask(this), submitDelay);
		}
	}

	/**
	 * 发送意见
	 */

	final void sendSuggest() {
		HttpParams params = new HttpParams();
		LndApp.addCommonParams(params);
		params.put("title", this.titleEdit.getText().toString());
		params.put("content", this.contentEdit.getText().toString());
		// Mobile, name and email are sent even when empty, because only title and content are
		// checked.
		params.put("mobile", this.mobileEdit.getText().toString());
		params.put("user_name", this.nameEdit.getText().toString());
		params.put("email", this.emailEdit.getText().toString());
		new HttpClient<NetBean>().request("http://api.news-app.example/index.php/opinion/submit", params,
				new SuggestSubmitCallback(this, this.activity, NetBean.class));
	}
}
