/*
 * Handles the registration request for RegisterActivity. On code 0 the returned User is stored as
 * the logged-in user, and RESULT_OK is set before finish so the calling page receives it. Other
 * codes and network failures only show a message and keep the page open. onFinish hides the
 * loading bar.
 */
package com.garvafen.lnrbapp.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.garvafen.lnrbapp.entity.User;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.utils.ToastUtil;

/**
 * 注册结果：成功时返回的用户即已登录，保存后把RESULT_OK交给登录页并关闭；失败时显示服务器的提示。
 */
class RegisterCallback extends LndCallback<User> {

    private final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity, Context context, Class<User> clazz) {
        super(context, clazz);
        this.activity = activity;
    }

    @Override
    public void onSuccess(User result) {
        if (result.getCode() == 0) {
            LndApp.setUser(result);
            ToastUtil.show("注册成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // A null or empty server message falls back to the generic failure text.
            ToastUtil.show(StringUtils.isEmpty(result.getMessage()) ? "注册失败" : result.getMessage());
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        ToastUtil.show("注册失败，请检查网络");
    }

    @Override
    public void onFinish() {
        activity.loadingBar.setVisibility(View.GONE);
    }

}
