/*
 * Binds subject list rows into item_news: the cover image, title and summary, with create_time as
 * the info line where the news adapters show a release date. Each item's id comes from ListItem.
 */
package com.garvafen.lnrbapp.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.entity.SubjectList;
import com.garvafen.lnrbapp.lnd.BaseListAdapter;

import java.util.List;

/**
 * 专题列表：封面、标题、摘要和日期
 */
public class SubjectListAdapter extends BaseListAdapter<SubjectList.SubjectListItem> {

    public SubjectListAdapter(AbsListView listView, List<SubjectList.SubjectListItem> items) {
        super(listView, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_news;
    }

    @Override
    protected void bindView(View row, SubjectList.SubjectListItem item, int position) {
        setImage(row, R.id.iv_item_cover, item.getCover_img());
        setText(row, R.id.tv_item_title, item.getTitle());
        setText(row, R.id.tv_item_summary, item.getSummary());
        setText(row, R.id.tv_item_info, item.getCreate_time());
    }
}
