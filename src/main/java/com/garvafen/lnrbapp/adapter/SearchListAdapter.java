/*
 * Binds search results into the shared item_award layout: title, the result's type title as the
 * summary and the release date as the info line. No image view is set for these rows.
 */
package com.garvafen.lnrbapp.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.entity.SearchList;
import com.garvafen.lnrbapp.lnd.BaseListAdapter;

import java.util.List;

/**
 * 搜索结果：标题、类型和发布日期
 */
public class SearchListAdapter extends BaseListAdapter<SearchList.SearchItem> {

    public SearchListAdapter(AbsListView listView, List<SearchList.SearchItem> items) {
        super(listView, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_award;
    }

    @Override
    protected void bindView(View row, SearchList.SearchItem item, int position) {
        setText(row, R.id.tv_item_title, item.getTitle());
        setText(row, R.id.tv_item_summary, item.getType_title());
        setText(row, R.id.tv_item_info, item.getRelease_date());
    }
}
