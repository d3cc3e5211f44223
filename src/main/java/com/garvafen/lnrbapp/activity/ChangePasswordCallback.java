/*
 * Handles the password change request sent by ProfileActivity. On code 0 it empties both password
 * fields; otherwise it shows the server message. onFinish closes ProfileActivity's progress
 * dialog, which SaveProfileCallback leaves open when it chains into this request after a nickname
 * save.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;

import com.garvafen.lnrbapp.entity.NetBean;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.utils.ToastUtil;

/**
 * 修改密码结果：成功时清空密码输入框，失败时显示服务器的提示(如原密码错误)。
 */
class ChangePasswordCallback extends LndCallback<NetBean> {

    private final ProfileActivity activity;

    ChangePasswordCallback(ProfileActivity activity, Context context, Class<NetBean> clazz) {
        super(context, clazz);
        this.activity = activity;
    }

    @Override
    public void onSuccess(NetBean result) {
        if (result.getCode() == 0) {
            activity.oldPasswordEdit.setText("");
            activity.newPasswordEdit.setText("");
            ToastUtil.show("保存成功，密码已修改");
        } else {
            // A null or empty server message falls back to the generic failure text.
            ToastUtil.show(StringUtils.isEmpty(result.getMessage()) ? "密码修改失败" : result.getMessage());
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        ToastUtil.show("密码修改失败，请检查网络");
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }

}
