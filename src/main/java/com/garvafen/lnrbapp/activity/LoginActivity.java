/*
 * Collects a user name and password, checks that neither is empty, and posts them to the login
 * endpoint, where a LoginCallback bound to this activity handles the response. The caller passes a
 * callback type, name, code, parameter and bundle as intent extras, and onCreate stores them.
 * dispatchCallback later uses them either to open the named activity or to report RESULT_OK to the
 * caller. A successful registration started from this screen runs the same dispatch and then
 * closes the login screen.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kymjs.rxvolley.client.HttpParams;
import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.entity.User;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.lnd.HttpClient;
import com.garvafen.lnrbapp.lnd.Logger;
import com.garvafen.lnrbapp.utils.StringUtils;

public class LoginActivity extends BaseActivity {
	
	public static final int REQUEST_REGISTER = 1;
	public static final int REQUEST_FIND_PASS = 2;
	public static final int REQUEST_PROFILE = 3;
	public static final int REQUEST_ACTIVITY = 4;
	public static final int REQUEST_METHOD = 5;
	public static final int REQUEST_CONTEXT = 6;
	
	public static final String TAG = LoginActivity.class.getSimpleName();
	
	/**
	 * These are the extra keys read in onCreate; dispatchCallback compares the callback type with
	 * "ACTIVITY" or "METHOD".
	 */
	public static String EXTRA_CALLBACK_TYPE = "callbackType";
	public static String EXTRA_CALLBACK_NAME = "callbackName";
	public static String EXTRA_CALLBACK_CODE = "callbackCode";
	public static String EXTRA_CALLBACK_PARAM = "callbackParam";
	
	public static int DELAY_MILLIS = 500;
	
	private String username, password;
	
	@ViewInject(id = R.id.et_username)
	EditText usernameEdit;
	@ViewInject(id = R.id.et_password)
	EditText passwordEdit;
	@ViewInject(id = R.id.btn_login, click = true)
	Button loginButton;
	@ViewInject(id = R.id.tv_register_user, click = true)
	TextView registerView;
	@ViewInject(id = R.id.tv_forget_password, click = true)
	TextView forgetPasswordView;
	@ViewInject(id = R.id.tv_back, click = true)
	TextView backView;
	@ViewInject(id = R.id.pb_loading)
	ProgressBar loadingBar;
	
	/**
	 * Zero means no code was passed, because getInt returns 0 for a missing key; dispatchCallback
	 * then skips the METHOD branch.
	 */
	private int callbackCode = 0;
	private String callbackType;
	private String callbackName;
	private String callbackParam; 
	private Bundle callbackBundle;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		callbackType = extras.getString(EXTRA_CALLBACK_TYPE);
		callbackName = extras.getString(EXTRA_CALLBACK_NAME);
		callbackCode = extras.getInt(EXTRA_CALLBACK_CODE);
		callbackParam = extras.getString(EXTRA_CALLBACK_PARAM);
		// When present, the nested bundle stored under the key "bundle" is forwarded to the target
		// activity.
		callbackBundle = extras.getBundle("bundle");
	}
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_login);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_login:
			attemptLogin();
			break;
		case R.id.tv_register_user:
			// Registration is started for result so that onActivityResult can finish the login
			// flow when it returns RESULT_OK; the forgot-password screen is opened without waiting
			// for a result.
			Intent intent = new Intent();
			intent.setClass(activity, RegisterActivity.class);
			startActivityForResult(intent, REQUEST_REGISTER);
			break;
		case R.id.tv_forget_password:
			showActivity(activity, FindPassActivity.class);
			break;

		default:
			break;
		}
	}

	/** 尝试登录 */
	private void attemptLogin() {
		if (validateInput()) {
			submitLogin();
		}
	}
	
	/**
	 * 验证输入字段
	 */
	private boolean validateInput() {
		// Only the first empty field gets an error and focus. The user name is checked before the
		// password, so when both are empty only the user name field is flagged.
		boolean isValid = false;
		if (usernameEdit.length() == 0) {
			usernameEdit.setError("请输入手机号");
			usernameEdit.requestFocus();
		} else if (passwordEdit.length() == 0) {
			passwordEdit.setError("请输入密码");
			passwordEdit.requestFocus();
		} else {
			isValid = true;
		}
		return isValid;
	}
	
	/**
	 * 提交请求
	 */
	private void submitLogin() {
		// The keyboard is hidden before the request so that it does not cover the loading bar
		// shown next.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
		}
		loadingBar.setVisibility(View.VISIBLE);
		username = usernameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		HttpParams params = new HttpParams();
		// These are the form field names sent to the login endpoint; the values are the raw text,
		// with no trimming.
		params.put("user_name", username);
		params.put("password", password);
		HttpClient<User> loginClient = new HttpClient<User>();
		// The callback receives this activity and the User class, so it parses the response into a
		// User and handles it.
		loginClient.request("http://api.newsportal.example/index.php/user/login", params, new LoginCallback(this, activity, User.class));
	}
	
	/**
	 * 分发回调信息
	 */
	final void dispatchCallback() {
		// An ACTIVITY callback loads the class by its fully qualified name and opens it, passing
		// the saved bundle if there is one; ProfileActivity is never opened this way. A METHOD
		// callback with a non-zero code only sets RESULT_OK for the caller. Any other type does
		// nothing.
		if ("ACTIVITY".equals(callbackType) && !StringUtils.isEmpty(callbackName)) {
			try {
				if (!callbackName.equals(ProfileActivity.class.getName())) {
					if (callbackBundle != null) {
						showActivity(activity, Class.forName(callbackName), callbackBundle);
					} else {
						showActivity(activity, Class.forName(callbackName));
					}
				}
			} catch (ClassNotFoundException e) {
				// An unknown class name is only printed, so the flow continues without opening
				// anything.
				e.printStackTrace();
			}
		} else if ("METHOD".equals(callbackType) && callbackCode != 0) {
			setResult(RESULT_OK);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			Logger.log("resultCode:" + resultCode + ",requestCode:" + requestCode);
			switch (requestCode) {
			// Only a successful registration is acted on: it dispatches the stored callback and
			// closes this screen.
			case REQUEST_REGISTER:
				dispatchCallback();
				finish();
				break;
			default:
				break;
			}
			break;
		case RESULT_CANCELED:
			break;

		default:
			break;
		}
	}
}
