/*
 * Hosts the comment list for one news item and lets the user post a new comment. initData reads
 * the item's id, type and title from the Intent extras, initWidget places a
 * CommentPullRefreshListFragment, and tapping the comment box opens a lazily created ActionDialog.
 * submitComment checks login first and, when logged out, starts login with request code 5;
 * onActivityResult then retries with the dialog's current input. Posting puts the fragment's
 * loading layout into the loading state and hands it, with the input view, to
 * CommentSubmitCallback.
 */
package com.garvafen.lnrbapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kymjs.rxvolley.client.HttpParams;
import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.entity.NetBean;
import com.garvafen.lnrbapp.fragment.CommentPullRefreshListFragment;
import com.garvafen.lnrbapp.lnd.HttpClient;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.utils.ToastUtil;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.widget.ActionDialog;
import com.garvafen.lnrbapp.widget.LoadingLayout;
import com.garvafen.lnrbapp.widget.TextViewPlus;

public class CommentActivity extends LogoTitleActivity {

	public static final String TAG = CommentActivity.class.getSimpleName();

	public int newsId;

	public int newsType;

	public String newsTitle;

	@ViewInject(id = R.id.tv_title, click = true)
	public TextView titleView;

	@ViewInject(id = R.id.tv_comment_total, click = true)
	public TextView commentCountView;

	@ViewInject(id = R.id.tvp_comment, click = true)
	TextViewPlus commentInput;

	CommentPullRefreshListFragment listFragment;

	ActionDialog commentDialog;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_comment);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void initData() {
		super.initData();
		// Relies on the extras bundle being present; a missing int key reads as 0 and a missing
		// title as null.
		Bundle bundle = getIntent().getExtras();
		newsId = bundle.getInt("news_id");
		newsType = bundle.getInt("news_type");
		newsTitle = bundle.getString("news_title");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		listFragment = new CommentPullRefreshListFragment();
		listFragment.setContext(context);
		addFragment(R.id.fl_comment_fragment, listFragment);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tvp_comment:
			// The dialog is built once and reused, so typed text survives between openings and is
			// still there for onActivityResult after login.
			if (commentDialog == null) {
				commentDialog = new ActionDialog(context, new CommentDialogCallback(this));
			}
			commentDialog.show();
			break;
		}
	}

	void submitComment(final EditText inputView) {
		final String text = inputView.getText().toString();
		// Login is checked before the text, so even an empty comment from a logged-out user goes
		// to login first.
		if (!LndApp.isLoggedIn()) {
			// request code 5: login
			startLoginForResult(context, 5);
		} else if (StringUtils.isEmpty(text)) {
			ToastUtil.show("请输入评论内容!");
		} else {
			HttpParams parameters = new HttpParams();
			LndApp.addCommonParams(parameters);
			parameters.put("id", newsId);
			parameters.put("type", newsType);
			parameters.put("content", text);
			LoadingLayout loadingView = listFragment.getLoadingLayout();
			// show the loading state
			loadingView.setStateType(LoadingLayout.STATE_LOADING);
			new HttpClient<NetBean>().request("http://api.news.example/index.php/review/comment", parameters,
					new CommentSubmitCallback(this, context, NetBean.class, inputView, loadingView));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request code 5 resubmits, reading the text again from the dialog's
		// input view.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 5:
				submitComment(commentDialog.getResult());
				break;
			}
			break;
		}
	}

}
