/*
 * Registers a new account by mobile number with an SMS verification code. sendSmsCode requests the
 * code while codeSending is false, and register checks the whole form in a fixed order before
 * requestRegister posts the mobile number, code, nickname, password and selected city. The city
 * list is built in onCreate, and selectedCity is read by checkInput and requestRegister; its
 * placeholder first entry counts as no choice.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.kymjs.rxvolley.client.HttpParams;
import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.entity.NetBean;
import com.garvafen.lnrbapp.entity.User;
import com.garvafen.lnrbapp.lnd.HttpClient;
import com.garvafen.lnrbapp.lnd.Logger;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity {
    public static final String TAG = RegisterActivity.class.getSimpleName();

    public static final int MAX_DELAY_MS = 1000;
    public static final int DELAY_MS = 500;
    @ViewInject(id = R.id.et_mobile)
    EditText mobileEdit;
    @ViewInject(id = R.id.et_nickname)
    EditText nicknameEdit;
    @ViewInject(id = R.id.et_password)
    EditText passwordEdit;
    @ViewInject(id = R.id.et_password_2)
    EditText passwordConfirmEdit;
    @ViewInject(id = R.id.sp_city)
    Spinner citySpinner;
    @ViewInject(id = R.id.btn_register, click = true)
    Button registerButton;
    @ViewInject(id = R.id.cb_read_and_agree, click = true)
    CheckBox agreeCheckBox;
    @ViewInject(id = R.id.tv_user_service_proto, click = true)
    TextView serviceProtoView;
    @ViewInject(id = R.id.tv_back, click = true)
    TextView backView;
    @ViewInject(id = R.id.pb_loading)
    ProgressBar loadingBar;
    @ViewInject(id = R.id.tv_reg_send, click = true)
    TextView sendCodeView;
    @ViewInject(id = R.id.et_reg_code)
    EditText codeEdit;
    private List<String> cities;
    ArrayAdapter<String> cityAdapter;
    /**
     * Set before the SMS request goes out; while it is true, further taps on the send label send
     * nothing.
     */
    boolean codeSending = false;

    public static int DEFAULT_DELAY = 500;
    int countdownSeconds = 0;


    Runnable countdownTask = new CountdownTask(this);
    /**
     * Starts empty, so checkInput rejects the form until a real city is chosen in the spinner.
     */
    String selectedCity = "";
    private void initCitySpinner(){
        cities = new ArrayList<>();
        // Index 0 is a prompt, not a city; checkInput compares selectedCity against this exact
        // text, so the two strings must stay equal.
        cities.add("-请选择所在城市-");
        cities.add("沈阳");
        cities.add("大连");
        cities.add("鞍山");
        cities.add("抚顺");
        cities.add("本溪");
        cities.add("丹东");
        cities.add("锦州");
        cities.add("营口");
        cities.add("阜新");
        cities.add("辽阳");
        cities.add("铁岭");
        cities.add("朝阳");
        cities.add("盘锦");
        cities.add("葫芦岛");
        cities.add("其他");

        // The spinner uses one layout for the closed view and another for the dropdown rows.
        cityAdapter = new ArrayAdapter<>(this, R.layout.layout_city_spinner, cities);
        cityAdapter.setDropDownViewResource(R.layout.layout_city_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(new CitySelectListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initCitySpinner uses citySpinner, which this class never assigns itself, so it has to
        // stay after super.onCreate.
        initCitySpinner();
    }
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_reg_send://发送验证码
                sendSmsCode();
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.tv_user_service_proto:
                // Opens the service agreement page bundled in the app assets in WebViewActivity,
                // with data_type 1.
                Bundle bundle = new Bundle();
                bundle.putString("data_value", "file:///android_asset/html/service.html");
                bundle.putInt("data_type", 1);
                launchActivity(activity, WebViewActivity.class, bundle);
                break;
        }
    }

    private void sendSmsCode() {
        // An empty mobile field gets an error and focus; otherwise the old error is cleared before
        // sending.
        if (mobileEdit.length() == 0) {
            mobileEdit.setError("请输入手机号");
            mobileEdit.requestFocus();
        } else {
            mobileEdit.setError(null);
            if (!codeSending) {//短信发送限定
                Logger.log("开始发送验证码");
                codeSending = true;
                HttpParams params = new HttpParams();
                // Only the mobile number is sent, using the post method.
                params.put("mobile", mobileEdit.getText().toString());
                new HttpClient<NetBean>().requestWithMethod("http://api.newsapp.example/index.php/user/get_sms_code", params, new SmsCodeCallback(this, activity, NetBean.class), "post");
            }
        }

    }

    /**
     * Checks the fields in order: agreement box, mobile, code, nickname, password, confirmation,
     * matching passwords, city. The first failure shows an error or toast and stops, and fields
     * that passed have their old errors cleared. Example: matching passwords with the city still
     * on the prompt gives the toast and returns false.
     */
    private boolean checkInput() {
        boolean result = false;
        if (!agreeCheckBox.isChecked()) {
            ToastUtil.show("请钩选已阅读并同意用户服务协议");
        } else if (mobileEdit.length() == 0) {
            mobileEdit.setError("请输入手机号");
            mobileEdit.requestFocus();
        } else {
            mobileEdit.setError(null);
            if (codeEdit.length() == 0) {
                codeEdit.setError("请输入验证码");
                codeEdit.requestFocus();
            } else {
                codeEdit.setError(null);
                if (nicknameEdit.length() == 0) {
                    nicknameEdit.setError("请输入昵称");
                    nicknameEdit.requestFocus();
                } else {
                    nicknameEdit.setError(null);
                    if (passwordEdit.length() == 0) {
                        passwordEdit.setError("请输入密码");
                        passwordEdit.requestFocus();
                    } else {
                        passwordEdit.setError(null);
                        if (passwordConfirmEdit.length() == 0) {
                            passwordConfirmEdit.setError("请输入密码确认");
                            passwordConfirmEdit.requestFocus();
                        } else {
                            passwordConfirmEdit.setError(null);
                            // A mismatch is reported on the first password field, not on the
                            // confirmation.
                            if (!passwordEdit.getText().toString().equals(passwordConfirmEdit.getText().toString())) {
                                passwordEdit.setError("两次密码不一致");
                                passwordEdit.requestFocus();
                            } else {
                                passwordEdit.setError(null);
                                if (StringUtils.isEmpty(selectedCity) || "-请选择所在城市-".equals(selectedCity)) {
                                    ToastUtil.show("请选择所在城市");
                                } else {
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
    /**
     * Nothing is sent unless every check in checkInput passes.
     */
    private void register() {
        if (checkInput()) {
            requestRegister();
        }
    }
    private void requestRegister() {
        HttpParams params = new HttpParams();
        // The mobile number goes to the server as user_name.
        params.put("user_name", mobileEdit.getText().toString());
        params.put("code", codeEdit.getText().toString());
        params.put("nick_name", nicknameEdit.getText().toString());
        params.put("password", passwordEdit.getText().toString());
        params.put("city", selectedCity);

        // The progress bar is made visible and the keyboard hidden before the request is queued.
        loadingBar.setVisibility(View.VISIBLE);
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager != null) {
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
        new HttpClient<User>().request("http://api.newsapp.example/index.php/user/register", params, new RegisterCallback(this, activity, User.class));
    }
}
