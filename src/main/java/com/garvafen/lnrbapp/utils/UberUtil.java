/*
 * Checks and caches the user's status for a promotion keyed by device IMEI, and fetches its entry
 * URL. getUberStatus posts to the server unless a cached UberInfo with nonzero status exists.
 * handleUberClick saves the callback and either starts login or goes on to getUberUrl. The cached
 * mUberInfo and mUberCallback are static package fields that other classes in the package can
 * share.
 */
package com.garvafen.lnrbapp.utils;

import android.app.Activity;

import com.kymjs.rxvolley.client.HttpParams;
import com.garvafen.lnrbapp.activity.BaseActivity;
import com.garvafen.lnrbapp.callback.UberCallback;
import com.garvafen.lnrbapp.entity.UberInfo;
import com.garvafen.lnrbapp.lnd.HttpClient;
import com.garvafen.lnrbapp.lnd.LndApp;

import java.util.UUID;

public class UberUtil {
    static UberInfo mUberInfo;
    static UberCallback mUberCallback;
    private static String randStr= UUID.randomUUID().toString();
    public static void getUberStatus(Activity context, UberCallback callback, boolean force) {

        HttpParams params = new HttpParams();
        String imei = LndApp.instance.getImei();
        params.put("imei", imei);

        // A cached status of 0 counts as unknown, so it is fetched again; any other cached status
        // is handed straight back to the callback.
        if (force || mUberInfo == null || mUberInfo.getStatus() == 0) {
            new HttpClient<UberInfo>().request("http://api.app.example/index.php/url/get_uber_status", params, new UberStatusCallback(context, UberInfo.class,imei, callback));
        } else {
            callback.onUberStatus(mUberInfo);
        }
    }

    public static void handleUberClick(Activity context, UberCallback uberCallback) {
        mUberCallback=uberCallback;
        if (!LndApp.isLoggedIn()) {
            ((BaseActivity) context).startLoginForResult(context, 6);
            return;
        } else {
            getUberUrl(context);
        }
    }


    public static void getUberUrl(final Activity context) {

        // A cached status of 1 shows the "already joined" toast and sends no request.
        if (mUberInfo != null && mUberInfo.getStatus() == 1) {
            ToastUtil.show("您已经参加过该活动!");
        } else {
            HttpParams params = new HttpParams();
            params.put("imei", LndApp.instance.getImei());
            new HttpClient<UberInfo>().request("http://api.app.example/index.php/url/get_uber_url", params, new UberUrlCallback(context, UberInfo.class));
        }
    }
}
