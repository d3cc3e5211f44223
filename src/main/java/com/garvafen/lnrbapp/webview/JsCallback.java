/*
 * Lets native code answer a call made from a page in a WebView, which it holds only weakly. invoke
 * turns its arguments into a script URL of the form name.callback(id, status, args) and loads it
 * into that WebView. The status set by setStatus decides whether the handle stays usable: with the
 * default 0, the first delivered call is also the last.
 */
package com.garvafen.lnrbapp.webview;

import android.util.Log;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class JsCallback {
	private static final String CALLBACK_FORMAT = "javascript:%s.callback(%d, %d %s);";
	private static final Pattern CALLBACK_NAME_PATTERN =
			Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
	
	private String callbackName;
	private int callbackId;
	private int status;
	
	private boolean canCall = true;
	
	private WeakReference<WebView> webView;
	
	public JsCallback(WebView webView, String callbackName, int callbackId) {
		super();
		this.webView = new WeakReference<WebView>(webView);
		this.callbackName = callbackName;
		this.callbackId = callbackId;
	}
	
	public void invoke(Object... args) {
		// Nothing is sent if the WebView was collected, if the handle is spent, or if the name is
		// not a dotted JavaScript identifier.
		if(this.webView.get() != null && canCall && isValidCallbackName(callbackName)) {
			StringBuilder sb = new StringBuilder();
			for(Object arg : args) {
				// Each argument gets a leading comma. For example, id 7, status 0 and args ("hi",
				// 3) give javascript:cb.callback(7, 0 ,"hi",3); and a null argument becomes an
				// unquoted null.
				sb.append(",");
				boolean isString = false;
				String value = String.valueOf(arg);
				if (arg instanceof String) {
					isString = true;
					sb.append("\"");
					// keep the value inside the JS string literal
					value = value.replace("\\", "\\\\").replace("\"", "\\\"")
							.replace("\n", "\\n").replace("\r", "\\r");
				}
				sb.append(value);
				if (isString) {
					sb.append("\"");
				}
			}
			String js = String.format(CALLBACK_FORMAT, callbackName, callbackId, status, sb.toString());
			Log.d("JsCallBack", js);
			this.webView.get().loadUrl(js);
			
			// A positive status keeps the handle open for more calls, and 0 closes it after this
			// one.
			if (status > 0) {
				canCall = true;
			} else {
				canCall = false;
			}
		}
	}
	
	public void setStatus(boolean keep) {
		status = keep ? 1 : 0;
	}
	
	private static boolean isValidCallbackName(String name) {
		return name != null && CALLBACK_NAME_PATTERN.matcher(name).matches();
	}
	
	public static class JsCallbackException extends Exception {
		public JsCallbackException(String msg) {
			super(msg);
		}
	}
}
