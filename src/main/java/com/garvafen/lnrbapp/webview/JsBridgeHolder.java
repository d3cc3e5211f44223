/*
 * Bridges page JavaScript to static Java methods. The constructor builds a script from
 * injectedClass once, and onProgressChanged loads that script into each page. The page's prompt
 * calls arrive in onJsPrompt, which answers them through call. call picks the method via
 * findMethod and accepts, turns the JSON arguments into Java values with convert, and wraps the
 * return value or error with reply. The only mutable state is the injected flag, which ties
 * injection to page progress.
 */
package com.garvafen.lnrbapp.webview;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 把接口类(如NewsAJI)中第一个参数为WebView的public static方法以injectedName为名注入页面。
 * 页面调用时，注入的脚本把 {"method":名称,"types":[参数类型],"args":[参数]} 通过prompt发来，
 * 类型为 n(数字) s(字符串) b(布尔) o(JSON对象或数组) f(函数) null；函数以编号传递，
 * Java端得到JsCallback，回调时页面执行 injectedName.callback(编号, 是否保留, 参数...)。
 * prompt的返回值为 {"code":200,"result":返回值}，出错时code为500。
 */
public class JsBridgeHolder extends WebChromeClient {
	private static final String TAG = "JsBridgeHolder";

	private final String injectedName;
	private final Class<?> injectedClass;
	private final String injectScript;
	/**
	 * False until the script has been loaded for the current page.
	 */
	private boolean injected = false;

	public JsBridgeHolder(String injectedName, Class<?> injectedClass) {
		this.injectedName = injectedName;
		this.injectedClass = injectedClass;
		this.injectScript = buildScript();
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// 每个页面加载时注入一次
		if (newProgress <= 25) {
			// Example: progress 10 clears the flag, the next callback at 60 loads the script and
			// sets it, and later callbacks at 80 and 100 do nothing.
			injected = false;
		} else if (!injected) {
			// Loading a javascript: URL runs the script inside the page currently shown.
			view.loadUrl(injectScript);
			injected = true;
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		// Every prompt from the page is treated as a bridge call. confirm hands the JSON reply
		// back as prompt's return value, and returning true keeps the WebView from showing its own
		// prompt dialog.
		result.confirm(call(view, message));
		return true;
	}

	/**
	 * 执行页面发来的调用，返回交给页面的JSON
	 */
	public String call(WebView view, String message) {
		try {
			JSONObject request = new JSONObject(message);
			String name = request.getString("method");
			JSONArray types = request.getJSONArray("types");
			JSONArray args = request.getJSONArray("args");
			Method method = findMethod(name, types);
			if (method == null) {
				return reply(500, "no method " + name + types);
			}
			Class<?>[] paramTypes = method.getParameterTypes();
			Object[] values = new Object[paramTypes.length];
			// The first parameter is always the WebView, so page argument i fills Java parameter i
			// + 1; e.g. args ["a", 3] fill values[1] and values[2].
			values[0] = view;
			for (int i = 1; i < paramTypes.length; i++) {
				values[i] = convert(view, paramTypes[i], args, i - 1);
			}
			// Static methods are invoked with a null receiver. A void method yields null, which
			// reply writes as the literal null.
			return reply(200, method.invoke(null, values));
		} catch (InvocationTargetException e) {
			// The exception thrown inside the bridge method is unwrapped, so the log and the page
			// see the cause rather than the reflection wrapper.
			Log.e(TAG, "call failed: " + message, e.getCause());
			return reply(500, String.valueOf(e.getCause()));
		} catch (JSONException | IllegalAccessException e) {
			Log.e(TAG, "call failed: " + message, e);
			return reply(500, e.toString());
		}
	}

	/**
	 * Returns the first public static bridge method with this name that meets two tests: its
	 * parameter count is one more than the number of type codes, and each later parameter accepts
	 * the matching code. Returns null when none matches, and call turns that into a 500 reply.
	 */
	private Method findMethod(String name, JSONArray types) throws JSONException {
		for (Method method : injectedClass.getMethods()) {
			Class<?>[] params = method.getParameterTypes();
			if (!isBridgeMethod(method) || !method.getName().equals(name) || params.length != types.length() + 1) {
				continue;
			}
			boolean match = true;
			for (int i = 0; i < types.length() && match; i++) {
				match = accepts(params[i + 1], types.getString(i));
			}
			if (match) {
				return method;
			}
		}
		return null;
	}

	private static boolean isBridgeMethod(Method method) {
		Class<?>[] params = method.getParameterTypes();
		return Modifier.isStatic(method.getModifiers()) && params.length > 0 && params[0] == WebView.class;
	}

	/**
	 * Maps a type code from the script to the Java parameter types it may fill: n only to int, s
	 * to String, o to JSONObject or JSONArray, f to JsCallback, and null to any non-primitive
	 * type. Any other code matches nothing.
	 */
	private static boolean accepts(Class<?> type, String jsType) {
		switch (jsType) {
			case "n":
				return type == int.class;
			case "s":
				return type == String.class;
			case "o":
				return type == JSONObject.class || type == JSONArray.class;
			case "f":
				return type == JsCallback.class;
			case "null":
				return !type.isPrimitive();
			default:
				return false;
		}
	}

	/**
	 * Reads args[index] in the form the parameter needs. A null stays null, and a function id
	 * becomes a JsCallback bound to this view and injectedName. int, JSONObject and JSONArray use
	 * their matching getters, and anything else is read as a string.
	 */
	private Object convert(WebView view, Class<?> type, JSONArray args, int index) throws JSONException {
		if (args.isNull(index)) {
			return null;
		} else if (type == JsCallback.class) {
			return new JsCallback(view, injectedName, args.getInt(index));
		} else if (type == int.class) {
			return args.getInt(index);
		} else if (type == JSONObject.class) {
			return args.getJSONObject(index);
		} else if (type == JSONArray.class) {
			return args.getJSONArray(index);
		}
		return args.getString(index);
	}

	/**
	 * Builds the reply JSON by hand. Strings are quoted and escaped with JSONObject.quote; other
	 * values go through String.valueOf, so a JSONObject result is embedded as JSON. Example:
	 * reply(200, "ok") gives {"code":200,"result":"ok"}.
	 */
	private static String reply(int code, Object result) {
		String value = result instanceof String ? JSONObject.quote((String) result) : String.valueOf(result);
		return "{\"code\":" + code + ",\"result\":" + value + "}";
	}

	/**
	 * 定义页面中的接口对象，每个方法把调用通过prompt交给onJsPrompt
	 */
	private String buildScript() {
		// The LinkedHashSet drops repeated names from overloads, so each name is defined once on
		// the page object, in discovery order.
		Set<String> names = new LinkedHashSet<String>();
		for (Method method : injectedClass.getMethods()) {
			if (isBridgeMethod(method)) {
				names.add("'" + method.getName() + "'");
			}
		}
		// Example: names 'a' and 'b' print as ['a', 'b']; removing the spaces leaves the
		// JavaScript array literal ['a','b'].
		String list = names.toString().replace(" ", "");
		// The script returns at once if the object already exists. Otherwise each call stores its
		// function arguments in fns under new ids, sends the request synchronously through prompt,
		// throws on a non-200 code and returns result. callback(id, keep, ...) runs the stored
		// function and deletes it unless keep is true. Finally the script fires an injectedName +
		// 'Ready' event on the document.
		return "javascript:(function(w){if(w." + injectedName + ")return;var fns={},next=0;"
				+ "function call(name,a){var types=[],args=[];for(var i=0;i<a.length;i++){var v=a[i],t=typeof v;"
				+ "if(t=='function'){next++;fns[next]=v;types.push('f');args.push(next);}"
				+ "else if(v===null||t=='undefined'){types.push('null');args.push(null);}"
				+ "else{types.push(t=='number'?'n':t=='string'?'s':t=='boolean'?'b':'o');args.push(v);}}"
				+ "var r=JSON.parse(prompt(JSON.stringify({method:name,types:types,args:args})));"
				+ "if(r.code!=200)throw new Error(r.result);return r.result;}"
				+ "var o={callback:function(id,keep){var f=fns[id];if(!keep)delete fns[id];"
				+ "if(f)f.apply(o,Array.prototype.slice.call(arguments,2));}};"
				+ list + ".forEach(function(n){o[n]=function(){return call(n,Array.prototype.slice.call(arguments));};});"
				+ "w." + injectedName + "=o;document.dispatchEvent(new Event('" + injectedName + "Ready'));})(window);";
	}
}
