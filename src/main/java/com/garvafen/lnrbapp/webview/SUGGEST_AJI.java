/*
 * Static bridge methods for the suggestion detail page. Each one casts the WebView's context to
 * SuggestDetailActivity, so the page must be hosted there.
 */
package com.garvafen.lnrbapp.webview;

import android.webkit.WebView;

import com.garvafen.lnrbapp.activity.SuggestDetailActivity;
import com.garvafen.lnrbapp.widget.LoadingLayout;

/**
 * 意见详情页的JS接口
 */
public class SUGGEST_AJI extends JsInterfaceBase {
	/**
	 * Hands the activity's NetBean to success when hasValidData is true, otherwise to failed.
	 */
	public static void getSuggestContent(WebView view, JsCallback success, JsCallback failed) {
		SuggestDetailActivity activity = (SuggestDetailActivity) view.getContext();
		if (activity.hasValidData()) {
			success.invoke(activity.getNetBean());
		} else {
			failed.invoke(activity.getNetBean());
		}
	}

	public static void hideLoadingMask(WebView view) {
		((SuggestDetailActivity) view.getContext()).getLoadingLayout().setStateType(LoadingLayout.STATE_HIDDEN);
	}

	public static void showNoDataError(WebView view) {
		((SuggestDetailActivity) view.getContext()).getLoadingLayout().setStateType(LoadingLayout.STATE_EMPTY);
	}
}
