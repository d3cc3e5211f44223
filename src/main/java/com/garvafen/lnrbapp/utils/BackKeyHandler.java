/*
 * Makes the back key exit only on a second press, finishing the activity when two presses come
 * within 2000 ms.
 */
package com.garvafen.lnrbapp.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * 返回键两次退出：第一次提示，2秒内再按一次关闭页面
 */
public class BackKeyHandler {
    private static final long EXIT_INTERVAL = 2000;

    private Activity activity;
    private long lastPressTime = 0;

    public BackKeyHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Uptime is unaffected by wall-clock changes. Example: presses at 1000 and 2500 ms finish
        // the activity; presses at 1000 and 3500 ms only show the toast again.
        long now = SystemClock.uptimeMillis();
        if (lastPressTime > 0 && now - lastPressTime < EXIT_INTERVAL) {
            activity.finish();
        } else {
            lastPressTime = now;
            ToastUtil.show("再按一次退出");
        }
        // Always returns true, consuming the key whatever keyCode it is.
        return true;
    }
}
