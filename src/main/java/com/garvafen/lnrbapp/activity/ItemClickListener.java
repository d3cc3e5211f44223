/*
 * Maps a clicked list row to its entry in activity.items and hands that item to the activity's
 * onItemClick.
 */
package com.garvafen.lnrbapp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garvafen.lnrbapp.entity.ListItem;

/**
 * 点击列表项交给activity的onItemClick
 */
class ItemClickListener<E extends ListItem> implements AdapterView.OnItemClickListener {

    private final PullRefreshListActivity<E, ?> activity;

    ItemClickListener(PullRefreshListActivity<E, ?> activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows count in the adapter position, so they are subtracted first; with one
        // header, position 3 maps to items.get(2).
        activity.onItemClick(activity.items.get(position - activity.listView.getHeaderViewsCount()));
    }

}
