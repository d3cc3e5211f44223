/*
 * Loads suggestion detail for SuggestDetailActivity. The result is stored in activity.suggest
 * before hasValidData checks it. Invalid data shows the empty state with the server message, and
 * valid data loads the bundled suggest page into the WebView. A network failure shows the
 * network-error state.
 */
package com.garvafen.lnrbapp.activity;

import android.content.Context;

import com.garvafen.lnrbapp.entity.Suggest;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.widget.LoadingLayout;

/**
 * 意见内容加载完成后打开意见页面，页面通过AJI.getSuggestContent取得内容。
 */
class SuggestContentCallback extends LndCallback<Suggest> {

	/** 意见页面 */
	static final String SUGGEST_PAGE = "file:///android_asset/html/suggest.html";

	private final SuggestDetailActivity activity;

	SuggestContentCallback(SuggestDetailActivity activity, Context context, Class<Suggest> clazz) {
		super(context, clazz);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Suggest result) {
		activity.suggest = result;
		if (!activity.hasValidData()) {
			activity.loadingLayout.applyState(LoadingLayout.STATE_EMPTY, result.getMessage());
			return;
		}
		activity.webView.loadUrl(SUGGEST_PAGE);
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
		// setStateType passes no message here, unlike the empty state, which passes the server
		// text through applyState.
		activity.loadingLayout.setStateType(LoadingLayout.STATE_NETWORK_ERROR);
	}

}
