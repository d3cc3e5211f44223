/*
 * Shows the comments of one news item in the pull-to-refresh list, fetched from get_reviews into
 * CommentList and rendered by CommentAdapter. The host must call setContext with a CommentActivity
 * before initView; that activity supplies the id and type parameters and receives the comment
 * count and title after each load.
 */
package com.garvafen.lnrbapp.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.garvafen.lnrbapp.activity.CommentActivity;
import com.garvafen.lnrbapp.adapter.CommentAdapter;
import com.garvafen.lnrbapp.entity.CommentList;
import com.garvafen.lnrbapp.lnd.BaseListAdapter;

import java.util.List;

public class CommentPullRefreshListFragment extends
		PullRefreshListFragment<CommentList.CommentItem, CommentList> {


	/**
	 * Item clicks are ignored.
	 */
	@Override
	protected void onItemClick(CommentList.CommentItem data) {
	}

	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	protected BaseListAdapter<CommentList.CommentItem> createAdapter(AbsListView listView,
			List<CommentList.CommentItem> datas) {
		return new CommentAdapter(listView, datas);
	}

	@Override
	protected String getUrl() {
		return "http://api.newsapp.example/index.php/review/get_reviews";
	}

	@Override
	protected Class<CommentList> getBeanClass() {
		return CommentList.class;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// With no context the request is never started; any other context type fails the casts
		// with ClassCastException.
		if (context != null) {
			putParam("id", String.valueOf(((CommentActivity) context).newsId));
			putParam("type", String.valueOf(((CommentActivity) context).newsType));
			loadData();
		}
	}


	@Override
	protected void onDataLoaded(CommentList data) {
		// Refreshes the header on every load: 12 comments in all show "12条评论". The title is reset from
		// the activity's newsTitle each time.
		if (null != context) {
			((CommentActivity)context).commentCountView.setText(data.getSum_count() + "条评论");
			((CommentActivity)context).titleView.setText(((CommentActivity)context).newsTitle);
		}
	}

}
