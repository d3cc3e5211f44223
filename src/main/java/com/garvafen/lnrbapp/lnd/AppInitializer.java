/*
 * Singleton that creates an LndApp and initializes it with the application context, but only while
 * LndApp.app is still null.
 */
package com.garvafen.lnrbapp.lnd;

import android.content.Context;

/**
 * 应用不是以LndApp启动时(包名不同)，在此初始化LndApp
 */
public class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();

    public static AppInitializer getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two concurrent callers cannot both see null and build two instances.
     */
    public synchronized void init(Context context) {
        if (LndApp.app == null) {
            LndApp app = new LndApp();
            app.attachBaseContext(context.getApplicationContext());
            app.init();
        }
    }
}
