/*
 * Binds news rows into item_news: setImage loads cover_img into iv_item_cover, then the title,
 * summary and release date fill the three text views. IndexListLoadListener creates this adapter
 * on the first successful page and afterwards only calls notifyDataSetChanged on the same list.
 */
package com.garvafen.lnrbapp.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.entity.NewsList;
import com.garvafen.lnrbapp.lnd.BaseListAdapter;

import java.util.List;

/**
 * 新闻列表：封面、标题、摘要和发布日期
 */
public class NewsAdapter extends BaseListAdapter<NewsList.NewsItem> {

    public NewsAdapter(AbsListView listView, List<NewsList.NewsItem> items) {
        super(listView, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_news;
    }

    @Override
    protected void bindView(View row, NewsList.NewsItem item, int position) {
        setImage(row, R.id.iv_item_cover, item.getCover_img());
        setText(row, R.id.tv_item_title, item.getTitle());
        setText(row, R.id.tv_item_summary, item.getSummary());
        setText(row, R.id.tv_item_info, item.getRelease_date());
    }
}
