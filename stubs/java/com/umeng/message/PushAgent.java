// Stand-in for the umeng push agent (service not rebuilt): only the members this app calls; it
// hands a locally made device token to the register callback.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final String deviceToken;

    private PushAgent(Context context) {
        // A new random token for each process, whereas the umeng service issues a token that lasts
        // across runs of the same install.
        deviceToken = context.getPackageName() + "-" + UUID.randomUUID().toString().replace("-", "");
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    /** Records the app start. */
    public void onAppStart() {
        Log.d("PushAgent", "app start, token " + deviceToken);
    }

    /** Registers this install and hands its device token to the callback on the main looper. */
    public void enable(IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Registration(callback, deviceToken));
    }

    private static class Registration implements Runnable {
        private final IUmengRegisterCallback callback;
        private final String deviceToken;

        Registration(IUmengRegisterCallback callback, String deviceToken) {
            this.callback = callback;
            this.deviceToken = deviceToken;
        }

        @Override
        public void run() {
            callback.onRegistered(deviceToken);
        }
    }
}
