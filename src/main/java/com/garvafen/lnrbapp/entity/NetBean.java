/*
 * Base of server responses, holding code and message. toString serialises the whole runtime
 * object, including subclass fields, with a new Gson instance on each call.
 */
package com.garvafen.lnrbapp.entity;

import com.google.gson.Gson;

/**
 * 服务器返回数据的基类，code为0表示成功，message为状态说明
 */
public class NetBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 返回JSON字符串，JsCallback以此把数据传给页面
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
