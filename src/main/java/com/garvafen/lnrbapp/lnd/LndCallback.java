/*
 * Base RxVolley callback: onSuccess(String) parses the body with Gson into clazz and passes it to
 * the typed onSuccess, and parse errors go to onFailure with code -1. onFailure only logs, so
 * subclasses override it and call super to keep the log line.
 */
package com.garvafen.lnrbapp.lnd;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.kymjs.rxvolley.client.HttpCallback;

/**
 * 把返回的json解析为T后回调onSuccess(T)，解析失败时回调onFailure(-1, 信息)
 */
public abstract class LndCallback<T> extends HttpCallback {
    protected Context context;
    private Class<T> clazz;

    public LndCallback(Context context, Class<T> clazz) {
        this.context = context;
        this.clazz = clazz;
    }

    @Override
    public void onSuccess(String t) {
        T result;
        try {
            result = new Gson().fromJson(t, clazz);
        } catch (JsonParseException e) {
            Logger.log("json parse failed: " + e.getMessage());
            onFailure(-1, e.getMessage());
            return;
        }
        onSuccess(result);
    }

    public abstract void onSuccess(T result);

    @Override
    public void onFailure(int errorNo, String strMsg) {
        Logger.log("request failed: " + errorNo + " " + strMsg);
    }
}
