/*
 * Handles the avatar upload response for ProfileActivity. On a zero code it writes the new
 * head_img into the stored AppUser through LndApp.setUser, then loads that URL into userHeadView.
 * Non-zero codes and network failures only show a toast. onFinish closes the progress dialog.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;

import com.garvafen.lnrbapp.entity.AppUser;
import com.garvafen.lnrbapp.entity.UserHead;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.utils.ToastUtil;

/**
 * 上传头像结果：成功时显示新头像并更新保存的登录用户。
 */
class UploadHeadCallback extends LndCallback<UserHead> {

    private final ProfileActivity activity;

    UploadHeadCallback(ProfileActivity activity, Context context, Class<UserHead> clazz) {
        super(context, clazz);
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserHead result) {
        if (result.getCode() == 0) {
            // Reads the current user, changes only the head image and writes the same object back,
            // so the other profile fields keep their stored values.
            AppUser user = LndApp.getAppUser();
            user.setHead_img(result.getHead_img());
            LndApp.setUser(user);
            new com.kymjs.a.a.a.a.a_2().a(result.getHead_img()).a(activity.userHeadView).b();
            ToastUtil.show("头像上传成功");
        } else {
            ToastUtil.show(StringUtils.isEmpty(result.getMessage()) ? "头像上传失败" : result.getMessage());
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        ToastUtil.show("头像上传失败，请检查网络");
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }

}
