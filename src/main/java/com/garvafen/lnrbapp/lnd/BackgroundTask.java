/*
 * Runs the LndFragment's initCallback on a worker thread and then posts MSG_CALLBACK to its
 * handler.
 */
package com.garvafen.lnrbapp.lnd;

import android.os.Handler;

/**
 * 视图创建后在子线程中准备回调，再通过handler在主线程通知onReady
 */
class BackgroundTask implements Runnable {
    private final LndFragment fragment;

    BackgroundTask(LndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.initCallback();
        Handler handler = fragment.handler;
        // When the handler is null, initCallback has still run but no message is sent.
        if (handler != null) {
            handler.sendEmptyMessage(LndFragment.MSG_CALLBACK);
        }
    }
}
