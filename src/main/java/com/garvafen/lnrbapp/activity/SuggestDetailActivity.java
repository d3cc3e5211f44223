/*
 * Shows one suggestion in a WebView. initData reads the id from the intent. initWidget sets up the
 * WebView with a JavaScript bridge named AJI backed by SUGGEST_AJI and the user's font size, then
 * calls loadContent. SuggestContentCallback receives the response. The NewsWebCallback getters
 * hand the stored Suggest to the page only when its code is 0, and an empty NetBean otherwise. The
 * WebView follows the activity's pause, resume and destroy calls.
 */
package com.garvafen.lnrbapp.activity;

import android.webkit.WebSettings;

import com.kymjs.rxvolley.client.HttpParams;
import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.entity.NetBean;
import com.garvafen.lnrbapp.entity.Suggest;
import com.garvafen.lnrbapp.lnd.HttpClient;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.lnd.LndWebView;
import com.garvafen.lnrbapp.webview.JsBridgeHolder;
import com.garvafen.lnrbapp.webview.NewsWebCallback;
import com.garvafen.lnrbapp.webview.SUGGEST_AJI;
import com.garvafen.lnrbapp.widget.LoadingLayout;

/**
 * 意见详情页 根据传递过来的意见id获取意见数据并在WebView中显示
 */
public class SuggestDetailActivity extends LogoTitleActivity implements
		NewsWebCallback {
	/**
	 * 获取类名称
	 */
	public static final String TAG = SuggestDetailActivity.class
			.getSimpleName();

	/**
	 * Name of JavaScript bridge object
	 */
	public static final String BRIDGE_NAME = "AJI";
	/**
	 * 意见id
	 */
	public static final String EXTRA_SUGGEST_ID = "suggest_id";
	
	@ViewInject(id = R.id.wv_news_container)
	LndWebView webView;
	@ViewInject(id = R.id.ll_news_loading)
	LoadingLayout loadingLayout;
	
	private int suggestId;
	
	Suggest suggest;
	
	public LoadingLayout getLoadingLayout() {
		return this.loadingLayout;
	}

	public boolean hasValidData() {
		// Valid means a response has been stored and its code is 0; while suggest is still null,
		// both bridge getters return an empty NetBean.
		return (this.suggest != null) && (this.suggest.getCode() == 0);
	}

	@Override
	public void setRootView() {
		this.setContentView(R.layout.activity_suggest_detail);
	}
	/**
	 * 读取上一个页面传值 获取意见id 
	 */
	@Override
	public void initData() {
		super.initData();
		this.suggestId = this.getIntent().getExtras()
				.getInt(EXTRA_SUGGEST_ID);
	}
	/**
	 * 加载内容 包括覆盖layout，向页面注入javascript，以及设置字体大小
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		// ReloadClickListener receives this activity so that a tap on the loading layout can start
		// the request again.
		this.loadingLayout.setOnLayoutClickListener(new ReloadClickListener(this));
		WebSettings webSettings = LndWebView.setupWebView(
				this.webView,
				null,
				new JsBridgeHolder(BRIDGE_NAME,SUGGEST_AJI.class));
		webSettings.setDefaultFontSize(LndApp.app.getSettings().getFontsize());
		this.loadContent();
	}
	/**
	 * 请求意见
	 */
	final void loadContent() {
		HttpParams params = new HttpParams();
		LndApp.addCommonParams(params);
		params.put("id", this.suggestId);
		// The loading layout switches to its loading state before the request is sent.
		this.loadingLayout.setStateType(LoadingLayout.STATE_LOADING);
		new HttpClient<Suggest>().get(
				"http://api.news-app.example/index.php/opinion/content", params, new SuggestContentCallback(this,
						this.activity, Suggest.class));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after the activity's own teardown; onResume and onPause keep it
		// in step with the activity.
		LndWebView.destroyWebView(this.webView);
	}
	
	/**
	 * 同步WebView的生命周期
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LndWebView.resumeWebView(this.webView);
	}
	@Override
	protected void onPause() {
		super.onPause();
		LndWebView.pauseWebView(this.webView);
	}
	
	@Override
	public NetBean getNetBean() {
		return this.hasValidData() ? this.suggest : new NetBean();
	}

	@Override
	public NetBean getNews() {
		return this.hasValidData() ? this.suggest : new NetBean();
	}

	public int getBottomPadding() {
		return 0;
	}

	public int getTopPadding() {
		return 0;
	}

}
