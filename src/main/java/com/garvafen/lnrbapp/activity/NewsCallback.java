/*
 * Handles the news content request for NewsActivity. The whole News and its info are stored on the
 * activity first, even when the code is nonzero. A bad code or missing info then shows the empty
 * state with the server message. Otherwise the favorite button is set from is_favorite and the
 * local news page is loaded.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;

import com.garvafen.lnrbapp.entity.News;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.widget.LoadingLayout;

/**
 * 新闻内容加载完成后打开新闻页面，页面通过AJI接口读取内容。
 */
class NewsCallback extends LndCallback<News> {

	/** 新闻页面，页面加载后通过AJI.getNewsContent取得内容 */
	static final String NEWS_PAGE = "file:///android_asset/html/news.html";

	private final NewsActivity activity;

	NewsCallback(NewsActivity activity, Context context, Class<News> clazz) {
		super(context, clazz);
		this.activity = activity;
	}

	@Override
	public void onSuccess(News result) {
		activity.news = result;
		activity.newsInfo = result.getInfo();
		if (result.getCode() != 0 || !activity.hasNewsInfo()) {
			activity.loadingLayout.applyState(LoadingLayout.STATE_EMPTY, result.getMessage());
			return;
		}
		activity.favorView.setSelected(activity.newsInfo.getIs_favorite() == 1);
		activity.webView.loadUrl(NEWS_PAGE);
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
		activity.loadingLayout.setStateType(LoadingLayout.STATE_NETWORK_ERROR);
	}

}
