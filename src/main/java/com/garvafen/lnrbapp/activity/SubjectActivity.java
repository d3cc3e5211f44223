/*
 * List screen for one topic, built on PullRefreshListActivity through the getUrl, getBeanClass,
 * createAdapter, onItemClick and onDataLoaded overrides. initData reads the topic id and the
 * caller flag from the intent and puts menu_id and imei into the object returned by
 * getRequestParams, so they travel with the list request. onDataLoaded stores the header title,
 * summary, cover image and like flag, and starts loading the cover into a new ImageView.
 * setupTitleBar uses the caller flag to choose between an icon and a text title.
 */
package com.garvafen.lnrbapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kymjs.rxvolley.client.HttpParams;
import com.garvafen.lnrbapp.adapter.SubjectAdapter;
import com.garvafen.lnrbapp.entity.Subject;
import com.garvafen.lnrbapp.lnd.BaseListAdapter;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.lnd.Logger;
import com.garvafen.lnrbapp.utils.StringUtils;

import java.util.List;

/**
 * 逛专题
 * 获取服务器数据并加载到页面显示
 * 实现pull to refresh机制
 *
 */
public class SubjectActivity extends PullRefreshListActivity<Subject.SubjectItem, Subject> {
	public static final String TAG = SubjectActivity.class.getSimpleName();
	/**
	 * 专题id
	 */
	private int subjectId;
	/**
	 * 专题头部信息，主要是头部标题、简介、配图
	 */
	String headerTitle;
	String headerSummary;
	private String headerCoverImg;
	/**
	 * 是否已赞
	 */
	private boolean liked;

	/**
	 * 专题的入口标志位：0为默认，1为从专题列表进入
	 */
	private int caller = 0;	
	public static final String EXTRA_SUBJECT_ID = "subject_id";
	public static final String EXTRA_SUBJECT_CALLER = "subject_caller";
	
	@Override
	public void initData() {
		super.initData();
		Bundle data = this.getIntent().getExtras();
		// Bundle.getInt returns 0 for a missing key, so a launch without these extras gives topic
		// 0 and caller 0.
		this.subjectId = data.getInt(EXTRA_SUBJECT_ID);
		this.caller = data.getInt(EXTRA_SUBJECT_CALLER);
		HttpParams params = this.getRequestParams();
		params.put("menu_id", this.subjectId);
		params.put("imei", LndApp.app.getImei());
		Logger.log("menu_id" + this.subjectId + " imei" + LndApp.app.getImei());
	}
	/**
	 * 逛专题页面头部导航栏文字
	 */
	@Override
	protected void setTitle(TextView t) {
		t.setText("逛专题");
	}
	
	/**
	 * 根据caller设置标题栏的显示模式：caller为0时显示图标，否则显示文字标题
	 */
	@Override
	protected void setupTitleBar(final ImageView lb, final ImageView rb,
			final TextView t, final ImageView icon, final RelativeLayout rl) {
		super.setupTitleBar(lb, rb, t, icon, rl);
		// SubjectListActivity passes caller 1 and gets the text title; any other value, including
		// a missing extra, shows the icon instead.
		if (this.caller == 0) {
			t.setVisibility(View.GONE);
			icon.setVisibility(View.VISIBLE);
		} else {
			t.setVisibility(View.VISIBLE);
			t.setText("逛专题");
			icon.setVisibility(View.GONE);
		}
	}

	/**
	 * 打开每一个专题中的新闻
	 */
	@Override
	protected void onItemClick(final Subject.SubjectItem item) {
		this.openNewsWithUrl(this.activity, item.getId(), 2, item.getIs_remote(), item.getRemote_url(), item.getRemote_share(), item.getTitle(), item.getCover_img(), item.getSummary());
	}

	@Override
	protected BaseListAdapter<Subject.SubjectItem> createAdapter(
			final AbsListView listView, final List entities) {
		SubjectAdapter adapter = new SubjectAdapter(listView, entities);
		// liked is a primitive, so the adapter gets its current value; a later onDataLoaded only
		// affects adapters created after it.
		adapter.setLiked(this.liked);
		adapter.setContext(this.activity);
		return adapter;
	}
	
	@Override
	protected String getUrl() {
		return "http://api.news-app.example/index.php/subject/get_list";
	}
	
	@Override
	protected Class getBeanClass() {
		return Subject.class;
	}
	
	/**
	 * 加载专题头部图片及内容信息 
	 */
	@Override
	protected void onDataLoaded(final Subject subject) {
		// Header data is taken only from pages 0 and 1, or from a later page that returned fewer
		// than getPageSize items. Example: with a page size of 10, now_page 3 with count 10 is
		// skipped, while now_page 3 with count 4 updates the fields. A missing m_info always
		// skips.
		if ((subject.getM_info() == null)
				|| ((subject.getNow_page() != 0)
						&& (subject.getNow_page() != 1) 
						&& (subject.getCount() == this.getPageSize()))) {
			return;
		}
		this.headerTitle = subject.getM_info().getTitle();
		this.headerSummary = subject.getM_info().getSummary();
		this.headerCoverImg = subject.getM_info().getCover_img();
		this.liked = subject.getM_info().getIs_like() == 1;
		// When the list already has a header view, the fields are updated but no new header image
		// is built.
		if (this.listView.getHeaderViewsCount() > 0) {
			return;
		}
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Without a cover URL, the new ImageView is never loaded and never handed to a listener.
		if (!StringUtils.isEmpty(this.headerCoverImg)) {
			new com.kymjs.a.a.a.a.a_2().a(this.headerCoverImg)
					.a(imageView)
					.a(new SubjectHeaderLoadListener(this,
							imageView)).b();
		}
	}
}
