/*
 * Writes debug log lines under the "lnrbapp" tag.
 */
package com.garvafen.lnrbapp.lnd;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {
    public static final String TAG = "lnrbapp";

    public static void log(String msg) {
        logTag(TAG, msg);
    }

    public static void logTag(String tag, String msg) {
        // String.valueOf turns a null message into "null" instead of passing null to Log.d.
        Log.d(tag, String.valueOf(msg));
    }
}
