/*
 * Shows one news item or subject in a web view, with share, favourite and comment actions.
 * initWidget configures the web view with the AJI JavaScript bridge and the saved font size, then
 * loadContent fetches the item and NewsCallback handles the response. The actions wait until
 * newsInfo is present with code 0. A type of 2 from the intent selects the subject endpoints and
 * share links; any other type selects the news ones. Favouriting is gated by login and a pending
 * flag, runs after a short delay, and is retried after a login started for result.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.kymjs.rxvolley.client.HttpParams;
import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.entity.NetBean;
import com.garvafen.lnrbapp.entity.News;
import com.garvafen.lnrbapp.entity.ShareInfo;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.lnd.HttpClient;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.lnd.LndWebView;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.utils.UberUtil;
import com.garvafen.lnrbapp.webview.JsBridgeHolder;
import com.garvafen.lnrbapp.webview.JsCallback;
import com.garvafen.lnrbapp.webview.NewsAJI;
import com.garvafen.lnrbapp.webview.NewsWebCallback;
import com.garvafen.lnrbapp.wxapi.ShareUtil;
import com.garvafen.lnrbapp.widget.LoadingLayout;
import com.garvafen.lnrbapp.widget.TextViewPlus;
import com.umeng.analytics.MobclickAgent;

/**
 * 新闻阅读界面, 展示新闻具体内容及相关评论 
 * 
 */
public class NewsActivity extends LogoTitleActivity implements NewsWebCallback {

	/** 注入到webview中的js接口名 */
	public static final String JS_BRIDGE_NAME = "AJI";
	public static final String EXTRA_NEWS_ID = "news_id";
	public static final String EXTRA_NEWS_TYPE = "news_type";
	public static final String EXTRA_NEWS_TITLE = "news_title";
	public static final String DEFAULT_SHARE_ICON = "http://static.newsportal.example/static/icon.png";

	public static final String TAG = NewsActivity.class.getSimpleName();

	@ViewInject(id = R.id.wv_news_container)
	LndWebView webView;
	@ViewInject(id = R.id.ll_news_loading)
	LoadingLayout loadingLayout;
	private int newsId = 0;
	/**
	 * Overwritten in initData; getInt yields 0 when the extra is missing, which selects the news
	 * paths rather than the subject paths.
	 */
	private int newsType = 1;
	@ViewInject(id = R.id.tvp_share, click = true)
	private TextViewPlus shareView;
	@ViewInject(id = R.id.tvp_favor, click = true)
	TextViewPlus favorView;
	@ViewInject(id = R.id.tvp_comment, click = true)
	private TextViewPlus commentView;

	News.NewsInfo newsInfo;
	News news;
	/**
	 * True while a favourite change is scheduled, so further taps return -2 instead of sending
	 * another request.
	 */
	boolean requestPending = false;
	private ShareInfo shareInfo;

	@Override
	public NetBean getNetBean() {
		// The bean handed to the base class is the news details object, not the whole response.
		return getNewsInfo();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_news);
	}

	@Override
	public void initData() {
		super.initData();
		Bundle extras = getIntent().getExtras();
		newsId = extras.getInt(EXTRA_NEWS_ID);
		newsType = extras.getInt(EXTRA_NEWS_TYPE);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tvp_comment:
			if (hasNewsInfo()) {
				openComments(activity, newsId, newsType, newsInfo.getTitle());
			}
			break;
		case R.id.tvp_share:
			if (hasNewsInfo()) {
				String shareTitle = newsInfo.getTitle();
				String shareImg = StringUtils.isEmpty(newsInfo.getCover_img()) ? DEFAULT_SHARE_ICON : newsInfo.getCover_img();
				// Example: id 123 with type 2 gives a link ending in subject/123.html, while any
				// other type gives one ending in /123.html. A missing cover image falls back to
				// DEFAULT_SHARE_ICON.
				String shareUrl = newsType == 2 ? "http://m.newsportal.example/subject/" + newsId + ".html"
						: "http://m.newsportal.example/" + newsId + ".html";
				ShareUtil.share(this, shareTitle, shareUrl, shareImg);
			}
			break;
		case R.id.tvp_favor:
			requestFavor();
			break;
		default:
			break;
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		loadingLayout.setOnLayoutClickListener(new NewsLayoutClickListener(this));
		JsBridgeHolder holder = new JsBridgeHolder(JS_BRIDGE_NAME, NewsAJI.class);
		// Registers NewsAJI under the name AJI so that page scripts can call it. The font size is
		// set here, before loadContent loads the page.
		WebSettings webSettings = LndWebView.setupWebView(webView, null, holder);
		webSettings.setDefaultFontSize(LndApp.getInstance().getFontsize());
		loadContent();
	}

	public TextViewPlus getFavorView() {
		return favorView;
	}

	public News.NewsInfo getNewsInfo() {
		return newsInfo;
	}

	@Override
	public NetBean getNews() {
		return news;
	}

	public int getNewsId() {
		return newsId;
	}

	public int getNewsType() {
		return newsType;
	}

	public LoadingLayout getLoadingLayout() {
		return loadingLayout;
	}

	public boolean hasNewsInfo() {
		// Details count as loaded only when present and carrying code 0; comment, share and
		// favourite all check this first.
		return newsInfo != null && newsInfo.getCode() == 0;
	}

	/**
	 * 加载新闻具体内容
	 */
	final void loadContent() {
		HttpParams params = new HttpParams();
		LndApp.addCommonParams(params);
		params.put("id", getNewsId());
		// Type 2 uses the subject endpoint and anything else uses the news endpoint. The loading
		// state is shown before the request, so the loading layout covers the page until the
		// callback changes it.
		String url = 2 == getNewsType() ? "http://api.newsportal.example/index.php/subject/get_content"
				: "http://api.newsportal.example/index.php/news/get_content";
		loadingLayout.setStateType(LoadingLayout.STATE_LOADING);
		HttpClient<News> client = new HttpClient<News>();
		client.request(url, params, new NewsCallback(this, activity, News.class));
	}

	/**
	 * 收藏或取消收藏新闻
	 */
	public int requestFavor() {
		// Return values: -1 when details are not loaded, -2 when a request is already pending, 1
		// when removal is scheduled, 0 when the login screen is opened, and 2 when addition is
		// scheduled.
		int response = 1;
		if (!hasNewsInfo()) {
			response = -1;
		} else if (requestPending) {
			response = -2;
		} else if (favorView.isSelected()) {
			// 取消收藏
			requestPending = true;
			// Reaching this branch means the favourite view is selected, which is taken as already
			// favourited, so this tap removes the item.
			loadingLayout.applyState(LoadingLayout.STATE_LOADING, "正在发送请求...");
			// The delayed task sends the request 500 ms later, while the loading layout shows the
			// sending message.
			handler.postDelayed(new DelayedFavorRemoveTask(this), 500L);
		} else if (!LndApp.isLoggedIn()) {
			// 收藏 => 用户未登录
			startLoginForResult(activity, 3);
			// The login screen was just opened with request code 3; onActivityResult calls
			// requestFavor again once it returns RESULT_OK.
			response = 0;
		} else {
			// 收藏
			requestPending = true;
			loadingLayout.applyState(LoadingLayout.STATE_LOADING, "正在发送请求...");
			handler.postDelayed(new DelayedFavorAddTask(this), 500L);
			response = 2;
		}
		return response;
	}

	final void addFavorite() {
		HttpParams params = new HttpParams();
		LndApp.addCommonParams(params);
		params.put("id", newsId);
		params.put("type", newsType);
		HttpClient<NetBean> client = new HttpClient<NetBean>();
		client.request("http://api.newsportal.example/index.php/favorite", params, new FavorAddCallback(this, activity, NetBean.class));
	}

	final void removeFavorite() {
		HttpParams params = new HttpParams();
		LndApp.addCommonParams(params);
		params.put("id", newsId);
		params.put("type", newsType);
		HttpClient<NetBean> client = new HttpClient<NetBean>();
		client.request("http://api.newsportal.example/index.php/favorite/remove", params, new FavorRemoveCallback(this, activity, NetBean.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			// A successful login started by requestFavor retries the favourite tap; code 6 fetches
			// the Uber URL instead.
			case 3:
				requestFavor();
				break;
			case 6:
				UberUtil.getUberUrl(activity);
				break;
			default:
				break;
			}
			break;
		case RESULT_CANCELED:
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The web view is released here. onResume and onPause resume and pause it and also track
		// this page in Umeng analytics.
		LndWebView.destroyWebView(webView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LndWebView.resumeWebView(webView);
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(activity);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LndWebView.pauseWebView(webView);
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(activity);
	}

	public ShareInfo getShareInfo() {
		if (!hasNewsInfo()) {
			return null;
		}
		// Built once from the loaded details, using the same title, image and link rules as the
		// share button, and then cached. The method returns null until the details are loaded.
		if (shareInfo == null) {
			String shareTitle = newsInfo.getTitle();
			String shareImg = StringUtils.isEmpty(newsInfo.getCover_img()) ? DEFAULT_SHARE_ICON : newsInfo.getCover_img();
			String shareUrl = newsType == 2 ? "http://m.newsportal.example/subject/" + newsId + ".html"
					: "http://m.newsportal.example/" + newsId + ".html";
			shareInfo = new ShareInfo(shareTitle, shareImg, shareUrl);
		}
		return shareInfo;
	}

	public void queryUberStatus(JsCallback callback) {
		// Wraps the page's JsCallback so the status result can be passed back to the script.
		UberUtil.getUberStatus(activity, new UberStatusCallback(this, callback), false);
	}

	public void handleUberClick(JsCallback callback) {
		// The click result is likewise routed back to the page through the wrapped JsCallback.
		UberUtil.handleUberClick(activity, new UberClickCallback(this, callback));
	}
}
