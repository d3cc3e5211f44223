/*
 * Entry screen for the suggestions section. It hosts SuggestPullRefreshListFragment in
 * fl_suggest_fragment to show the list, and the "want to suggest" text opens
 * SuggestSubmitActivity. The total-count view is also bound with click = true, but widgetClick
 * only acts on the submit-entry id.
 */
package com.garvafen.lnrbapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.fragment.SuggestPullRefreshListFragment;

/**
 * 提意见栏目入口
 */
public class SuggestMainActivity extends CommonTitleActivity {
	public static final String TAG = SuggestMainActivity.class.getSimpleName();

	/**
	 * 用于展示意见list的fragment
	 */
	private SuggestPullRefreshListFragment suggestFragment;

	/**
	 * 对应控件：提意见按钮，意见总数
	 */

	@ViewInject(id = R.id.tv_want_suggest, click = true)
	TextView wantSuggestButton;

	public @ViewInject(id = R.id.tv_suggest_total, click = true)
	TextView totalView;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	/**
	 * 加载页面布局
	 */
	@Override
	public void setRootView() {
		this.setContentView(R.layout.activity_suggest_main);
	}
	
	/**
	 * 页面头部标题
	 */
	@Override
	protected void setTitle(final TextView t) {
		t.setText("提意见");
	}

	/**
	 * 加载页面内容list
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		this.suggestFragment = new SuggestPullRefreshListFragment();
		// The fragment is given the activity context before it is added to the container.
		this.suggestFragment.setContext(this.activity);
		this.addFragment(R.id.fl_suggest_fragment, this.suggestFragment);
	}
	
	/**
	 * 点击进入提意见页面
	 */

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_want_suggest:
			this.launchActivity(this.activity, SuggestSubmitActivity.class);
			break;
		}
	}
}
