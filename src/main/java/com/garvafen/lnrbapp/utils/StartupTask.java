/*
 * Checks connectivity off the main thread once started. run() asks the connectivity service for
 * the active network. When there is none, or it is not connected, it logs that and posts a toast
 * back to the activity's UI thread.
 */
package com.garvafen.lnrbapp.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvafen.lnrbapp.lnd.Logger;

/**
 * 主界面启动时在子线程中检查网络，不可用时提示用户
 */
public class StartupTask extends Thread {
    private Activity activity;

    public StartupTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            Logger.log("startup check: no network");
            // A toast needs a Looper thread, and run() is on a plain worker thread, so the tip is
            // posted to the UI thread.
            activity.runOnUiThread(new NoNetworkTip());
        }
    }

    private static class NoNetworkTip implements Runnable {
        @Override
        public void run() {
            ToastUtil.show("网络不可用，请检查网络设置");
        }
    }
}
