/*
 * Confirms logout from ProfileActivity: it stores a null user through LndApp.setUser, shows a
 * toast and finishes the profile page. The clicked button index is not checked.
 */
package com.garvafen.lnrbapp.activity;

import android.content.DialogInterface;

import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.utils.ToastUtil;

/**
 * 确认退出登录：清除登录用户并关闭资料页
 */
class LogoutListener implements DialogInterface.OnClickListener {

    private final ProfileActivity activity;

    LogoutListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LndApp.setUser(null);
        ToastUtil.show("已退出登录");
        activity.finish();
    }

}
