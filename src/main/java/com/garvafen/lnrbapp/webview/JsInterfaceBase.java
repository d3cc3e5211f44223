package com.garvafen.lnrbapp.webview;

/**
 * 页面接口类的基类。JsBridgeHolder把子类中第一个参数为WebView的public static方法注入页面，
 * 其余参数由页面传入，JS函数以JsCallback传入。
 */
public abstract class JsInterfaceBase {
}
