/*
 * Shows no dialog itself. show passes the app name, the fixed SHARE_URL and NewsActivity's default
 * icon to ShareUtil.share along with the stored activity.
 */
package com.garvafen.lnrbapp.widget;

import android.app.Activity;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.activity.NewsActivity;
import com.garvafen.lnrbapp.wxapi.ShareUtil;

/**
 * 分享本应用：标题为应用名，链接为手机站首页，图片为默认分享图标。
 */
public class ShareDialog {

	private static final String SHARE_URL = "http://m.newsportal.example/";

	private Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		ShareUtil.share(activity, activity.getString(R.string.app_name), SHARE_URL, NewsActivity.DEFAULT_SHARE_ICON);
	}

}
