/*
 * Application that holds app-wide state: screen size, plus settings and the logged-in user, both
 * stored as JSON in the app_data preferences. The static methods reach the current instance
 * through app, which init sets, so they need init to have run, either from onCreate or from
 * AppInitializer. addCommonParams and buildUrl add the device and the user id to requests.
 */
package com.garvafen.lnrbapp.lnd;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.garvafen.lnrbapp.entity.AppProps;
import com.garvafen.lnrbapp.entity.AppUser;
import com.garvafen.lnrbapp.utils.JsonUtils;
import com.garvafen.lnrbapp.utils.PreferenceUtils;
import com.kymjs.rxvolley.client.HttpParams;

/**
 * 应用Application，保存设置、屏幕尺寸和登录用户
 */
public class LndApp extends Application {
    public static final String PREF_FILE = "app_data";

    /**
     * init sets app and instance to the same object.
     */
    public static LndApp app;
    public static LndApp instance;

    public int screenWidth;
    public int screenHeight;

    private AppProps settings;
    private AppUser user;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    /**
     * 重写以便AppInitializer(同一包内)为非本应用启动的LndApp设置Context
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    void init() {
        app = this;
        instance = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // A missing or unparseable settings string gives null, so defaults from a new AppProps are
        // used; a missing user stays null, which means logged out.
        settings = (AppProps) JsonUtils.fromJson(AppProps.class, PreferenceUtils.readString(this, PREF_FILE, "settings"));
        if (settings == null) {
            settings = new AppProps();
        }
        user = (AppUser) JsonUtils.fromJson(AppUser.class, PreferenceUtils.readString(this, PREF_FILE, "user"));
    }

    public static LndApp getInstance() {
        return instance;
    }

    public String getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string if the package lookup fails.
            return "";
        }
    }

    /**
     * 设备标识
     */
    public String getImei() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public AppProps getSettings() {
        return settings;
    }

    public void saveSettings() {
        PreferenceUtils.write(this, PREF_FILE, "settings", JsonUtils.toJson(settings));
    }

    public int getFontsize() {
        return settings.getFontsize();
    }

    public static boolean isLoggedIn() {
        return app.user != null;
    }

    /**
     * Context已有getUser()和getUserId()，因此用getAppUser和getAppUserId
     */
    public static AppUser getAppUser() {
        return app.user;
    }

    /**
     * 保存登录用户，为null时退出登录
     */
    public static void setUser(AppUser user) {
        app.user = user;
        // A null user writes a null value, which SharedPreferences treats as removing the key, so
        // the next init starts logged out.
        PreferenceUtils.write(app, PREF_FILE, "user", user == null ? null : JsonUtils.toJson(user));
    }

    public static String getAppUserId() {
        // Returns null when logged out, which is why addCommonParams checks isLoggedIn before
        // adding user_id.
        return isLoggedIn() ? String.valueOf(app.user.getId()) : null;
    }

    /**
     * 公共参数：设备和登录用户
     */
    public static void addCommonParams(HttpParams params) {
        params.put("device", "android");
        if (isLoggedIn()) {
            params.put("user_id", getAppUserId());
        }
    }

    public static void addUserParams(HttpParams params) {
        // Reads the user's fields directly, so it needs a logged-in user.
        params.put("user_id", getAppUserId());
        params.put("user_name", app.user.getUser_name());
    }

    /**
     * 在url后加上公共参数
     */
    public static String buildUrl(String url) {
        HttpParams params = new HttpParams();
        addCommonParams(params);
        // Picks "&" when the url already has a query and "?" otherwise, then drops the first
        // character of the encoded parameter string before joining.
        return url + (url.contains("?") ? "&" : "?") + params.getUrlParams().toString().substring(1);
    }
}
