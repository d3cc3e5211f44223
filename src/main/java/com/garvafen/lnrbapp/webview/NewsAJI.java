/*
 * Static bridge methods that a page in the news WebView calls. Each one receives that WebView
 * first and reaches the host through view.getContext(). Most methods cast the context to
 * NewsActivity, BaseActivity or Activity, so they only work when the WebView lives in such an
 * activity. Data requests merge LndApp's common parameters with their own, send them through
 * HttpClient, and hand both JsCallback objects to a typed response callback, failure callback
 * first. Simple getters return strings directly and use an empty string when there is no user
 * data.
 */
package com.garvafen.lnrbapp.webview;

import android.app.Activity;
import android.webkit.WebView;

import com.kymjs.rxvolley.client.HttpParams;
import com.garvafen.lnrbapp.activity.BaseActivity;
import com.garvafen.lnrbapp.activity.ImagePreviewActivity;
import com.garvafen.lnrbapp.activity.NewsActivity;
import com.garvafen.lnrbapp.entity.AppUser;
import com.garvafen.lnrbapp.entity.CommentList;
import com.garvafen.lnrbapp.entity.Signup;
import com.garvafen.lnrbapp.entity.Vote;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.lnd.HttpClient;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsAJI extends JsInterfaceBase {
	public static void close(WebView view) {
		((NewsActivity)view.getContext()).finish();
	}
	
	public static void showLoadingMask(WebView view) {
		((NewsActivity)view.getContext()).getLoadingLayout().setStateType(LoadingLayout.STATE_LOADING);
	}
	
	public static void showLoadingMask(WebView view, String message) {
		((NewsActivity)view.getContext()).getLoadingLayout().applyState(LoadingLayout.STATE_LOADING, message);
	}
	
	public static void hideLoadingMask(WebView view) {
		((NewsActivity)view.getContext()).getLoadingLayout().setStateType(LoadingLayout.STATE_HIDDEN);
	}
	
	public static void showNoDataError(WebView view) {
		((NewsActivity)view.getContext()).getLoadingLayout().setStateType(LoadingLayout.STATE_EMPTY);
	}
	
	/**
	 * Both branches pass the same getNewsInfo value, so only the choice of callback tells the page
	 * whether news info is present.
	 */
	public static void getNewsContent(WebView view, JsCallback success, JsCallback failed) {
		NewsActivity activity = (NewsActivity) view.getContext();
		if (activity.hasNewsInfo()) {
			success.invoke(activity.getNewsInfo());
		} else {
			failed.invoke(activity.getNewsInfo());
		}
	}
	
	/**
	 * Asks for up to size comments for the activity's current news id and news type.
	 */
	public static void getNewsComments(WebView view, int size, JsCallback success, JsCallback failed) {
		HttpParams params = new HttpParams();
		LndApp.addCommonParams(params);

		NewsActivity activity = (NewsActivity)view.getContext();
		
		params.put("id", activity.getNewsId());
		params.put("num", size);
		params.put("type", activity.getNewsType());
		HttpClient<CommentList> client = new HttpClient<CommentList>();
		String requestUrl = "http://api.newsapp.example/index.php/review/get_reviews";
		client.get(requestUrl, params, new CommentsCallback(activity, CommentList.class, failed, success));
	}
	
	/**
	 * A null or empty user id comes back as an empty string, so the page never receives null.
	 */
	public static String getUserID(WebView view) {
		String uid = LndApp.getAppUserId();
		return StringUtils.isEmpty(uid) ? "" : uid;
	} 
	
	public static String getUserNickName(WebView view) {
		// getAppUser is read only when logged in; otherwise the nickname is an empty string.
		if (LndApp.isLoggedIn()) {
			return LndApp.getAppUser().getNick_name();
		} else {
			return "";
		}
	}
	
	/**
	 * The photo is returned only when a user exists and has a non-empty head image.
	 */
	public static String getUserPhoto(WebView view) {
		AppUser user = LndApp.getAppUser();
		if (user != null && !StringUtils.isEmpty(user.getHead_img())) {
			return user.getHead_img();
		} else {
			return "";
		}
	}
	
	public static String getDeviceID(WebView view) {
		return LndApp.instance.getImei();
	}
	
	public static String getPlatform(WebView view) {
		return "android";
	}
	
	/**
	 * The device id is sent as imei along with the vote id and the common parameters.
	 */
	public static void getVote(WebView view, int id, JsCallback success, JsCallback failed) {
		HttpParams params = new HttpParams();
		params.put("id", id);
		LndApp.addCommonParams(params);
		params.put("imei", LndApp.instance.getImei());
		HttpClient<Vote> client = new HttpClient<Vote>();
		String requestUrl = "http://api.newsapp.example/index.php/vote";
		client.get(requestUrl, params, new VoteCallback((Activity)view.getContext(), Vote.class, failed, success));
	}
	
	/**
	 * Wraps the raw post string as the single field post and passes it to the JSONObject overload.
	 * If building the object fails, the error is only printed and neither callback is invoked.
	 */
	public static void submitVote(WebView view, int id, String post, JsCallback success, JsCallback failed) {
		JSONObject params = new JSONObject();
		try {
			params.put("post", post);
			submitVote(view, id, params, success, failed);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The common parameters, id and imei go into the URL query string, while every field of params
	 * is sent as the POST body.
	 */
	public static void submitVote(WebView view, int id, JSONObject params, JsCallback success, JsCallback failed) {
		HttpParams httpParams = new HttpParams();
		LndApp.addCommonParams(httpParams);
		
		httpParams.put("id", id);
		httpParams.put("imei", LndApp.instance.getImei());
		HttpClient<Vote> client = new HttpClient<Vote>();
		String postDataRequestString = "http://api.newsapp.example/index.php/vote/comment" + httpParams.getUrlParams();
		client.request(postDataRequestString, toHttpParams(params), new VoteSubmitCallback((Activity)view.getContext(), Vote.class, failed, success), "post");
	}
	
	public static void getSignup(WebView view, int id, JsCallback success, JsCallback failed) {
		HttpParams params = new HttpParams();
		params.put("id", id);
		LndApp.addCommonParams(params);
		params.put("imei", LndApp.instance.getImei());
		HttpClient<Signup> client = new HttpClient<Signup>();
		String requestUrl = "http://api.newsapp.example/index.php/signup";
		client.get(requestUrl, params, new SignupCallback((Activity)view.getContext(), Signup.class, failed, success));
	}
	
	/**
	 * Copies each top-level key of jsonData with its string value. Keys whose value cannot be read
	 * as a string are skipped, and null input gives empty params.
	 */
	private static HttpParams toHttpParams(JSONObject jsonData) {
		HttpParams params = new HttpParams();
		if (jsonData != null) {
        	Iterator iter = jsonData.keys();    
        	while (iter.hasNext()) { 
        		String key = iter.next().toString();  
        		try {
        			String value = jsonData.getString(key);
        			params.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}
		}
		return params;
	}
	/**
	 * A single element is stored under key itself, and several are stored under indexed keys: key
	 * tags with ["a","b"] gives tags[0]=a and tags[1]=b. Unreadable elements are skipped, and a
	 * null or empty array gives empty params.
	 */
	private static HttpParams arrayToHttpParams(String key, JSONArray array) {
		HttpParams params = new HttpParams();
		if (array == null || array.length() == 0) {
			return params;
		} else if (array.length() == 1) {
			try {
				params.put(key, array.getString(0));
			} catch (Exception e) {
				// ignore
			}
		} else {
			for (int i = 0; i < array.length(); i++) {
				try {
					String value = array.getString(i);
					params.put(key + "[" + i + "]", value);
				} catch (Exception e) {
					// ignore
				}
			}
		}
		return params;
    }
	/**
	 * Uses the same split between URL and body as the JSONObject submitVote, against the signup
	 * endpoint.
	 */
	public static void submitSignup(WebView view, int id, JSONObject params, JsCallback success, JsCallback failed) {
		HttpParams httpParams = new HttpParams();
		httpParams.put("id", id);
		LndApp.addCommonParams(httpParams);
		httpParams.put("imei", LndApp.instance.getImei());
		HttpParams signupParams = toHttpParams(params);
		HttpClient<Signup> client = new HttpClient<Signup>();
		String postDataRequestString = "http://api.newsapp.example/index.php/signup/comment" + httpParams.getUrlParams();
		client.request(postDataRequestString, signupParams, new SignupSubmitCallback((Activity)view.getContext(), Signup.class, failed, success),"post");
	}
	
	public static void openNewsWindow(WebView view, int type, int id, int commentNumber, int colNumber, String newsType) {
		((BaseActivity)view.getContext()).openContentByType(view.getContext(), type, id, commentNumber, colNumber, newsType);
	}
	
	public static void openLink(WebView view, String url) {
		((BaseActivity)view.getContext()).openUrl(null, url);
	}
	

	/**
	 * 打开评论窗口
	 * @param view
	 */
	public static void openComment(WebView view) {
		NewsActivity activity = (NewsActivity) view.getContext();
		// The title is read from getNewsInfo directly, so news info has to be loaded before the
		// page calls this.
		activity.openComments(activity, activity.getNewsId(), activity.getNewsType(), activity.getNewsInfo().getTitle());
	}
	
	/**
	 * 打开图片组
	 * @param view
	 */
	public static void openImages(WebView view, JSONArray images, int index) {
		// Elements that cannot be read as strings are dropped, which moves later images down by
		// one, while index is passed on unchanged.
		List<String> imagesList = new ArrayList<String>();
		for (int i = 0; i < images.length(); i++) {
			try {
				imagesList.add(images.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ImagePreviewActivity.start(view.getContext(), index, imagesList.toArray(new String[imagesList.size()]));
	}

	/**
	 * 直接打开红包窗口
	 * @param view
	 */
	public static void openPacket(WebView view, int packetId) {
		NewsActivity activity = (NewsActivity) view.getContext();
		// The activity's share info is passed along with the packet id.
		activity.openPacketActivity(activity, packetId, activity.getShareInfo());
	}
	
	public static void updateCommentEvent(WebView view) {
	}


	/**
	 * The activity answers through callback itself; this method only forwards the handle.
	 */
	public static void getUberStatus(WebView view, JsCallback callback) {
		NewsActivity activity = (NewsActivity)view.getContext();

		activity.queryUberStatus(callback);
	}

	public static void handleUberClick(WebView view, JsCallback callback) {
		NewsActivity activity = (NewsActivity)view.getContext();

		activity.handleUberClick(callback);
	}

}
