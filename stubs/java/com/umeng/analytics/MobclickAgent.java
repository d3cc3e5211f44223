// Stand-in for the umeng analytics agent (service not rebuilt): only the members this app calls;
// it records the page and session events in the log instead of reporting them.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static final Map<String, Long> pageStarts = new HashMap<String, Long>();

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static synchronized void onPageStart(String page) {
        pageStarts.put(page, SystemClock.elapsedRealtime());
        Log.d(TAG, "page start " + page);
    }

    /** Logs how long the page was shown since its onPageStart. */
    public static synchronized void onPageEnd(String page) {
        Long start = pageStarts.remove(page);
        Log.d(TAG, "page end " + page + (start == null ? "" : " after " + (SystemClock.elapsedRealtime() - start) + " ms"));
    }
}
