/*
 * First step of ProfileActivity's save, handling the nickname update result. On code 0 the edited
 * nickname is written into the stored AppUser and saved through LndApp.setUser. If passwordChanged
 * is set, changePassword runs next and the progress dialog stays open for ChangePasswordCallback
 * to close; otherwise the dialog closes here.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;

import com.garvafen.lnrbapp.entity.AppUser;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.utils.ToastUtil;

/**
 * 保存昵称结果：成功时更新保存的登录用户，填写了密码时接着修改密码。
 */
class SaveProfileCallback extends LndCallback<AppUser> {

    private final ProfileActivity activity;

    SaveProfileCallback(ProfileActivity activity, Context context, Class<AppUser> clazz) {
        super(context, clazz);
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUser result) {
        if (result.getCode() == 0) {
            AppUser user = LndApp.getAppUser();
            // The nickname is read from the edit field, not from the result, so the field must
            // still hold the text that was sent.
            user.setNick_name(activity.nicknameEdit.getText().toString());
            LndApp.setUser(user);
            if (activity.passwordChanged) {
                activity.changePassword();
            } else {
                activity.dismissProgressDialog();
                ToastUtil.show("保存成功");
            }
        } else {
            activity.dismissProgressDialog();
            ToastUtil.show(StringUtils.isEmpty(result.getMessage()) ? "保存失败" : result.getMessage());
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        activity.dismissProgressDialog();
        ToastUtil.show("保存失败，请检查网络");
    }

}
