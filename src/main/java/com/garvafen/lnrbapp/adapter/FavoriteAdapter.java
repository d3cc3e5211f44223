/*
 * Binds favorite rows into the item_award layout: article title, label title and favorite date in
 * its three text views. item_award is also used by the award, search and suggestion adapters, so
 * changing it affects all four lists.
 */
package com.garvafen.lnrbapp.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.entity.FavoriteList;
import com.garvafen.lnrbapp.lnd.BaseListAdapter;

import java.util.List;

/**
 * 我的收藏：标题、标签和收藏日期
 */
public class FavoriteAdapter extends BaseListAdapter<FavoriteList.FavoriteItem> {

    public FavoriteAdapter(AbsListView listView, List<FavoriteList.FavoriteItem> items) {
        super(listView, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_award;
    }

    @Override
    protected void bindView(View row, FavoriteList.FavoriteItem item, int position) {
        setText(row, R.id.tv_item_title, item.getArticle_title());
        setText(row, R.id.tv_item_summary, item.getLabel_title());
        setText(row, R.id.tv_item_info, item.getCreate_date());
    }
}
