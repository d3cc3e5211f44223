/*
 * List of all topics on PullRefreshListActivity, parsed as SubjectList and shown by
 * SubjectListAdapter. Tapping an item opens SubjectActivity for that topic id.
 */
package com.garvafen.lnrbapp.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garvafen.lnrbapp.adapter.SubjectListAdapter;
import com.garvafen.lnrbapp.entity.SubjectList;
import com.garvafen.lnrbapp.lnd.BaseListAdapter;
import com.garvafen.lnrbapp.lnd.LndApp;

import java.util.List;

/**
 * 专题列表信息
 *
 */
public class SubjectListActivity extends
		PullRefreshListActivity<SubjectList.SubjectListItem, SubjectList> {
	public static final String TAG = SubjectListActivity.class.getSimpleName();

	@Override
	public void initData() {
		super.initData();
		// Puts the shared common params into this screen's request params object so that they go
		// with the list request.
		LndApp.addCommonParams(this.getRequestParams());
	}

	@Override
	protected void onItemClick(final SubjectList.SubjectListItem item) {
		Bundle data = new Bundle();
		data.putInt(SubjectActivity.EXTRA_SUBJECT_ID, item.getId());
		// Caller 1 makes SubjectActivity.setupTitleBar show the text title instead of the icon.
		data.putInt(SubjectActivity.EXTRA_SUBJECT_CALLER, 1);
		launchActivity(activity, SubjectActivity.class, data);
	}
	
	@Override
	protected BaseListAdapter<SubjectList.SubjectListItem> createAdapter(
			final AbsListView listView, final List entities) {
		return new SubjectListAdapter(listView, entities);
	}
	
	/**
	 * @return URL of data
	 */
	@Override
	protected String getUrl() {
		return "http://api.news-app.example/index.php/subject";
	}

	@Override
	protected Class getBeanClass() {
		return SubjectList.class;
	}
	
	@Override
	protected void setTitle(final TextView t) {
		t.setText("逛专题");
	}
}
