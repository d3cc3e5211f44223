/*
 * Forwards list row clicks to the fragment's onItemClick with the matching item.
 */
package com.garvafen.lnrbapp.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.garvafen.lnrbapp.entity.ListItem;

/**
 * 点击列表项交给fragment的onItemClick
 */
class ListItemClickListener<E extends ListItem> implements AdapterView.OnItemClickListener {
    private final PullRefreshListFragment<E, ?> fragment;

    ListItemClickListener(PullRefreshListFragment<E, ?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take the first ListView positions, so with one header a click at position 3
        // maps to items index 2.
        fragment.onItemClick(fragment.items.get(position - fragment.listView.getHeaderViewsCount()));
    }
}
