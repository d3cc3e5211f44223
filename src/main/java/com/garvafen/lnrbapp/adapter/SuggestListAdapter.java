/*
 * Binds suggestion rows into the shared item_award layout: the title, the submitter's user name as
 * the summary and the create time as the info line. The layout is shared with the award, favorite
 * and search adapters.
 */
package com.garvafen.lnrbapp.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.entity.SuggestList;
import com.garvafen.lnrbapp.lnd.BaseListAdapter;

import java.util.List;

/**
 * 意见列表：标题、提意见人和时间
 */
public class SuggestListAdapter extends BaseListAdapter<SuggestList.SuggestItem> {

    public SuggestListAdapter(AbsListView listView, List<SuggestList.SuggestItem> items) {
        super(listView, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_award;
    }

    @Override
    protected void bindView(View row, SuggestList.SuggestItem item, int position) {
        setText(row, R.id.tv_item_title, item.getTitle());
        setText(row, R.id.tv_item_summary, item.getUser_name());
        setText(row, R.id.tv_item_info, item.getCreate_time());
    }
}
