/*
 * Logs each request and sends it through RxVolley with the LndCallback, which parses the response.
 * The get overloads use GET, and request uses POST unless a method is given.
 */
package com.garvafen.lnrbapp.lnd;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;

/**
 * 网络请求，结果交给LndCallback解析
 */
public class HttpClient<T> {

    public void get(String url, LndCallback<T> callback) {
        get(url, new HttpParams(), callback);
    }

    public void get(String url, HttpParams params, LndCallback<T> callback) {
        requestWithMethod(url, params, callback, "get");
    }

    public void request(String url, HttpParams params, LndCallback<T> callback) {
        requestWithMethod(url, params, callback, "post");
    }

    public void request(String url, HttpParams params, LndCallback<T> callback, String method) {
        requestWithMethod(url, params, callback, method);
    }

    public void requestWithMethod(String url, HttpParams params, LndCallback<T> callback, String method) {
        Logger.log(method + " " + url);
        // Only "get", in any letter case, selects GET; every other method string, including null,
        // is sent as POST.
        if ("get".equalsIgnoreCase(method)) {
            RxVolley.get(url, params, callback);
        } else {
            RxVolley.post(url, params, callback);
        }
    }
}
