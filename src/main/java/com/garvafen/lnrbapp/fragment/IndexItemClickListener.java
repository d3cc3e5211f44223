/*
 * Opens a tapped news item from IndexFragment's list. The adapter position counts header views, so
 * it is shifted back before indexing items. The item's id, list type, list id, remote flag, URL,
 * share data, title, cover and summary all go to BaseActivity.openContentWithShare.
 */
package com.garvafen.lnrbapp.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.garvafen.lnrbapp.activity.BaseActivity;
import com.garvafen.lnrbapp.entity.NewsList;

/**
 * 点击新闻打开内容：链接(is_remote为1)在浏览器中打开，专题(list_type为2，专题id为list_id)打开专题页，
 * 其余打开新闻
 */
class IndexItemClickListener implements AdapterView.OnItemClickListener {
    private final IndexFragment fragment;

    IndexItemClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 位置包含轮播图头部
        NewsList.NewsItem item = fragment.items.get(position - fragment.listView.getHeaderViewsCount());
        // The host activity must be a BaseActivity, or this cast throws.
        BaseActivity activity = (BaseActivity) fragment.getActivity();
        activity.openContentWithShare(activity, item.getId(), item.getList_type(), item.getList_id(),
                item.getIs_remote(), item.getRemote_url(), item.getRemote_share(), item.getTitle(),
                item.getCover_img(), item.getSummary());
    }
}
