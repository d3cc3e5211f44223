/*
 * Resets a forgotten password with an SMS code in two steps. Tapping send posts the mobile number
 * to the SMS endpoint, with sendingCode guarding against a second request. Tapping save runs
 * validateInputs and, when every field passes, resetPassword posts mobile, code and new password,
 * shows the small progress bar and hides the keyboard. Responses go to FindPassSmsCodeCallback and
 * ResetPasswordCallback, both built with this activity.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kymjs.rxvolley.client.HttpParams;
import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.entity.NetBean;
import com.garvafen.lnrbapp.lnd.HttpClient;
import com.garvafen.lnrbapp.lnd.Logger;

public class FindPassActivity extends LogoTitleActivity {

	public static final String TAG = FindPassActivity.class.getSimpleName();

	public static final int SHORT_DELAY_MS = 500;

	public static final int LONG_DELAY_MS = 1000;

	@ViewInject(id = R.id.et_findpass_mobile)
	EditText mobileInput;

	@ViewInject(id = R.id.et_findpass_code)
	EditText codeInput;

	@ViewInject(id = R.id.et_findpass_password)
	EditText passwordInput;

	@ViewInject(id = R.id.et_findpass_password_2)
	EditText passwordConfirmInput;

	@ViewInject(id = R.id.tv_findpass_send, click = true)
	TextView sendCodeView;

	@ViewInject(id = R.id.btn_findpass_save, click = true)
	Button saveButton;

	@ViewInject(id = R.id.pb_small_loading)
	ProgressBar progressBar;

	/**
	 * While true, further taps on send are ignored; it is set just before the request is built.
	 */
	boolean sendingCode = false;

	int countdown = 0;

	Runnable countdownTask = new FindPassCountdownTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_findpass);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		case R.id.tv_findpass_send:
			requestSmsCode();
			break;

		case R.id.btn_findpass_save:
			submit();
			break;
		}
	}

	private void requestSmsCode() {
		// Only emptiness is checked; any non-empty text is sent as the mobile number.
		if (mobileInput.length() == 0) {
			mobileInput.setError("请输入手机号");
			mobileInput.requestFocus();
		} else {
			mobileInput.setError(null);
			if (!sendingCode) {
				Logger.log("准备发送验证码");
				sendingCode = true;
				HttpParams parameters = new HttpParams();
				parameters.put("mobile", mobileInput.getText().toString());
				String url = "http://api.news.example/index.php/user/get_sms_code";
				HttpClient<NetBean> requester = new HttpClient<NetBean>();
				FindPassSmsCodeCallback callback = new FindPassSmsCodeCallback(this, context,
						NetBean.class);
				// This call names "post" explicitly, while resetPassword uses the client's plain
				// request call.
				requester.requestWithMethod(url, parameters, callback,
						"post");
			}
		}
	}

	private boolean validateInputs() {
		boolean valid = true;
		// Fields are checked in screen order and checking stops at the first failure, so only one
		// error shows and focus lands on it; each passing field has its old error cleared.
		// Example: a filled mobile with an empty code leaves the mobile clear and marks the code.
		if (mobileInput.length() == 0) {
			mobileInput.setError("请输入手机号");
			mobileInput.requestFocus();
			valid = false;
		} else {
			mobileInput.setError(null);
		}
		if (valid) {
			if (codeInput.length() == 0) {
				codeInput.setError("请输入验证码");
				codeInput.requestFocus();
				valid = false;
			} else {
				codeInput.setError(null);
			}
		}
		if (valid) {
			if (passwordInput.length() == 0) {
				passwordInput.setError("请输入密码");
				passwordInput.requestFocus();
				valid = false;
			} else {
				passwordInput.setError(null);
			}
		}
		if (valid) {
			if (passwordConfirmInput.length() == 0) {
				passwordConfirmInput.setError("请输入密码确认");
				passwordConfirmInput.requestFocus();
				valid = false;
			} else {
				passwordConfirmInput.setError(null);
			}
		}
		if (valid) {
			// A mismatch is reported on the first password field, not the confirmation; for
			// example "abc" against "abd" fails here though both are non-empty.
			if (!passwordInput.getText().toString()
					.equals(passwordConfirmInput.getText().toString())) {
				passwordInput.setError("两次密码不一致");
				passwordInput.requestFocus();
				valid = false;
			} else {
				passwordInput.setError(null);
			}
		}
		return valid;
	}

	private void submit() {
		if (validateInputs()){
			resetPassword();
		}
	}

	private void resetPassword() {
		HttpParams parameters = new HttpParams();
		parameters.put("mobile", mobileInput.getText().toString());
		parameters.put("code", codeInput.getText().toString());
		parameters.put("pwd", passwordInput.getText().toString());

		progressBar.setVisibility(View.VISIBLE);

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method is active, using the window token of
		// the view that currently has focus.
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(
					this.context.getCurrentFocus().getWindowToken(), 0);
		}

		String url = "http://api.news.example/index.php/user/reset_password";
		HttpClient<NetBean> requester = new HttpClient<NetBean>();
		ResetPasswordCallback callback = new ResetPasswordCallback(this,
				context, NetBean.class);
		requester.request(url, parameters, callback);
	}
}
